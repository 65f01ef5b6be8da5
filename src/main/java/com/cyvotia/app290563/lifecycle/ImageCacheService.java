/*
 * Builds the image cache and its download and decode chain. A fallback downloader feeds a
 * BitmapDecoder, which the cache uses to load bitmaps. Entries persisted under "image.cache" are
 * loaded at start and saved back at stop. onPause and onResume pause and resume the cache around
 * the activity lifecycle.
 */
package com.cyvotia.app290563.lifecycle;

import android.content.Context;

import com.cyvotia.app290563.config.AppProperties;
import com.cyvotia.app290563.cache.store.AppCachePersistable;
import com.cyvotia.app290563.download.Downloader;
import com.cyvotia.app290563.download.FallbackDownloader;
import com.cyvotia.app290563.download.HttpDownloader;
import com.cyvotia.app290563.download.UrlDownloader;
import com.cyvotia.app290563.image.cache.ImageCache;
import com.cyvotia.app290563.image.cache.ImageCacheFactory;
import com.cyvotia.app290563.image.loader.BitmapDecoder;

import java.io.IOException;

public final class ImageCacheService extends ServiceBase {
    private ImageCache imageCache;
    private BitmapDecoder imageLoader;
    private Downloader imageProvider;
    private AppCachePersistable imageStore;

    @SuppressWarnings({"SameReturnValue"})
    @Override
    protected final synchronized boolean doStart(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        HttpDownloader httpDownloader = new HttpDownloader(context);
        UrlDownloader urlDownloader = new UrlDownloader(context);
        // Same default cap as feeds, 5242880 bytes, but read from its own property.
        httpDownloader.setMaxLength(AppProperties.getInstance().getLongProperty("image.provider.maxDataSizeBytes", 5242880L));
        urlDownloader.setMaxLength(httpDownloader.getMaxLength());
        this.imageProvider = new FallbackDownloader(httpDownloader, urlDownloader);
        this.imageProvider.start(context);

        this.imageLoader = new BitmapDecoder(this.imageProvider);

        this.imageCache = new ImageCache(context);
        this.imageCache.setBitmapLoader(this.imageLoader);
        this.imageCache.setItemSource(new ImageCacheFactory(this.imageCache));
        // Defaults to 5 when image.cache.maxAttempts is not set.
        this.imageCache.setMaxAttempts(AppProperties.getInstance().getIntProperty("image.cache.maxAttempts", 5));
        // Loader, item source and attempt limit are set before start and configure, and persisted
        // entries are loaded only after them. start creates the load queue.
        this.imageCache.start(context);
        this.imageCache.configure(context);
        // The name under which the cache contents are persisted. It is used for both load and
        // save.
        this.imageStore = new AppCachePersistable("image.cache");
        this.imageStore.load(context, this.imageCache);
        return true;
    }

    @Override
    protected final void doStop(Context context) throws IOException {
        // Reached only after a successful start, through ServiceBase.stop, so the store and the
        // downloader exist here. The cache is saved before the downloader is stopped.
        this.imageStore.save(context, this.imageCache);
        this.imageProvider.stop(context);
    }

    @Override
    public final void onPause(Context context) {
        // Pause and resume can arrive before start, when the cache is still null.
        if (this.imageCache != null) {
            this.imageCache.pause();
        }
        super.onPause(context);
    }

    @Override
    public final void onResume(Context context) {
        if (this.imageCache != null) {
            this.imageCache.resume();
        }
        super.onResume(context);
    }

    public final ImageCache getImageCache() {
        return this.imageCache;
    }
}
