package com.cyvotia.app290563.cache;

import android.content.Context;

/**
 * A cacheable thing. Note: items in the cache must define a hashCode and equals method so they
 * can be placed in a set or map.
 *
 */
public interface CacheItem {
	/**
	 * Update the contents.
	 * @param ctx		Application context.
	 * @param force		True if the expiration status of this item doesn't matter.
	 */
	public boolean update(Context ctx, boolean force);
	
	public boolean isAvailable(Context ctx);
	public boolean isStale(Context ctx);
	public long getSize(Context ctx);
	// A non-null cache key. This should also implement toString().
	public Comparable getKey();
}
