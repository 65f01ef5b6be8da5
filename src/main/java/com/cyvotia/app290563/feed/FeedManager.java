/*
 * Coordinates feed loading between the UI and the database. loadFeed and loadAlbum show the loader
 * view, build a FeedLoader listener and hand the URL to the registry's FeedStore. fetchFeed,
 * reached from FeedDownloadTask or downloadFeed, downloads through the feed controller, stores the
 * feed, syncs its entries, re-reads them and reports through the ResultListener. The static
 * lookups query ORMLite DAOs by url.
 */
package com.cyvotia.app290563.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.activity.BaseActivity;
import com.cyvotia.app290563.cache.ResultMessages;
import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.data.SimpleUrlSource;
import com.cyvotia.app290563.listener.ResultListener;
import com.cyvotia.app290563.feed.components.Entity;
import com.cyvotia.app290563.feed.components.Feed;
import com.cyvotia.app290563.feed.components.FeedEntity;
import com.cyvotia.app290563.feed.loader2.FeedResult;
import com.cyvotia.app290563.feed.loader.FeedLoader;
import com.cyvotia.app290563.lifecycle.LogService;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public final class FeedManager {
/**
 * One eagerly built instance. currentLoader is its only state and only loadFeed sets it, so
 * loaders from loadAlbum are never recorded or cancelled.
 */
private static final FeedManager INSTANCE = new FeedManager();
    private FeedLoader currentLoader;

    public static final FeedManager getInstance() {
        return INSTANCE;
    }

    public final FeedLoader loadFeed(final BaseActivity activity, final String url, final String section, final boolean onLoadLogEvent) {
        LogService.getLogger().debug("Loading feed [" + url + "]");
        ((TextView) activity.findViewById(R.id.slider_text)).setText("Loading...");
        final View sliderRefresh = activity.findViewById(R.id.slider_refresh);
        final View sliderProgress = activity.findViewById(R.id.slider_progress);
        // Show the spinner and hide the refresh button during the load.
        sliderProgress.setVisibility(View.VISIBLE);
        sliderRefresh.setVisibility(View.GONE);

        // Cancelling makes the old loader drop later onMessage and onProgress calls, and the store
        // is cleared before the new load starts.
        if (this.currentLoader != null) {
            this.currentLoader.cancel();
            ServiceRegistry.getInstance().getFeedService().getFeedStore().clear();
        }
        ServiceRegistry.getInstance().getViewSwitcher().showView(R.id.loaderview);
        // 10001 and 10006 become the loader's successWhat and errorWhat message codes.
        this.currentLoader = new FeedLoader(activity, url, section, R.id.feedview, 10001, 10006, onLoadLogEvent);
        ServiceRegistry.getInstance().getFeedService().getFeedStore().loadFeed(url, this.currentLoader);
        return this.currentLoader;
    }

    public static void loadAlbum(final BaseActivity activity, final String url, final String section, final boolean onLoadLogEvent) {
        LogService.getLogger().debug("Loading album [" + url + "]");
        ((TextView) activity.findViewById(R.id.slider_text)).setText("Loading...");
        ServiceRegistry.getInstance().getViewSwitcher().showView(R.id.loaderview);
        // Bound to the album view with success code 10003, and the loader is not kept in
        // currentLoader.
        final FeedLoader feedLoader = new FeedLoader(activity, url, section, R.id.albumview, 10003, 10006, onLoadLogEvent);
        ServiceRegistry.getInstance().getFeedService().getFeedStore().loadFeed(url, feedLoader);
    }

    public static Feed getFeed(final String url) throws SQLException {
        final Dao feedDao = getFeedDao();
        return (Feed) feedDao.queryForFirst(feedDao.queryBuilder().where().eq("url", url).prepare());
    }

    public static Entity getEntity(final String url) throws SQLException {
        final OrmLiteSqliteOpenHelper helper = ServiceRegistry.getInstance().getDatabaseModule().getDatabaseHelper();
        final Dao entityDao = helper.getDao(Entity.class);
        return (Entity) entityDao.queryForFirst(entityDao.queryBuilder().where().eq("url", url).prepare());
    }

    private static Dao getFeedDao() throws SQLException {
        return ServiceRegistry.getInstance().getDatabaseModule().getDatabaseHelper().getDao(Feed.class);
    }

    public static List getFeedEntries(final Feed feed) throws SQLException {
        final OrmLiteSqliteOpenHelper helper = ServiceRegistry.getInstance().getDatabaseModule().getDatabaseHelper();
        final Dao entityDao = helper.getDao(Entity.class);
        final Dao feedEntityDao = helper.getDao(FeedEntity.class);
        final QueryBuilder entityIdQuery = feedEntityDao.queryBuilder();
        entityIdQuery.selectColumns("entity_id");
        entityIdQuery.where().eq("feed_id", feed.getId());
        final QueryBuilder entityQuery = entityDao.queryBuilder();
        // The subquery selects entity_id from this feed's link rows. Entities whose url is among
        // them and whose status isn't 1 are kept, newest pubdate first, with ties ordered by
        // oldest dateCreated.
        entityQuery.where().in("url", entityIdQuery).and().ne("status", 1);
        entityQuery.orderBy("pubdate", false);
        entityQuery.orderBy("dateCreated", true);
        return entityDao.query(entityQuery.prepare());
    }

    public final void refreshFeed(final Context context, final String url, final ResultListener callback) {
        // Runs fetchFeed off the UI thread; the callback later gets onResult from the task.
        new FeedDownloadTask(this, context, callback).execute(new String[]{url});
    }

    public final FeedResult downloadFeed(Context context, final String url, final ResultListener callback) {
        return fetchFeed(context, url, callback);
    }

    static FeedResult fetchFeed(Context context, final String url, final ResultListener callback) {
        FeedResult out = null;
        Feed feed = null;
        try {
            // The stored row is read first so that an existing feed is updated instead of created
            // again.
            feed = getFeed(url);
            out = (FeedResult) ServiceRegistry.getInstance().getFeedService().getFeedController().load(new SimpleUrlSource(url),
                    callback);
            // This is the same success test FeedLoader uses. Flags 0x01000000 mask to 16777216 and
            // pass, while 0x10000000 fails and goes to onError.
            if ((out.getFlags() & 0x11000000) == 16777216) {
                if (callback != null) {
                    callback.onMessage("Saving...");
                }
                final Feed downloaded = out.getFeed();
                if (downloaded != null) {
                    // On a first download the downloaded object itself is inserted. Otherwise the
                    // stored feed stays and only the entries are synced into it.
                    if (feed == null) {
                        feed = downloaded;
                        ServiceRegistry.getInstance().getDatabaseModule().getDatabaseHelper().getDao(Feed.class).create(feed);
                    }
                    new FeedEntryStore(context, feed).sync(downloaded.getEntries(), callback);
                }
                if (feed != null) {
                    // Entries are re-read from the database so the feed carries the stored,
                    // filtered order. This also runs when the download held no feed but a stored
                    // one existed.
                    feed.setEntries(getFeedEntries(feed));
                    feed.setLastUpdated(new Date());
                    getFeedDao().update(feed);
                }
                if (callback != null) {
                    callback.onProgress(feed, out.getFlags());
                }
            } else if (callback != null) {
                callback.onError(new Exception("Feed download failed with result [" + ResultMessages.getMessage(out.getFlags()) + "]"), out.getFlags());
            }

        } catch (SQLException e) {
            // Only SQLException is caught here; the callback gets the fixed code 268439569.
            ErrorReporter.report(e);
            if (callback != null)
                callback.onError(e, 268439569);
        }
        // out is null only when getFeed or load threw, so a normal return always yields a
        // FeedResult, in that case with flags 268435457.
        if (out != null) {
            // Carries the feed as settled above: the stored row, the newly created one, or null.
            out.setFeed(feed);
        } else {
            out = new FeedResult();
            out.setFlags(268435457);
        }
        return out;
    }
}
