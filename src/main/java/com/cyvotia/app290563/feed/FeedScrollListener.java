package com.cyvotia.app290563.feed;

import android.widget.AbsListView;

public final class FeedScrollListener implements AbsListView.OnScrollListener {
    public FeedScrollListener(final FeedAdapter adapter) {
        this.adapter = adapter;
    }

    private FeedAdapter adapter;

    @Override
    public final void onScroll(final AbsListView view, final int start, final int count, final int total) {
    }

    @Override
    public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // Any nonzero state (scrolling) turns loading off. Back at idle (SCROLL_STATE_IDLE) it
        // turns loading on and resumes a paused adapter with one redraw.
        if (scrollState != SCROLL_STATE_IDLE) {
            this.adapter.setLoading(false);
        } else {
            this.adapter.setLoading(true);
            if (this.adapter.isPaused()) {
                this.adapter.resume();
                this.adapter.notifyDataSetChanged();
            }
        }
    }
}
