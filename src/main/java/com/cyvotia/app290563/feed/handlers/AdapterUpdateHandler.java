/*
 * On each message, redraws the feed adapter while it is loading and otherwise pauses it.
 * FeedScrollListener later resumes and redraws a paused adapter once scrolling returns to idle.
 */
package com.cyvotia.app290563.feed.handlers;

import android.os.Message;

import com.cyvotia.app290563.activity.BaseActivity;
import com.cyvotia.app290563.feed.FeedAdapter;
import com.cyvotia.app290563.handler.MessageHandler;

public final class AdapterUpdateHandler implements MessageHandler {
    private FeedAdapter adapter;

    public AdapterUpdateHandler(final FeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void handleMessage(final BaseActivity activity, final Message message) {
        if (this.adapter.isLoading()) {
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.pause();
        }
    }
}
