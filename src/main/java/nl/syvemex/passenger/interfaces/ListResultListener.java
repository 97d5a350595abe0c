/*
 * A callback that receives one raw List, so the compiler does not check its element types.
 */
package nl.syvemex.passenger.interfaces;

import java.util.List;

public interface ListResultListener {
    void onListResult(List list);
}
