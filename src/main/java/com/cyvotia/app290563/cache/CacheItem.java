package com.cyvotia.app290563.cache;

import android.content.Context;

/**
 * A cacheable thing. Note: items in the cache must define a hashCode and equals method so they
 * can be placed in a set or map.
 *
 */
public interface CacheItem {
	/**
	 * Called when the item leaves the cache.
	 * @param ctx		Application context.
	 * @param destroy	True to delete the item's stored data as well.
	 */
	public boolean onRemove(Context ctx, boolean destroy);
	
	public boolean onAdd(Context ctx);
	public boolean onGet(Context ctx);
	public long getSize(Context ctx);
	// A non-null cache key. This should also implement toString().
	public Comparable getKey();
}
