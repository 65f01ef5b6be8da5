/*
 * Handles a finished load. It reads the url, list view id and sidebar id from the message and
 * restores the sidebar's refresh button. It then fetches the feed from the store and binds its
 * entries to the adapter on that list view. When the store has no feed it logs an error and shows
 * the error view instead.
 */
package com.cyvotia.app290563.feed.handlers;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.activity.BaseActivity;
import com.cyvotia.app290563.feed.FeedAdapter;
import com.cyvotia.app290563.feed.FeedScrollListener;
import com.cyvotia.app290563.feed.components.Feed;
import com.cyvotia.app290563.handler.MessageHandler;
import com.cyvotia.app290563.lifecycle.LogService;

import java.util.List;

public final class FeedLoadedHandler implements MessageHandler {
    private FeedAdapter adapter;

    /**
     * This view is shown once entries are bound. It is set per handler, unlike the list view id
     * that comes in the message.
     */
    private int listViewId;

    private FeedScrollListener scrollListener;

    public FeedLoadedHandler(final FeedAdapter adapter, final int listViewId) {
        this.adapter = adapter;
        this.listViewId = listViewId;
    }

    @Override
    public final void handleMessage(final BaseActivity activity, final Message message) {
        final Bundle data = message.getData();
        final String url = data.getString("url");
        final int view_id = data.getInt("view");
        final int sidebar_id = data.getInt("section_view");

        LogService.getLogger().debug("Feed [" + url + "] loaded");
        final AbsListView view = (AbsListView) activity.findViewById(view_id);
        final View sidebar = activity.findViewById(sidebar_id);
        // The button and spinner are looked up inside the sidebar and null-checked, but the
        // sidebar itself is not.
        final View button = sidebar.findViewById(R.id.slider_refresh);
        if (button != null) {
            button.setVisibility(View.VISIBLE);
        }
        final View progress = sidebar.findViewById(R.id.slider_progress);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
        final Feed feed = ServiceRegistry.getInstance().getFeedService().getFeedStore().getFeed(url);
        // Each message replaces the list's scroll listener with a new one tied to the same
        // adapter.
        this.scrollListener = new FeedScrollListener(this.adapter);
        view.setOnScrollListener(this.scrollListener);

        if (feed != null) {
            this.adapter.setFeed(feed);
            this.adapter.setTag(url);
            final List entries = feed.getEntries();
            // Null or empty entries only log a warning; the adapter still receives them as they
            // are.
            if ((entries == null) || (entries.size() == 0)) {
                LogService.getLogger().warn("No entries for feed [" + url + "]");
            }
            this.adapter.setEntries(entries);
            this.adapter.reset();
            this.adapter.notifyDataSetChanged();
            view.setAdapter(this.adapter);
            // A negative listViewId skips the view switch in both branches.
            if (this.listViewId >= 0) {
                ServiceRegistry.getInstance().getViewSwitcher().showView(this.listViewId);
            }
        } else {
            // Switches to the error view only when listViewId is zero or more.
            LogService.getLogger().error("No reference for feed [" + url + "]");
            if (this.listViewId >= 0) {
                ServiceRegistry.getInstance().getViewSwitcher().showView(R.id.errorview);
            }
        }
    }
}
