/*
 * A timer task that calls reap on its cache. BaseCache.schedule creates a new one each time it
 * reschedules and cancels the previous one.
 */
package com.cyvotia.app290563.cache;

import com.cyvotia.app290563.error.ErrorReporter;

import java.util.TimerTask;

/**
 * Runs its cache's reap cycle on the cache's timer.
 */
final class CacheReaper extends TimerTask {
	final BaseCache owner;

	CacheReaper(BaseCache owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// An exception escaping here would cancel the timer for good, so it is only reported.
		try {
			owner.reap();
		} catch (RuntimeException e) {
			ErrorReporter.report(e);
		}
	}
}
