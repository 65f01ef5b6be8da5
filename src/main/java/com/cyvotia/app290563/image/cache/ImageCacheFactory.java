/*
 * Builds a fresh ImageCacheRef for a URL key, sized from the thumbnail properties and bound to the
 * shared ImageCache.
 */
package com.cyvotia.app290563.image.cache;

import com.cyvotia.app290563.cache.CacheItem;
import com.cyvotia.app290563.cache.CacheItemSource;
import com.cyvotia.app290563.config.AppProperties;

public final class ImageCacheFactory implements CacheItemSource {

  private ImageCache cache;

  public ImageCacheFactory(ImageCache cache) {
    this.cache = cache;
  }

  @Override
  public final CacheItem findItem(Comparable url) {
    ImageCacheRef ref = new ImageCacheRef();
    ref.setUrl((String)url);
    ref.setThumbWidth(AppProperties.getInstance().getIntProperty("image.thumbnail.width", 100));
    ref.setThumbHeight(AppProperties.getInstance().getIntProperty("image.thumbnail.height", 100));
    ref.setCache(cache);
    return ref;
  }

}
