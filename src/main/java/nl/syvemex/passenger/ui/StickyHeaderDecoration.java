package nl.syvemex.passenger.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import nl.syvemex.passenger.utils.ThemeUtils;

/**
 * Draws a section title above the first row of each section of a RecyclerView, in a gap of
 * headerHeight pixels left above that row. When sticky, the title of the section at the top of
 * the list stays pinned at the top while its rows scroll under it.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    /** Tells where sections start and what they are called. */
    public interface SectionCallbacks {
        boolean isHeaderPosition(int position);

        CharSequence getSectionTitle(int position);
    }

    private final int headerHeight;
    private final boolean sticky;
    private final SectionCallbacks callbacks;
    private TextView headerView;

    public StickyHeaderDecoration(int headerHeight, boolean sticky, SectionCallbacks callbacks) {
        this.headerHeight = headerHeight;
        this.sticky = sticky;
        this.callbacks = callbacks;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && callbacks.isHeaderPosition(position)) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (headerView == null) {
            headerView = new TextView(parent.getContext());
            headerView.setTypeface(Typeface.DEFAULT_BOLD);
            headerView.setGravity(Gravity.CENTER_VERTICAL);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, parent.getResources().getDisplayMetrics());
            headerView.setPadding(padding, 0, padding, 0);
            headerView.setBackgroundColor(ThemeUtils.resolveThemeColor(parent.getContext(), android.R.attr.colorBackground));
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            int top = child.getTop() - headerHeight;
            if (callbacks.isHeaderPosition(position)) {
                drawHeader(c, parent, callbacks.getSectionTitle(position), sticky && i == 0 ? Math.max(0, top) : top);
            } else if (sticky && i == 0) {
                // The section of the top row keeps its title pinned at the top.
                drawHeader(c, parent, callbacks.getSectionTitle(position), 0);
            }
        }
    }

    private void drawHeader(Canvas c, RecyclerView parent, CharSequence title, int top) {
        headerView.setText(title);
        headerView.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(headerHeight, View.MeasureSpec.EXACTLY));
        headerView.layout(0, 0, parent.getWidth(), headerHeight);
        c.save();
        c.translate(0, top);
        headerView.draw(c);
        c.restore();
    }
}
