/*
 * Result listener for a launch screen. When a result arrives, it starts the stored intent and
 * closes the launching activity. Errors go to the error reporter, and progress and messages are
 * ignored.
 */
package com.cyvotia.app290563.activity;

import android.content.Intent;

import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.listener.ResultListener;

final class FeedLaunchCallback implements ResultListener {
	final FeedLaunchActivity activity;
	
	final Intent intent;

	FeedLaunchCallback(FeedLaunchActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public final void onProgress(Object result, Integer id) { }

	@Override
	public final void onResult(Object result, Integer id) {
		activity.startActivity(intent);
		
		activity.finish();
		// Called right after finish, so the switch between activities plays no transition
		// animation; 0 means no animation.
		activity.overridePendingTransition(0,0);
	}

	@Override
	public final void onError(Exception ex, Integer id) {
		ErrorReporter.report(ex);
	}

	@Override
	public final void onMessage(String message) { }
}
