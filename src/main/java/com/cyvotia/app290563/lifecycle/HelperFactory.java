package com.cyvotia.app290563.lifecycle;

import android.content.Context;

import com.cyvotia.app290563.feedcache.AppDatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager.SqliteOpenHelperFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Builds each helper from the owner's current dbName and dbVersion, so changes to those fields
 * apply to the next helper it creates.
 */
final class HelperFactory implements SqliteOpenHelperFactory {
	final DatabaseModule owner;
	
	HelperFactory(DatabaseModule owner) {
		this.owner = owner;
	}
	
	@Override
	public final OrmLiteSqliteOpenHelper getHelper(Context context) {
		return new AppDatabaseHelper(context, owner.dbName, owner.dbVersion);
	}
}
