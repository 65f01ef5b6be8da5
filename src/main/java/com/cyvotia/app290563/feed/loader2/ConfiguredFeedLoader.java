/*
 * Concrete feed loader that takes its parser and downloader from the caller and adds no behaviour
 * of its own.
 */
package com.cyvotia.app290563.feed.loader2;

import com.cyvotia.app290563.download.Downloader;
import com.cyvotia.app290563.feed.FeedParser;

public final class ConfiguredFeedLoader extends AbstractFeedLoader {


    public ConfiguredFeedLoader(FeedParser parser, Downloader downloader) {
        super(parser, downloader);
    }
}
