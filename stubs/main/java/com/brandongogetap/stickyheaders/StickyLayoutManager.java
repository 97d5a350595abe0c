// Stand-in for brandongogetap stickyheaders' StickyLayoutManager (the library is not served). Items are laid out as a
// vertical LinearLayoutManager does; the header of the section at the top is kept pinned over the list: a copy of it,
// bound by the adapter, is drawn in the RecyclerView's top edge and pushed up by the next header.
package com.brandongogetap.stickyheaders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brandongogetap.stickyheaders.exposed.StickyHeader;
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;

import java.util.List;

public class StickyLayoutManager extends LinearLayoutManager {
    private final StickyHeaderHandler headerHandler;
    private RecyclerView.ViewHolder pinned;
    private int pinnedPosition = RecyclerView.NO_POSITION;
    private boolean headersElevated;
    private final Paint shadow = new Paint();

    private final RecyclerView.ItemDecoration pinDecoration = new RecyclerView.ItemDecoration() {
        @Override
        @SuppressWarnings("unchecked")
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            int first = findFirstVisibleItemPosition();
            int header = headerPositionFor(first);
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (header == RecyclerView.NO_POSITION || adapter == null || header >= adapter.getItemCount()) return;
            int type = adapter.getItemViewType(header);
            if (pinned == null || pinned.getItemViewType() != type) pinned = adapter.createViewHolder(parent, type);
            if (pinnedPosition != header) {
                adapter.bindViewHolder(pinned, header);
                pinnedPosition = header;
            }
            View view = pinned.itemView;
            view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            int offset = 0;
            int next = nextHeaderAfter(header);
            View nextView = next == RecyclerView.NO_POSITION ? null : findViewByPosition(next);
            if (nextView != null && nextView.getTop() < view.getMeasuredHeight()) offset = nextView.getTop() - view.getMeasuredHeight();
            // The copy is only drawn onto the canvas, not added as a view, so it takes no touches,
            // unlike the library, which shows its pinned header as a real view.
            canvas.save();
            canvas.translate(0, offset);
            view.draw(canvas);
            if (headersElevated) {
                // a soft shadow below the pinned header
                float density = parent.getResources().getDisplayMetrics().density;
                shadow.setShader(new LinearGradient(0, view.getHeight(), 0, view.getHeight() + 4 * density,
                        0x33000000, 0x00000000, Shader.TileMode.CLAMP));
                canvas.drawRect(0, view.getHeight(), view.getWidth(), view.getHeight() + 4 * density, shadow);
            }
            canvas.restore();
        }
    };

    public StickyLayoutManager(Context context, StickyHeaderHandler headerHandler) {
        super(context, VERTICAL, false);
        this.headerHandler = headerHandler;
    }

    /** Draws the pinned header raised, with a shadow below it. */
    public void elevateHeaders(boolean elevate) {
        headersElevated = elevate;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.addItemDecoration(pinDecoration);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        view.removeItemDecoration(pinDecoration);
        super.onDetachedFromWindow(view, recycler);
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        super.onItemsChanged(recyclerView);
        pinnedPosition = RecyclerView.NO_POSITION;
    }

    /** The position of the header whose section holds the item at position, or NO_POSITION. */
    int headerPositionFor(int position) {
        List<?> data = headerHandler.getAdapterData();
        if (data == null) return RecyclerView.NO_POSITION;
        for (int i = Math.min(position, data.size() - 1); i >= 0; i--) {
            if (data.get(i) instanceof StickyHeader) return i;
        }
        return RecyclerView.NO_POSITION;
    }

    private int nextHeaderAfter(int position) {
        List<?> data = headerHandler.getAdapterData();
        for (int i = position + 1; data != null && i < data.size(); i++) {
            if (data.get(i) instanceof StickyHeader) return i;
        }
        return RecyclerView.NO_POSITION;
    }
}
