/*
 * Receives the clicked View and its position. VehicleDriversListFragment implements it for driver
 * rows.
 */
package nl.syvemex.passenger.interfaces;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view,int position);
}
