/*
 * Every record lives in two structures that are kept in step. records maps each key to its record,
 * and expiries orders the same records by expiry time, soonest first. drop removes one key from
 * both, and clear empties both. All mutators and reap are synchronized on the cache, so the reaper
 * thread and callers work on the pair one at a time. schedule does nothing until start has created
 * the daemon timer, so no reap cycle runs before start, however the limits are set. get also
 * evicts an expired record itself, so expiry holds even while the reaper is paused.
 */
package com.cyvotia.app290563.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TreeSet;

/**
 * Cache of CacheItems by key, held in memory. Each record expires after the default TTL, and a
 * reaper timer drops the expired records and, over the byte capacity, those expiring soonest.
 * The items hear of it through CacheItem: onAdd when added (the item saves itself), onGet
 * when got (the item reads itself), onRemove when removed (true also deletes its stored data).
 */
public class BaseCache {
	protected Context context;

	/**
	 * Key to record; its size is what maxSize bounds.
	 */
	private final Map<Comparable<?>, CacheRecord> records;
	/**
	 * Same records ordered by expiry, soonest first, so first() is always the next eviction
	 * candidate.
	 */
	private final TreeSet<ExpiryEntry> expiries = new TreeSet<ExpiryEntry>();
	private final int maxSize;
	private CacheItemSource itemSource;
	/**
	 * -1 means no TTL, no byte limit and no reap cycle until a setter or a subclass's configure
	 * sets one.
	 */
	private long defaultTTL = -1;
	private long maxCapacityBytes = -1;
	private long reapCycle = -1;
	private boolean paused = false;
	/**
	 * timer is created once by start and kept. reaper is the task currently scheduled on it and is
	 * replaced on every schedule call.
	 */
	private Timer timer;
	private CacheReaper reaper;

	/**
	 * maxSize is the most records kept; zero or less means no limit.
	 */
	public BaseCache(Context context, int initialCapacity, int maxSize) {
		this.context = context;
		this.records = new HashMap<Comparable<?>, CacheRecord>(initialCapacity);
		this.maxSize = maxSize;
	}

	/**
	 * Keeps the context for the item calls and starts the reaper timer.
	 */
	public synchronized void start(Context context) {
		this.context = context;
		if (timer == null) {
			timer = new Timer(true);
		}
		// Rescheduled here so that a reap cycle set before start takes effect now.
		schedule();
	}

	/**
	 * Subclasses set their limits here; start is called separately.
	 */
	public void configure(Context context) {
	}

	/**
	 * On a miss the item source, if set, supplies the item, which is added through load. An item
	 * that cannot read itself counts as missing.
	 */
	public final synchronized CacheItem get(Comparable key) {
		CacheRecord record = records.get(key);
		// Checked here too, since the reaper may be paused or off.
		if (record != null && record.getExpiresAt() <= System.currentTimeMillis()) {
			remove(key, false);
			record = null;
		}
		if (record == null && itemSource != null) {
			CacheItem item = itemSource.findItem(key);
			if (item != null) {
				load(key, item);
				// Re-read from records because load wraps the item in a new record.
				record = records.get(key);
			}
		}
		// If onGet returns false the caller sees a miss, but the record stays in the cache until
		// it expires or is replaced.
		return record != null && record.getItem().onGet(context) ? record.getItem() : null;
	}

	/**
	 * Adds the item, replacing any under the key, and lets it save itself. Returns what the save
	 * returned.
	 */
	public synchronized boolean load(Comparable key, CacheItem item) {
		// Dropping first keeps the size check below from counting the record being replaced, so
		// replacing a key in a full cache does not evict a different key.
		CacheRecord old = drop(key);
		// The old item is told of its removal only when a different object replaces it; reloading
		// the same object skips onRemove. false keeps the old item's stored data.
		if (old != null && old.getItem() != item) {
			old.getItem().onRemove(context, false);
		}
		// When full, the record expiring soonest makes room.
		if (maxSize > 0 && records.size() >= maxSize) {
			// For example, with maxSize 2 and keys a expiring at 100 and b at 200, loading c
			// removes a.
			remove(expiries.first().key, false);
		}
		// A TTL of zero or less never expires, which CacheRecord takes as Long.MAX_VALUE.
		CacheRecord record = new CacheRecord(this, item, key, defaultTTL > 0 ? defaultTTL : Long.MAX_VALUE);
		records.put(key, record);
		expiries.add(new ExpiryEntry(this, key, record.getExpiresAt()));
		// The record is in the cache whether or not onAdd succeeds; the return value reports only
		// the save.
		return item.onAdd(context);
	}

	public final void put(Comparable key, CacheItem item) {
		load(key, item);
	}

	public final synchronized void clear() {
		// Items are told with destroy false, so their stored data stays. Only the byte-capacity
		// pass in reap passes true.
		for (CacheRecord record : records.values()) {
			record.getItem().onRemove(context, false);
		}
		records.clear();
		expiries.clear();
	}

	public final synchronized Set<Comparable<?>> keys() {
		// A copy, so the caller can iterate it while other threads change the cache.
		return new HashSet<Comparable<?>>(records.keySet());
	}

	public final void setItemSource(CacheItemSource itemSource) {
		this.itemSource = itemSource;
	}

	/**
	 * Applies to records added afterwards; zero or less never expires.
	 */
	public final synchronized void setDefaultTTL(long ms) {
		this.defaultTTL = ms;
	}

	/**
	 * Zero or less means no limit.
	 */
	public final synchronized void setMaxCapacityBytes(long bytes) {
		this.maxCapacityBytes = bytes;
	}

	/**
	 * Zero or less turns the reaper off.
	 */
	public final synchronized void setReapCycle(long ms) {
		this.reapCycle = ms;
		schedule();
	}

	public final synchronized void pause() {
		paused = true;
		schedule();
	}

	public final synchronized void resume() {
		paused = false;
		schedule();
	}

	/**
	 * Drops the expired records; then, while the items' sizes exceed the byte capacity, removes
	 * the records expiring soonest together with their stored data.
	 */
	synchronized void reap() {
		long now = System.currentTimeMillis();
		// Because expiries is sorted, the loop stops at the first record still alive. For example,
		// at now 1000 with expiries 900, 950 and 1200, the first two are removed and 1200 stays.
		while (!expiries.isEmpty() && records.get(expiries.first().key).getExpiresAt() <= now) {
			remove(expiries.first().key, false);
		}
		if (maxCapacityBytes > 0) {
			long total = 0;
			for (CacheRecord record : records.values()) {
				// Sizes are summed fresh on each cycle; no running total is kept between cycles.
				total += record.getItem().getSize(context);
			}
			// For example, with capacity 100 and sizes 60, 30 and 40 in expiry order, the total is
			// 130; removing the 60 leaves 70 and the loop stops.
			while (total > maxCapacityBytes && !expiries.isEmpty()) {
				CacheRecord record = records.get(expiries.first().key);
				total -= record.getItem().getSize(context);
				// true lets the item delete its stored data as well, whereas expiry only drops the
				// record.
				remove(record.getKey(), true);
			}
		}
	}

	/**
	 * The reaper runs every reap cycle once started, unless paused.
	 */
	private void schedule() {
		// The old task is cancelled first so at most one reaper is scheduled per cache; pause,
		// resume, a new cycle and start all pass through here.
		if (reaper != null) {
			reaper.cancel();
			reaper = null;
		}
		if (timer != null && reapCycle > 0 && !paused) {
			reaper = new CacheReaper(this);
			// The first run comes after one full cycle, then it repeats every cycle.
			timer.schedule(reaper, reapCycle, reapCycle);
		}
	}

	/**
	 * remove tells the item about its removal; drop, which load also uses, leaves that to the
	 * caller.
	 */
	private void remove(Comparable key, boolean destroy) {
		CacheRecord record = drop(key);
		if (record != null) {
			record.getItem().onRemove(context, destroy);
		}
	}

	private CacheRecord drop(Comparable key) {
		CacheRecord record = records.remove(key);
		if (record != null) {
			// TreeSet finds the entry by compareTo, so this freshly built entry with the same key
			// and expiry has to compare equal to the stored one.
			expiries.remove(new ExpiryEntry(this, key, record.getExpiresAt()));
		}
		return record;
	}
}
