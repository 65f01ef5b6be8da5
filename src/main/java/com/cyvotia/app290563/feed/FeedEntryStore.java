/*
 * Database side of a CollectionSyncer for one feed. It works on Entity rows keyed by url and on
 * FeedEntity rows that link them to the feed. getStoredItems lists the urls already linked to the
 * feed, and extractIdentifiers tells which urls in a given entity collection already exist.
 * update, insert and delete each run a Callable task as one ORMLite transaction. SQL failures go
 * to ErrorReporter and become a null or zero result rather than being thrown.
 */
package com.cyvotia.app290563.feed;

import android.content.Context;

import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.feed.components.Entity;
import com.cyvotia.app290563.feed.components.Feed;
import com.cyvotia.app290563.feed.components.FeedEntity;
import com.cyvotia.app290563.feedcache.CollectionSyncer;
import com.cyvotia.app290563.feedcache.DatabaseManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

public final class FeedEntryStore extends CollectionSyncer {
    /**
     * Passed to queryRaw because the IN list is written into the SQL text and needs no bound
     * arguments.
     */
    private static final String[] EMPTY_ARGS = new String[0];
    
    private TransactionManager transactions;
    private OrmLiteSqliteOpenHelper databaseHelper;

    /**
     * Package-private so that InsertEntriesTask, UpdateEntriesTask and MarkReadTask can reach the
     * feed and the DAOs.
     */
    Feed feed;
    Dao entityDao;
    Dao feedEntityDao;
    
    public FeedEntryStore(Context context, Feed feed)
            throws SQLException
    {
        databaseHelper = DatabaseManager.getInstance().getHelper(context);
        entityDao = databaseHelper.getDao(Entity.class);
        feedEntityDao = databaseHelper.getDao(FeedEntity.class);
        this.feed = feed;        
        
        transactions = new TransactionManager(databaseHelper.getConnectionSource());
    }

    @Override
    public final Collection getStoredItems()
    {
    	TreeSet urls = null;
    	
    	GenericRawResults results = null;
    	
    	try
    	{
    		// Follows FeedEntity links from the feed id to entity urls, so entities that belong
    		// only to other feeds are left out.
    		results = entityDao.queryRaw("SELECT E.url FROM Entity E INNER JOIN FeedEntity FE ON FE.entity_id = E.url INNER JOIN Feed F ON F.id = FE.feed_id WHERE F.id=?",
    				new String[] { String.valueOf(feed.getId()) });
    		urls = new TreeSet();
    		
    		for (Iterator iterator = results.getResults().iterator(); iterator.hasNext();)
    		{
    			// Each raw row is a String array in SELECT order; column 0 is the url.
    			String url = ((String[])iterator.next())[0];
    			urls.add(url);
    		}
    	}
    	catch(SQLException e) { ErrorReporter.report(e); } 
    	finally
    	{
    		try { if (results != null) results.close(); }
    		catch(SQLException e) { ErrorReporter.report(e); }
    	}
    	
    	// Null when the query fails; otherwise a sorted set of urls, which is empty if the feed
    	// has none.
    	return urls;
    }

    @Override
    public final Collection extractIdentifiers( Collection entities )
    {
        TreeSet urls = null;
        GenericRawResults results = null;
        // Null or empty input skips the query and returns null, not an empty set.
        if (entities != null && entities.size() > 0)
            try {
                StringBuilder stringbuilder = new StringBuilder();
                stringbuilder.append("SELECT E.url FROM Entity E WHERE E.url IN (");
                int i = 0;
                Entity entity;
                for (Iterator iterator = entities.iterator(); iterator.hasNext(); i++) {
                    entity = (Entity)iterator.next();
                    // Example: two entities with urls x and y build IN ('x','y').
                    if (i > 0) {
                        stringbuilder.append(",");
                    }
                    stringbuilder.append("'");
                    // escape quotes so the url cannot break out of the SQL literal
                    stringbuilder.append(String.valueOf(entity.getUrl()).replace("'", "''"));
                    stringbuilder.append("'");
                }

                stringbuilder.append(")");
                results = entityDao.queryRaw(stringbuilder.toString(),EMPTY_ARGS);
                urls = new TreeSet();
                String url;
                // Each row's url is added in the loop's update step, after the body has read it.
                for (Iterator iterator = results.getResults().iterator(); iterator.hasNext(); urls.add(url)) {
                    String row[] = (String[])iterator.next();
                    url = row[0];
                }

            } catch (SQLException e) {
            	ErrorReporter.report(e);
            } finally {
                if (results != null) try {
                    results.close();
                } catch (SQLException e) {
                	ErrorReporter.report(e);
                }
            }
        // Holds only those input urls that already have an Entity row; null on SQL failure.
        return urls;
    }
    
    @Override
    public final int update(Collection collection)
    {
        int i = 0;
        if (collection != null)
            try {
            	// ORMLite undoes the transaction's writes when the task throws, and 0 is returned.
            	i = ((Integer) transactions.callInTransaction(new UpdateEntriesTask(this, collection))).intValue();
            } catch (SQLException e) {
            	ErrorReporter.report(e);
            }
        return i;
    }

    @Override
    public final int insert( Collection collection )
    {
        int i = 0;
        if (collection != null)
            try {

                i = ((Integer) transactions.callInTransaction(new InsertEntriesTask(this, collection))).intValue();
            } catch (SQLException e) {
            	ErrorReporter.report(e);
            }
        return i;
    }

    @Override
    public final int delete(Collection collection)
    {
        int i = 0;
        if (collection != null)
            try {
                // Nothing is removed here: MarkReadTask sets status 1 on each url it finds, and
                // EntryTrimmer later picks rows for purging by that status.
                i = ((Integer) transactions.callInTransaction(new MarkReadTask(this, collection))).intValue();
            } catch (SQLException e) {
            	ErrorReporter.report(e);
            }
        return i;
    }

}
