/*
 * Cache item that can load itself. It records the resulting int state and counts load attempts so
 * callers can limit retries.
 */
package com.cyvotia.app290563.cache.loader;

import android.content.Context;

import com.cyvotia.app290563.cache.CacheItem;
import com.cyvotia.app290563.listener.ResultListener;

public interface Loadable extends CacheItem {
    
    public int load(Context context, ResultListener resultListener);
    
    public void setState(int state);

    public boolean isLoaded();
    
	public int getState();
	
	public int getAttempts();	
    
    public void incrementAttempts();
}
