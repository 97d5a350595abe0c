package nl.syvemex.passenger.adapters.stickyheader;

import android.content.Context;

import com.brandongogetap.stickyheaders.StickyLayoutManager;

/**
 * Layout manager that scrolls a position to the top: scrollToPosition goes on to
 * scrollToPositionWithOffset with an offset of 0.
 */
public class TopSnappedStickyLayoutManager extends StickyLayoutManager {
    public TopSnappedStickyLayoutManager(Context context, com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler stickyHeaderListener) {
        super(context,stickyHeaderListener);
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPositionWithOffset(position, 0);
    }

}
