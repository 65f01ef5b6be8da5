/*
 * Runs FeedManager.fetchFeed for one URL on an AsyncTask background thread, then passes the feed
 * and its result flags to the listener's onResult on the UI thread.
 */
package com.cyvotia.app290563.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app290563.listener.ResultListener;
import com.cyvotia.app290563.feed.components.Feed;
import com.cyvotia.app290563.feed.loader2.FeedResult;

final class FeedDownloadTask extends AsyncTask<String, Void, Feed> {
	private ResultListener callback;
	private FeedResult result;
	private Context context;
	final FeedManager manager;

	@Override
	protected final Feed doInBackground(final String... urls) {
		// Only urls[0] is used. The whole result is kept because onPostExecute receives just the
		// Feed but also needs the flags.
		this.result = FeedManager.fetchFeed(this.context, urls[0], this.callback);

		return this.result.getFeed();
	}

	@Override
	protected final void onPostExecute(final Feed feed) {
		if (this.callback != null) {
			this.callback.onResult(feed, this.result.getFlags());
		}
	}

	 public FeedDownloadTask(final FeedManager manager, final Context context, final ResultListener callback) {
		this.manager = manager;
		this.callback = callback;
		this.context = context;
	}
}
