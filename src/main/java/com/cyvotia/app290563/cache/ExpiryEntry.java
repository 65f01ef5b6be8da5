/*
 * Pairs a cache key with a time and its owning cache so that entries sort by time, earliest first,
 * with ties on equal times settled by key order.
 */
package com.cyvotia.app290563.cache;

/**
 * An entry into the cache expiry queue.
 *
 */
final class ExpiryEntry implements Comparable {
	final BaseCache owner;
	
	private long time;
	Comparable key;
	
	@Override
	public final int compareTo(Object obj) {
		ExpiryEntry other = (ExpiryEntry)obj;
		
		// Earlier time sorts first: an entry at time 5 compared with one at time 9 returns -1. On
		// equal times the key comparison is reversed, because the other entry's key is compared
		// against this one.
		if (other.time > this.time)
			return -1;
		else if (other.time < this.time)
			return 1;
		else
			return other.key.compareTo(this.key);
	}

	ExpiryEntry(BaseCache owner, Comparable key, long time) {
		this.owner = owner;
		this.time = time;
		this.key = key;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash and equality use owner and key but not time, so entries for one key at two
		// different times count as equal while still comparing unequal.
		result = prime * result + owner.hashCode();
		// A null key hashes as 0, matching equals, which treats two null keys as equal.
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ExpiryEntry other = (ExpiryEntry) obj;
		if (!owner.equals(other.owner))
			return false;
		if (key == null) {
			if (other.key != null)
				return false;
		} else if (!key.equals(other.key))
			return false;
		return true;
	}

	@Override
	public final String toString() {
		return key.toString();
	}
}
