/*
 * Status flags object that also carries the feed from a load. The feed stays null until someone
 * sets it.
 */
package com.cyvotia.app290563.feed.loader2;

import com.cyvotia.app290563.data.AbstractStatusFlags;
import com.cyvotia.app290563.feed.components.Feed;

public final class FeedResult extends AbstractStatusFlags {

    private Feed feed;

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }

}
