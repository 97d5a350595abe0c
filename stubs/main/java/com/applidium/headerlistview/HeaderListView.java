// Stand-in for applidium HeaderListView (the library is not served): a ListView of a SectionAdapter whose top section's
// header stays pinned over the list while that section scrolls.
package com.applidium.headerlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

public class HeaderListView extends RelativeLayout {
    private final ListView listView;
    private final FrameLayout headerFrame;
    private SectionAdapter adapter;
    private View pinnedHeader;
    private int pinnedSection = -1;

    public HeaderListView(Context context) {
        this(context, null);
    }

    public HeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        headerFrame = new FrameLayout(context);
        addView(headerFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updatePinnedHeader(firstVisibleItem);
            }
        });
    }

    public void setAdapter(SectionAdapter adapter) {
        this.adapter = adapter;
        pinnedSection = -1;
        listView.setAdapter(adapter);
    }

    public ListView getListView() {
        return listView;
    }

    private void updatePinnedHeader(int firstVisibleItem) {
        if (adapter == null || adapter.getCount() == 0) {
            headerFrame.setVisibility(GONE);
            return;
        }
        int section = adapter.getSection(firstVisibleItem);
        if (section < 0 || !adapter.hasSectionHeaderView(section)) {
            headerFrame.setVisibility(GONE);
            return;
        }
        if (section != pinnedSection) {
            View header = adapter.getSectionHeaderView(section, null, headerFrame);
            headerFrame.removeAllViews();
            if (header != null) headerFrame.addView(header);
            pinnedHeader = header;
            pinnedSection = section;
        }
        headerFrame.setVisibility(pinnedHeader != null ? VISIBLE : GONE);
        // the next section's header pushes the pinned one up
        float offset = 0;
        View second = listView.getChildAt(1);
        if (second != null && adapter.isSectionHeader(firstVisibleItem + 1) && second.getTop() < headerFrame.getHeight()) {
            offset = second.getTop() - headerFrame.getHeight();
        }
        headerFrame.setTranslationY(offset);
    }
}
