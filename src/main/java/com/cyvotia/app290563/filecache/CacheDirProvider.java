package com.cyvotia.app290563.filecache;

import android.content.Context;

import java.io.File;

/**
 * Supplies the cache directory for a context.
 */
public interface CacheDirProvider {
    /**
     * Returns the directory to use for cached files for the given context.
     */
    File getCacheDir(Context context);
}
