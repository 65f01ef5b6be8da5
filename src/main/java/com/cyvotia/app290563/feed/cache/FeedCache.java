/*
 * Queued cache of parsed feeds keyed by URL, which also serves as the FeedStore. load binds each
 * CacheFeedRef to this cache before queueing it, so the ref can reach the loader. loadFeed wraps
 * the caller's listener in a FeedCacheCallback that turns refs into feeds. The loader is null
 * until start runs. start fetches it from the feed service and applies TTL, capacity and reap
 * settings from app properties.
 */
package com.cyvotia.app290563.feed.cache;

import android.content.Context;

import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.cache.CacheItem;
import com.cyvotia.app290563.cache.loader.QueuedCacheLoader;
import com.cyvotia.app290563.config.AppProperties;
import com.cyvotia.app290563.feed.FeedStore;
import com.cyvotia.app290563.feed.components.Entity;
import com.cyvotia.app290563.feed.components.Feed;
import com.cyvotia.app290563.feed.loader2.AbstractFeedLoader;
import com.cyvotia.app290563.listener.ResultListener;
import com.cyvotia.app290563.util.StorageUtils;

public final class FeedCache extends QueuedCacheLoader implements FeedStore {


    private AbstractFeedLoader loader;

    protected FeedCache() {
        super(null, 0, 0);
    }

    @Override
    public final boolean load(Comparable key, CacheItem item) {
        // Keys must be String URLs and items must be CacheFeedRef instances. Any other type fails
        // with ClassCastException.
        String url = (String) key;
        CacheFeedRef ref = (CacheFeedRef) item;
        ref.setFeedCache(this);        
        return super.load(url, ref);
    }


    public final AbstractFeedLoader getLoader() {
        return loader;
    }

    @Override
    public final Feed getFeed(String url) {
        CacheFeedRef ref = (CacheFeedRef) super.get(url);       
        return ref != null ? ref.getFeed() : null;

    }

    @Override
    public final Feed findFeed(String feedId) {
        // Feed ids are used as cache URLs here, so a lookup by id is the same lookup as getFeed.
        return getFeed(feedId);
    }

    @Override
    public final Entity getEntity(String feedId, String entityUrl) {
        Feed feed = getFeed(feedId);
        // Returns null when the feed is not cached or its ref holds no parsed feed yet.
        return feed != null ? feed.findByUrl(entityUrl) : null;
    }

    @Override
    public final void loadFeed(String url, ResultListener listener) {
       // The callback turns each CacheFeedRef that is reported back into its Feed before the
       // caller's listener sees it.
       super.load(url, new FeedCacheCallback(this, listener));
    }

    @Override
    public final void start(Context ctxt) {
        super.start(ctxt);
        // Reads and provider loads go through the feed service's loader, with its parser and
        // downloader.
        loader = ServiceRegistry.getInstance().getFeedService().getFeedController();

        setDefaultTTL(AppProperties.getInstance().getLongProperty("feed.cache.defaultTTL", -1));

        // Both capacity keys default to 5 MB (1024 * 1024 * 5 = 5242880 bytes). Which key is read
        // depends on whether external storage is mounted when start runs.
        if (StorageUtils.isExternalStorageMounted()) {
            setMaxCapacityBytes(AppProperties.getInstance().getLongProperty("feed.cache.maxSDCapacityBytes", 1024 * 1024 * 5));
        }
        else {
            setMaxCapacityBytes(AppProperties.getInstance().getLongProperty("feed.cache.maxCapacityBytes", 1024 * 1024 * 5));
        }
        setReapCycle(AppProperties.getInstance().getLongProperty("feed.cache.reapCycle", -1));
    }

    @Override
    protected final boolean shouldForceLoad() {
        return true;
    }

}
