/*
 * Concrete feed loader built with no parser and no downloader.
 */
package com.cyvotia.app290563.feed.loader2;

public final class FeedLoader extends AbstractFeedLoader {

    protected FeedLoader() {
        super(null, null);
    }

}
