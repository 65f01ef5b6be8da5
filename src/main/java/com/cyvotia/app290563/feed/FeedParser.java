package com.cyvotia.app290563.feed;

import com.cyvotia.app290563.feed.components.Feed;

import java.io.InputStream;

public abstract class FeedParser {
    /**
     * Subclasses turn a raw stream into a Feed for the given url.
     */
    public abstract Feed parseFeed(String url, InputStream stream);
}
