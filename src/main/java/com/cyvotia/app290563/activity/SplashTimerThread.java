/*
 * Background timer for the splash screen. It polls every 100 ms until timeoutMillis has passed
 * since the activity's startTime, or until the activity sets minTimeElapsed. On a true timeout it
 * clears the feed store, if one exists, then marks the ad callback loaded and starts the next
 * activity.
 */
package com.cyvotia.app290563.activity;

import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.feed.FeedStore;
import com.cyvotia.app290563.lifecycle.FeedService;

final class SplashTimerThread extends Thread {
	final SplashActivity activity;

    int timeoutMillis;
    SplashAdCallback callback;

	public SplashTimerThread(SplashActivity activity, int timeoutMillis, SplashAdCallback callback) {
        this.activity = activity;
		this.timeoutMillis = timeoutMillis;
        this.callback = callback;
	}

	@Override
	public final void run() {
		long currentTicks = System.currentTimeMillis();

        while( ( currentTicks - activity.startTime ) < timeoutMillis && !activity.minTimeElapsed ) {
            try {
                Thread.sleep(100);
                currentTicks = System.currentTimeMillis();
            } catch( InterruptedException e ) {
                // no-op
            }
        }
        // This is reached only on timeout; when minTimeElapsed ended the loop, the thread exits
        // with no action.
        if( !activity.minTimeElapsed ) {
            FeedService feedService = ServiceRegistry.getInstance().getFeedService();
            if( feedService != null ) {
                FeedStore mgr = feedService.getFeedStore();
                if( mgr != null ) {
                    mgr.clear();
                }
            }

            // Set before startNextActivity so that a later ad result posts nothing.
            callback.loaded = true;
            activity.startNextActivity();
        }
	}
}
