/*
 * Limits how many status-1 entries are kept in the local database; status 1 is what MarkReadTask
 * sets. The constructor gets the ORMLite helper, the Entity and FeedEntity DAOs and a
 * TransactionManager. trimTo reads the urls of status-1 rows through a raw cursor and keeps the
 * first maxEntries in the query's row order. It hands the remaining urls to FeedEntryPurger inside
 * one transaction.
 */
package com.cyvotia.app290563.feed;

import android.content.Context;
import android.database.Cursor;

import com.cyvotia.app290563.feed.components.Entity;
import com.cyvotia.app290563.feed.components.FeedEntity;
import com.cyvotia.app290563.feedcache.DatabaseManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;

public final class EntryTrimmer 
{
	private OrmLiteSqliteOpenHelper databaseHelper;
	private TransactionManager transactions;

	Dao entityDao;
	Dao feedEntityDao;
	
	public EntryTrimmer(Context context) 
	    throws SQLException 
	{
	    databaseHelper = DatabaseManager.getInstance().getHelper(context);
	    entityDao = databaseHelper.getDao(Entity.class);
	    feedEntityDao = databaseHelper.getDao(FeedEntity.class);

	    transactions = new TransactionManager(databaseHelper.getConnectionSource());
	}

	/**
	 * Nothing is collected when at most maxEntries status-1 rows exist. Otherwise the first
	 * maxEntries rows are kept and the rest collected: with maxEntries = 100 and 120 rows, 100 are
	 * kept and 20 collected.
	 */
	public final int trimTo( int maxEntries ) 
	    throws SQLException 
	{
		Cursor cursor = null;
		HashSet urls = null;
		try
		{
	    	cursor = databaseHelper.getReadableDatabase().rawQuery("SELECT E.url FROM Entity E where E.status=?", new String[] { String.valueOf(1) } );
	    	// Below maxEntries rows nothing is collected. At exactly maxEntries the skip loop runs
	    	// off the end, and isAfterLast stops the collection.
	    	if( cursor.getCount() >= maxEntries )
	    	{
	    		// skip the entries that are kept, collect the rest
	    		int k = -1;
	    		// k runs from 0 to maxEntries, so moveToNext is called maxEntries+1 times and the
	    		// cursor stops on the first row to collect. With 100, it stops on index 100, the
	    		// 101st row.
	    		while( k < maxEntries ) 
	    		{
	    			k++;
	    			if( !cursor.moveToNext() ) break;
	    		}
	    		
	    		if( !cursor.isAfterLast() )
	    		{
	    			urls = new HashSet();
	    			do urls.add( cursor.getString(0) );
	    			while( cursor.moveToNext() );
	    		}
	    	}

	    	cursor.close();
		}
		finally
		{
			// Closes the cursor when the query or the iteration throws; the isClosed check avoids
			// a second close after the normal path.
			if( cursor != null && !cursor.isClosed() )
				cursor.close();
		}
    	if (urls == null || urls.size() <= 0)
    		return 0;
	     
    	// The Integer from FeedEntryPurger is unboxed. When nothing was collected, no transaction
    	// is opened at all.
    	return ((Integer) transactions.callInTransaction(new FeedEntryPurger(this, urls))).intValue();
	}
}
