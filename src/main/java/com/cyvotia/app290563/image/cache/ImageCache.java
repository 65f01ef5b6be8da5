/*
 * Image-specific cache loader built on QueuedCacheLoader. The constructor sizes it from
 * properties, configure sets TTL, byte limit and reap cycle, and load binds each ImageCacheRef to
 * this cache before handing it to the parent. The BitmapDecoder set here is what
 * ImageCacheRef.fetch downloads through; while it is null, fetch returns flag 268435713 instead.
 */
package com.cyvotia.app290563.image.cache;

import android.content.Context;

import com.cyvotia.app290563.cache.CacheItem;
import com.cyvotia.app290563.cache.loader.QueuedCacheLoader;
import com.cyvotia.app290563.config.AppProperties;
import com.cyvotia.app290563.image.loader.BitmapDecoder;
import com.cyvotia.app290563.util.StorageUtils;

public final class ImageCache extends QueuedCacheLoader {

  /**
   * Read by ImageCacheRef.fetch and stays null until setBitmapLoader is called.
   */
  private BitmapDecoder bitmapLoader;

  /**
   * Initial capacity defaults to 1 and max capacity to 200 when the properties are absent.
   */
  public ImageCache(Context context) {
    super(context, AppProperties.getInstance().getIntProperty("image.cache.initialCapacity", 1),
      AppProperties.getInstance().getIntProperty("image.cache.maxCapacity", 200));
  }

  public final BitmapDecoder getBitmapLoader() {
    return bitmapLoader;
  }

  public final void setBitmapLoader(BitmapDecoder bitmapLoader) {
    this.bitmapLoader = bitmapLoader;
  }

  @Override
  public final void configure(Context context) {
    super.configure(context);
    setDefaultTTL(AppProperties.getInstance().getLongProperty("image.cache.defaultTTL", 600000));
    if(StorageUtils.isExternalStorageMounted()) {
      setMaxCapacityBytes(AppProperties.getInstance().getLongProperty("image.cache.maxSDCapacityBytes", 5242880));
    }
    else {
      setMaxCapacityBytes(AppProperties.getInstance().getLongProperty("image.cache.maxCapacityBytes", 5242880));
    }
    setReapCycle(AppProperties.getInstance().getLongProperty("image.cache.reapCycle", 60000));
  }

  @Override
  public final boolean load(Comparable url, CacheItem imageCacheRef) {
    String imageUrl = (String)url;
    ImageCacheRef ref = (ImageCacheRef)imageCacheRef;
    ref.setCache(this);
    return super.load(imageUrl, ref);
  }

}
