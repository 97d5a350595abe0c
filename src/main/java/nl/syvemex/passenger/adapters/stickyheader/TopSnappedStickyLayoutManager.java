package nl.syvemex.passenger.adapters.stickyheader;

import android.content.Context;

import com.brandongogetap.stickyheaders.StickyLayoutManager;

/**
 * Layout manager that sends every C1 call on to F2 with a fixed second argument of 0.
 */
public class TopSnappedStickyLayoutManager extends StickyLayoutManager {
    public TopSnappedStickyLayoutManager(Context context, com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler stickyHeaderListener) {
        super(context,stickyHeaderListener);
    }

    @Override
    public void C1(int position) {
        super.F2(position, 0);
    }

}
