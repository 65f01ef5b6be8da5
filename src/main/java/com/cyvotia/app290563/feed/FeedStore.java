/*
 * Declares the store FeedManager and the handlers reach through the registry: feed and entity
 * lookups by URL, a listener-driven load, and clear.
 */
package com.cyvotia.app290563.feed;

import com.cyvotia.app290563.listener.ResultListener;
import com.cyvotia.app290563.feed.components.Entity;
import com.cyvotia.app290563.feed.components.Feed;

public interface FeedStore {
    Feed findFeed(String url);

    Entity getEntity(String feedUrl, String entryUrl);

    Feed getFeed(String url);

    void loadFeed(String url, ResultListener listener);

    void clear();
}
