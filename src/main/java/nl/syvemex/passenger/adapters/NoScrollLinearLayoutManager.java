/*
 * A LinearLayoutManager that refuses scrolling on both axes, so a RecyclerView using it lays out
 * its items but never scrolls them itself.
 */
package nl.syvemex.passenger.adapters;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NoScrollLinearLayoutManager extends LinearLayoutManager {
    public NoScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
