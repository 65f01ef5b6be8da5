/*
 * Sets up feed loading. A size-capped downloader that tries HTTP first and falls back to URL
 * fetching is shared by the configured feed loader, and a feed store is created alongside it.
 * doStop stops the downloader it started.
 */
package com.cyvotia.app290563.lifecycle;

import android.content.Context;

import com.cyvotia.app290563.download.Downloader;
import com.cyvotia.app290563.download.FallbackDownloader;
import com.cyvotia.app290563.download.HttpDownloader;
import com.cyvotia.app290563.download.UrlDownloader;
import com.cyvotia.app290563.config.AppProperties;
import com.cyvotia.app290563.feed.FeedStore;
import com.cyvotia.app290563.feed.loader2.ConfiguredFeedLoader;
import com.cyvotia.app290563.feed.parser.FeedParser;
import com.cyvotia.app290563.feedcache.FeedLoader;

import java.io.IOException;

public final class FeedService extends ServiceBase {
    private FeedStore feedStore;
    private Downloader downloader;
    private ConfiguredFeedLoader feedController;

    @Override
    protected final boolean doStart(Context context) {
        HttpDownloader httpDownloader = new HttpDownloader(context);
        UrlDownloader urlDownloader = new UrlDownloader(context);
        // The cap defaults to 5242880 bytes (5 × 1024 × 1024) when the property is absent.
        httpDownloader.setMaxLength(AppProperties.getInstance().getLongProperty("feed.provider.maxDataSizeBytes", 5242880L));
        // Copies the same limit to the fallback downloader, so both paths enforce one cap.
        urlDownloader.setMaxLength(httpDownloader.getMaxLength());
        this.downloader = new FallbackDownloader(httpDownloader, urlDownloader);
        // Started here and stopped in doStop. The feed loader receives this running instance.
        this.downloader.start(context);
        this.feedController = new ConfiguredFeedLoader(new FeedParser(), this.downloader);
        this.feedStore = new FeedLoader(context);
        return true;
    }

    public final FeedStore getFeedStore() {
        return this.feedStore;
    }

    public final ConfiguredFeedLoader getFeedController() {
        return this.feedController;
    }

    @Override
    protected final void doStop(Context context) throws IOException {
        if (this.downloader != null) {
            this.downloader.stop(context);
        }
        // The base doStop does nothing. It is called so that any future base cleanup still runs.
        super.doStop(context);
    }
}
