/*
 * Serves feeds from the local store through FeedManager. Synchronous lookups return null and
 * report errors to ErrorReporter, while loadFeed runs a FeedLoadTask that also downloads missing
 * feeds. At most one task is kept; starting a new load or calling clear cancels the previous one.
 */
package com.cyvotia.app290563.feedcache;

import android.content.Context;

import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.listener.ResultListener;
import com.cyvotia.app290563.feed.FeedManager;
import com.cyvotia.app290563.feed.FeedStore;
import com.cyvotia.app290563.feed.components.Entity;
import com.cyvotia.app290563.feed.components.Feed;

import java.sql.SQLException;

/**
 * A feed store that reads feeds from the local database and downloads them when they are not stored yet.
 */
public final class FeedLoader implements FeedStore {

	private Context context;
	private FeedLoadTask loadTask;

	public FeedLoader(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns null when no feed is stored for the identifier; with feedOnly true the entries are
	 * not loaded.
	 */
	static Feed loadFeed(String identifier, boolean feedOnly) throws SQLException {
		Feed feed = FeedManager.getInstance().getFeed(identifier);
		if(feed != null && !feedOnly) {
			feed.setEntries(FeedManager.getInstance().getFeedEntries(feed));
		}
		
		return feed;
	}

	@Override
	public final Feed getFeed(String identifier) {
		Feed feed = null;
		try {
			feed = loadFeed(identifier, false);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		return feed;
	}

	@Override
	public final Feed findFeed(String searchTerm) {
		Feed feed = null;
		try {
			// The search term is looked up as an identifier, without entries.
			feed = loadFeed(searchTerm, true);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		return feed;
	}

	@Override
	public final Entity getEntity(String feedUrl, String entryUrl) {
		Entity entity = null;
		try {
			// Only entryUrl is used for the lookup.
			entity = FeedManager.getInstance().getEntity(entryUrl);
		} catch (SQLException e) {
			ErrorReporter.report(e);
		}
		return entity;
	}

	@Override
	public final void loadFeed(String identifier, ResultListener callback) {
		// Stop any already running loading task.
		if (loadTask != null) {
			clear();
		}
		
		// Start the new task.
		loadTask = new FeedLoadTask(this, this.context, callback);
		loadTask.execute(new String[]{identifier});
	}

	@Override
	public final void clear() {
		// Stop any already running loading task.
		if (loadTask != null) {
			// A task cancelled this way does not reach onPostExecute, so its listener gets no
			// onResult or onError.
			loadTask.cancel(true);
			loadTask = null;
		}
	}

}
