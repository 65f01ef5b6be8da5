/*
 * Chooses and holds the cache-directory provider for the running platform version. The choice is
 * made on the first start and kept until stop, and getImpl returns null outside that span.
 */
package com.cyvotia.app290563.lifecycle;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app290563.filecache.CacheDirProvider;
import com.cyvotia.app290563.filecache.ExternalCacheDir;
import com.cyvotia.app290563.filecache.ExternalStorageCacheDir;

public final class PlatformModule extends ServiceBase
{
	private CacheDirProvider impl;
	
	@Override
	protected final boolean doStart(Context context) {
		if(impl == null) {
			// ECLAIR_MR1 is API level 7, so level 8 and later get ExternalCacheDir and older
			// devices get ExternalStorageCacheDir.
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
				impl = new ExternalCacheDir();
			}else {
				impl = new ExternalStorageCacheDir();
			}
		}
		return true;
	}

	@Override
	protected final void doStop(Context context) {
		this.impl = null;
	}
	
	public final CacheDirProvider getImpl() {
		return impl;
	}
}
