/*
 * Holds the item to load, the listener to notify and the Android context for one queued load. Only
 * the three-argument constructor sets the fields, and getters read them.
 */
package com.cyvotia.app290563.cache.loader;

import android.content.Context;

import com.cyvotia.app290563.listener.ResultListener;

public final class LoadRequest {

    private ResultListener listener;
    private Loadable      persistable;
    private Context context;

    public LoadRequest(Loadable persistable, ResultListener listener, Context context) {
    	this();
        this.listener = listener;
        this.persistable = persistable;
        this.context = context;
    }
    
    public LoadRequest() { }

    public final ResultListener getListener() {
        return this.listener;
    }

    public final Loadable getPersistable() {
        return this.persistable;
    }

    public final Context getContext() {
    	return this.context;
    }
    
}
