/*
 * Opens the app's database when the module starts and closes it when it stops. doStart reads the
 * database name and version from the config provider. It then installs a HelperFactory in
 * DatabaseManager that reads those two fields back, asks the manager for a helper, and, once a
 * helper exists, starts a PurgeEntriesTask. Start succeeds only if a helper came back. doStop
 * cancels the task, releases the manager and clears ORMLite's DAO cache, and getDatabaseHelper
 * exposes the helper obtained at start.
 */
package com.cyvotia.app290563.lifecycle;

import android.content.Context;

import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.feed.PurgeEntriesTask;
import com.cyvotia.app290563.feedcache.DatabaseManager;
import com.cyvotia.app290563.util.Codec;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

public final class DatabaseModule extends ServiceBase {
	private PurgeEntriesTask purgeTask = null;
	private OrmLiteSqliteOpenHelper helper;
	/**
	 * Package-private so HelperFactory can read it; it is 1 when "db.version" is not configured.
	 */
	int dbVersion;
	String dbName;
	private boolean useRandomName = false; 
	
	@Override
	public final boolean isEnabled() {
		return false;
	}
	@Override
	protected final boolean doStart(Context context) {
		dbVersion = ServiceRegistry.getInstance().getAppConfig().getConfigProvider().getIntProperty("db.version", 1);
		if (useRandomName)
			dbName = Codec.encodeBytes( String.valueOf(Math.random()).getBytes());
		else {
			dbName = ServiceRegistry.getInstance().getAppConfig().getConfigProvider().getStringProperty("db.name", "app.db");					
		}
		// The factory reads dbName and dbVersion from this module, so both must be set before
		// getHelper runs.
		HelperFactory factory = new HelperFactory(this);
		DatabaseManager.getInstance().setFactory(factory);
		helper = DatabaseManager.getInstance().getHelper(context);
		
		if(helper != null) {				
			if(!useRandomName) {
				// Asks a task left from an earlier start to stop before the field is replaced, so
				// it is not left running beside the new one.
				if(purgeTask != null) {
					purgeTask.cancel(true);
				}
				purgeTask = new PurgeEntriesTask();
				purgeTask.execute(context);				
			}			
		}
		return helper != null;
	}

	@Override
	protected final void doStop(Context context) throws IOException {
		try {
			if(purgeTask != null) {
				purgeTask.cancel(true);
				purgeTask = null;
			}
			DatabaseManager.getInstance().release();
		}catch(Exception e) {
			ErrorReporter.report(e);
		}finally {
			// Runs even when release fails, so DAOs cached by ORMLite are not handed out again
			// after the next start creates a new helper.
			DaoManager.clearCache();
		}
		super.doStop(context);
	}
	
	public final OrmLiteSqliteOpenHelper getDatabaseHelper() {
		return helper;
	}
}
