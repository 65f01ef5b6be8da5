/*
 * Loads one feed off the UI thread. It first reads the feed and its entries from the local store,
 * and only when none is stored and the network is up does it download the feed through
 * FeedManager. The outcome flags, feed field and exception field set in the background are read
 * again in onPostExecute to choose between onResult, onError or no callback.
 */
package com.cyvotia.app290563.feedcache;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app290563.listener.ResultListener;
import com.cyvotia.app290563.feed.FeedManager;
import com.cyvotia.app290563.feed.components.Feed;
import com.cyvotia.app290563.feed.loader2.FeedResult;
import com.cyvotia.app290563.util.NetworkUtils;

final class FeedLoadTask extends AsyncTask<String, Object, Integer> {

	final FeedLoader owner;
	ResultListener listener;
	private Context context;
	private Feed feed;

	/**
	 * Set either by the catch in loadFeed or by LoadCallback.onError during a download.
	 */
	Exception exception;
	
	public FeedLoadTask(FeedLoader owner, Context context, ResultListener listener) {
		this.owner = owner;
		this.listener = listener;
		this.context = context;
	}

	private Integer loadFeed(String... params) {
		FeedResult result = null;
		// This outcome is kept when a download gives no result. 268435457 & 0x11000000 is
		// 0x10000000, which onPostExecute does not count as success.
		int outcome = 268435457;
		try {
			feed = FeedLoader.loadFeed(params[0], false);
			if (feed == null) {
				if (NetworkUtils.isNetworkAvailable(context)) {
					ResultListener callback = null;
					if (listener != null) {
						// LoadCallback forwards download messages to listener and records download
						// errors in exception.
						callback = new LoadCallback(this);
					}
					result = FeedManager.getInstance().downloadFeed(context, params[0], callback);
					if (result != null) {
						outcome = result.getFlags();
					}
				} else {
					outcome = 268439824;
				}
			} else {
				outcome = 16777216;
			}

			// These onProgress calls run on the background thread, before onPostExecute.
			if (listener != null) {
				if (feed != null) {
					this.listener.onProgress(feed, 16777216);
				} else if (result != null) {
					feed = result.getFeed();
					if (feed != null) {
						this.listener.onProgress(feed, 16777216);
					} else if (exception == null) {
						this.listener.onProgress(null, result.getFlags());
					}
				} else {
					this.listener.onProgress(null, outcome);
				}
			}
		} catch (Exception e) {
			exception = e;
		}
		return outcome;
	}

	protected final Integer doInBackground(String[] params) {
		return loadFeed(params);
	}

	protected final void onPostExecute(Integer outcome) {
		// The 0x01000000 bit marks a successful load.
		if ((outcome.intValue() & 0x11000000) == 16777216) {
			if (listener != null) {
				if (feed != null) {
					listener.onResult(feed, Integer.valueOf(16777216));
				} else {
					listener.onResult(null, Integer.valueOf(268435457));
				}
			}
		} else if (exception != null) {
			if (listener != null) {
				listener.onError(exception, outcome);
			}
		}
	}

}
