package com.cyvotia.app290563.filecache;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app290563.lifecycle.LogService;
import com.cyvotia.app290563.util.StorageUtils;

import java.io.File;

/**
 * Places the cache directory on the SD card under the application's
 * package name.  This will fall back to {@link DefaultCacheDirProvider}
 * if external storage is unavailable or the directory cannot be created.
 */
public class ExternalStorageCacheDir extends DefaultCacheDirProvider {
    protected File cacheDir = null;

    @Override
    public File getCacheDir(Context context) {
        // Resolved once per instance; later calls return the cached directory.
        if (this.cacheDir == null) {
            if (StorageUtils.isExternalStorageMounted()) {
                // Example: package "com.example" gives <external
                // storage>/Android/data/com.example/cache/.
                this.cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                        "/Android/data/" +
                        context.getPackageName() +
                        "/cache/");
                if (!cacheDir.exists()) {
                    if (!cacheDir.mkdirs()) {
                        LogService.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
                        // A failed mkdirs falls back to the parent provider, whose result replaces
                        // the cached value.
                        this.cacheDir = super.getCacheDir(context);
                    }
                }
            } else {
                this.cacheDir = super.getCacheDir(context);
            }
        }

        return cacheDir;
    }
}
