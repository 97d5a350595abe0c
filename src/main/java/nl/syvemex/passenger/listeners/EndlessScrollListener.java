package nl.syvemex.passenger.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Endless infinite scrolling for a recycler view with linear layout
 * This listener signals when more data should be loaded
 */

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager layoutManager;
    /**
     * Latch that stops onLoadMore from firing again until the last visible position leaves the
     * final index.
     */
    private boolean loading = false;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int adapterTotalItems = layoutManager.getItemCount();
        int currentLastVisibleItemPos = layoutManager.findLastVisibleItemPosition();

        if (loading && currentLastVisibleItemPos < adapterTotalItems - 1 /* so the loading will be set to false when the last visible item updates its view */)
            loading = false;

        // With 20 items this fires at position 19. After 20 more items load, 19 < 39 re-arms it.
        // An empty list never fires.
        if (!loading && adapterTotalItems > 0 && currentLastVisibleItemPos == adapterTotalItems - 1) {
            onLoadMore();
            loading = true;
        }
    }

    // Defines the process for fetching more data
    public abstract void onLoadMore();

}
