package com.cyvotia.app290563.cache;

/**
 * Holds a record in the cache's hash. This is an internal class used by the cache
 * to store records along with their expiration dates.
 *
 */
final class CacheRecord {
	final BaseCache owner;
	
	private boolean expired;
	private CacheItem item;
	private Comparable key;
	
	long duration;
	long expiresAt;
		
	public CacheRecord(BaseCache owner, CacheItem item, Comparable key, long duration) {
		long now;
		
		this.owner = owner;
		this.expired = false;
		
		this.item = item;
		this.key = key;
		this.duration = duration;
		
		// A zero or negative duration marks the record expired at once and leaves expiresAt at 0.
		if (duration <= 0)
			expired = true;
		else {			
			// If now + duration would overflow, the duration itself is stored as the expiry time.
			// For example, duration Long.MAX_VALUE gives expiresAt Long.MAX_VALUE.
			now = System.currentTimeMillis();
			
			// Avoid overflow for very long durations.
			if (duration < Long.MAX_VALUE - now)
				expiresAt = now + duration;
			else
				expiresAt = duration;
		}
	}
	
	public final long getExpiresAt() {
		return expiresAt;
	}
	
	public final long getDuration() {
		return duration;
	}

	public final CacheItem getItem() {
		return item;
	}
	
	public final Comparable getKey() {
		return key;
	}
	
	/**
	 * Calls item.equals with the argument unchanged. Whether a record matches another record or a
	 * bare item depends on the item's own equals.
	 */
	@Override
	public final boolean equals(Object obj) {
		return item.equals(obj);
	}
	
	@Override
	public final int hashCode() {
		return item.hashCode();
	}
	
	@Override
	public final String toString() {
		return item.toString();
	}

	/**
	 * Starts true only for a non-positive duration. After that only setExpired changes it; it is
	 * never derived from expiresAt.
	 */
	public final boolean isExpired() {
		return expired;
	}
	
	public final void setExpired(boolean newStatus) {
		expired = newStatus;
	}
}
