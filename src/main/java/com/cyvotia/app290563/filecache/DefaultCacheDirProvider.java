/*
 * Returns the app's private cache directory from the given context. It keeps no state, so one
 * instance can serve any caller.
 */
package com.cyvotia.app290563.filecache;

import android.content.Context;

import java.io.File;

/**
 * The application's internal cache directory, the last fallback of the other providers.
 */
public class DefaultCacheDirProvider implements CacheDirProvider {
    @Override
    public File getCacheDir(Context context) {
        return context.getCacheDir();
    }
}
