/*
 * Persistent store whose file lives in the cache directory returned by the platform module, looked
 * up again on each call.
 */
package com.cyvotia.app290563.cache.store;

import android.content.Context;

import com.cyvotia.app290563.ServiceRegistry;

import java.io.File;

public final class AppCachePersistable extends PersistentStore {

	public AppCachePersistable(String name) {
		super(name);
	}
	
	@Override
	public final File getDirectory(Context context) {
		return ServiceRegistry.getInstance().getPlatformModule().getImpl().getCacheDir(context);
	}
}
