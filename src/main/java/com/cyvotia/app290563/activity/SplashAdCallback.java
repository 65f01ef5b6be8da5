/*
 * Result listener for the splash screen ad. On a result it posts message 10001 to the activity's
 * handler, unless the timer thread has already set loaded.
 */
package com.cyvotia.app290563.activity;

import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.listener.ResultListener;

final class SplashAdCallback implements ResultListener {
	final SplashActivity activity;
	boolean loaded;

	SplashAdCallback(SplashActivity activity) {
		this.activity = activity;
		loaded = false;
	}

	@Override
	public final void onError(Exception e, Integer code) {
		ErrorReporter.report(e);
	}

	@Override
	public final void onMessage(String message) { }

	@Override
	public final void onProgress(Object data, Integer code) { }

	@Override
	public final void onResult(Object object, Integer code) {
		// SplashTimerThread sets loaded on timeout, so a result that arrives late posts no
		// message.
		if (!loaded) {
			activity.getHandler().sendEmptyMessage(10001);
		}
	}
}
