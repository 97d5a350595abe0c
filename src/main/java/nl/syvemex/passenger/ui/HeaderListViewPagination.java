package nl.syvemex.passenger.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import nl.syvemex.passenger.interfaces.StringSelectionListener;

/**
 * ListView of sections (an ExpandableAdapterBase) that asks for the next page through its
 * callback whenever the list is scrolled to its last row.
 */
public class HeaderListViewPagination extends ListView {

    private StringSelectionListener back;
    private int lastRequestedCount = -1;
    private final DataSetObserver resetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            lastRequestedCount = -1;
        }

        @Override
        public void onInvalidated() {
            lastRequestedCount = -1;
        }
    };

    public HeaderListViewPagination(Context context) {
        this(context, null);
    }

    public HeaderListViewPagination(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Asked once per list length, so a page is not requested twice while it loads.
                if (back != null && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && totalItemCount != lastRequestedCount) {
                    lastRequestedCount = totalItemCount;
                    back.onStringSelected("");
                }
            }
        });
    }

    /** The callback asked for more rows when the end of the list is reached. */
    public void setBack(StringSelectionListener back) {
        this.back = back;
    }

    public void setShowScrollBar(boolean show) {
        setVerticalScrollBarEnabled(show);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        ListAdapter old = getAdapter();
        if (old != null) {
            old.unregisterDataSetObserver(resetObserver);
        }
        super.setAdapter(adapter);
        lastRequestedCount = -1;
        if (adapter != null) {
            adapter.registerDataSetObserver(resetObserver);
        }
        if (adapter instanceof ExpandableAdapterBase) {
            setOnItemClickListener((ExpandableAdapterBase) adapter);
        }
    }
}
