/*
 * Counts from one CollectionSyncer.sync run; a count stays zero when its list was empty.
 */
package com.cyvotia.app290563.feedcache;

public final class SyncResult {

	public int processed;
	public int created;
	public int updated;
	public int removed;

}
