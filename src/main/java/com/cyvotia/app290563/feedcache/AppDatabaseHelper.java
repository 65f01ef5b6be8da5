/*
 * Builds and migrates the app's SQLite database by running XML asset scripts through
 * SqliteScriptExecutor. It runs db_create.xml when the database is first made and db_update.xml
 * when its version rises. Script failures are handed to ErrorReporter and swallowed, so opening
 * the database carries on after a failed script.
 */
package com.cyvotia.app290563.feedcache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.error.WrappedException;
import com.cyvotia.app290563.lifecycle.LogService;
import com.cyvotia.app290563.statement.SqliteScriptExecutor;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public final class AppDatabaseHelper extends OrmLiteSqliteOpenHelper {

	private Context context;
	private String databaseName;
	
	public AppDatabaseHelper(Context context, String databaseName, int databaseVersion) {
		// The null argument leaves the cursor factory at the platform default.
		super(context, databaseName, null, databaseVersion);
		this.context = context;
		this.databaseName = databaseName;
	}

	@Override
	public final void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		LogService.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + this.databaseName);
		SqliteScriptExecutor executor = new SqliteScriptExecutor(database, "db_create.xml");
		try {
			executor.runAssetScript(this.context);
		} catch (WrappedException e) {
			ErrorReporter.report(e);
		}
		// With oldVersion 1 and newVersion 0 the version check in onUpgrade is false, so this call
		// only logs and runs no update script.
		onUpgrade(database, connectionSource, 1, 0);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		LogService.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
		if (newVersion > oldVersion) {
			SqliteScriptExecutor executor = new SqliteScriptExecutor(database,
					"db_update.xml");
			try {
				executor.runAssetScript(this.context);
				return;
			} catch (WrappedException e) {
				ErrorReporter.report(e);
			}
		}
	}

}
