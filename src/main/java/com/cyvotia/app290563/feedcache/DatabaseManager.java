/*
 * Holds one process-wide OrmLite open helper, created lazily with double-checked locking and
 * closed by release, so the next getHelper call builds a fresh one.
 */
package com.cyvotia.app290563.feedcache;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public final class DatabaseManager {

	private static final DatabaseManager instance = new DatabaseManager();
	private OpenHelperManager.SqliteOpenHelperFactory factory;

	// volatile, so the unlocked check in getHelper never sees a partly built helper
	private volatile OrmLiteSqliteOpenHelper helper = null;

	private DatabaseManager() {

	}

	public static final DatabaseManager getInstance() {
		return instance;
	}

	/**
	 * Affects only the next helper built; once a helper exists it is kept until release.
	 */
	public final void setFactory(OpenHelperManager.SqliteOpenHelperFactory factory) {
		this.factory = factory;
	}

	public final OrmLiteSqliteOpenHelper getHelper(Context context) {
		if (helper == null) {
			synchronized (this) {
				if (helper == null) {
					if (factory == null) {
						// Falls back to OrmLite's ClassNameProvidedOpenHelperFactory when
						// setFactory was not called first.
						factory = new ClassNameProvidedOpenHelperFactory();
					}
					helper = factory.getHelper(context);
				}
			}
		}
		return helper;
	}

	public final void release() {
		synchronized (this) {
			if (helper != null) {
				try {
					helper.close();
				} catch (NullPointerException e) {
					// Ignored; the helper is dropped either way.
				}
				// Cleared even if close threw, so getHelper will create a new helper.
				helper = null;
			}
		}
	}

}
