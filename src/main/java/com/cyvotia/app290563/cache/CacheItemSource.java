package com.cyvotia.app290563.cache;

/**
 * Find a cache item based on its key.
 *
 */
public interface CacheItemSource {
	public CacheItem findItem(Comparable key);
}
