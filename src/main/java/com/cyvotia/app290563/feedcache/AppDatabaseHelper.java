package com.cyvotia.app290563.feedcache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.error.WrappedException;
import com.cyvotia.app290563.lifecycle.LogService;
import com.cyvotia.app290563.statement.SqliteScriptExecutor;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

/**
 * Opens the database through ORMLite and creates or upgrades the schema from SQL scripts in the
 * app's assets.
 */
public final class AppDatabaseHelper extends OrmLiteSqliteOpenHelper {

	private Context context;
	private String databaseName;
	
	public AppDatabaseHelper(Context paramContext, String paramString, int paramInt) {
		// The null cursor factory makes SQLite use its default cursors.
		super(paramContext, paramString, null, paramInt);
		this.context = paramContext;
		this.databaseName = paramString;
	}

	@Override
	public final void onCreate(SQLiteDatabase paramSQLiteDatabase, ConnectionSource paramConnectionSource) {
		LogService.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + this.databaseName);
		SqliteScriptExecutor localSqliteScriptExecutor = new SqliteScriptExecutor(paramSQLiteDatabase, "db_create.xml");
		try {
			// A failing create script is reported rather than thrown, so opening the database goes
			// on.
			localSqliteScriptExecutor.runAssetScript(this.context);
		} catch (WrappedException localCyvoTiaException) {
			ErrorReporter.report(localCyvoTiaException);
		}
		onUpgrade(paramSQLiteDatabase, paramConnectionSource, 1, 0);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, ConnectionSource paramConnectionSource,
			int paramInt1, int paramInt2) {
		LogService.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
		// Runs db_update.xml only when the second version argument is greater than the first. An
		// equal or lower version does nothing.
		if (paramInt2 > paramInt1) {
			SqliteScriptExecutor localSqliteScriptExecutor = new SqliteScriptExecutor(paramSQLiteDatabase,
					"db_update.xml");
			try {
				localSqliteScriptExecutor.runAssetScript(this.context);
				return;
			} catch (WrappedException localCyvoTiaException) {
				// A failing update script is reported and not rethrown.
				ErrorReporter.report(localCyvoTiaException);
			}
		}
	}

}
