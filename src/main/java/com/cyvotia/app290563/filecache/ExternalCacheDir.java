package com.cyvotia.app290563.filecache;

import android.content.Context;

import com.cyvotia.app290563.lifecycle.LogService;
import com.cyvotia.app290563.util.StorageUtils;

import java.io.File;

/**
 * Places the cache directory in the context's external cache directory.
 * This will fall back to {@link ExternalStorageCacheDir} if no external
 * cache directory is available, it cannot be created, or external
 * storage is unavailable.
 */
public final class ExternalCacheDir extends ExternalStorageCacheDir {
    @Override
    public final File getCacheDir(Context context) {
        // Resolved once per instance; later calls return the cached directory.
        if (this.cacheDir == null) {
            if (StorageUtils.isExternalStorageMounted()) {
                this.cacheDir = context.getExternalCacheDir();
                if (this.cacheDir != null && !cacheDir.exists()) {
                    if (!cacheDir.mkdirs()) {
                        LogService.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
                        this.cacheDir = super.getCacheDir(context);
                    }
                } else if (this.cacheDir == null) {
                    // The platform returned no external cache directory, so the parent's SD-card
                    // path is used instead.
                    this.cacheDir = super.getCacheDir(context);
                }
            } else {
                // Without mounted storage the parent is still asked, and it falls back further
                // itself.
                this.cacheDir = super.getCacheDir(context);
            }
        }

        return this.cacheDir;
    }
}
