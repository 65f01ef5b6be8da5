/*
 * Passes a download's messages on to its FeedLoadTask's listener and stores a download error in
 * the task's exception field.
 */
package com.cyvotia.app290563.feedcache;

import com.cyvotia.app290563.listener.ResultListener;

final class LoadCallback implements ResultListener {

	final FeedLoadTask task;

	LoadCallback(FeedLoadTask task) {
		this.task = task;
	}

	@Override
	public final void onResult(Object loadedItem, Integer outcome) {
		// n/a
	}

	@Override
	public final void onProgress(Object loadedItem, Integer outcome) {
		// n/a
	}

	@Override
	public final void onMessage(String message) {
		// task.listener is non-null here, as FeedLoadTask only builds this callback when it has a
		// listener.
		task.listener.onMessage(message);
	}

	@Override
	public final void onError(Exception e, Integer opCode) {
		task.exception = e;
	}

}
