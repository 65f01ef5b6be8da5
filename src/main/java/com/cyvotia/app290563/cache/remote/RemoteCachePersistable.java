/*
 * Cache item keyed by its URL. Its load first asks subclasses for a cached state and goes to the
 * provider only when that state calls for it, fetching only while the network is connected. The
 * item persists its state, URL and last provider load time as a string map, and its file name is a
 * hash of the URL.
 */
package com.cyvotia.app290563.cache.remote;

import android.content.Context;

import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.cache.loader.Loadable;
import com.cyvotia.app290563.cache.store.AndroidCachePersistable;
import com.cyvotia.app290563.data.UrlSource;
import com.cyvotia.app290563.listener.ResultListener;
import com.cyvotia.app290563.lifecycle.LogService;
import com.cyvotia.app290563.lifecycle.NetworkState;
import com.cyvotia.app290563.util.Md5BigHash;

import java.util.HashMap;
import java.util.Map;

public abstract class RemoteCachePersistable extends AndroidCachePersistable implements Loadable, UrlSource{

    protected String url;
    
    protected int state        = 17895697;
    
    protected int attempts     = 0;
    
    /**
     * System time in milliseconds of the last provider load whose state passed the 16777216 check
     * in load; -1 before any such load.
     */
    protected long lastLoadTime = -1;
    
    @Override
    public final Comparable getKey() {
        return url;
    }
    
    @Override
    public final String getUrl() {
        return url;
    }
    
    public final void setUrl(String url) {
        this.url = url;
    }
    
    protected abstract int getCachedState(Context context);

    protected abstract int fetch(Context context, ResultListener listener);

    @Override
    public final int getState() {
        return this.state;
    }
    
    @Override
    public final void setState(int state) {
    	this.state = state;
    }
    
    @Override
    public final String getFileName() {
        return Md5BigHash.md5Hash(url);
    }   
    
    @Override
    public final void fromMap(Map<String, String> map) {
        // Each key must be present, because a missing result or time value makes the parse throw
        // NumberFormatException.
        state = Integer.parseInt((map.get("result")));
        lastLoadTime = Long.parseLong((map.get("lastTimeLoadedFromProvider")));
        url = map.get("url");
    }
    
    @Override
    public final Map<String,String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("result", String.valueOf(state));
        map.put("url", url);
        map.put("lastTimeLoadedFromProvider", String.valueOf(lastLoadTime));
        return map;
    }
    
    @Override
    public final int load(Context context, ResultListener resultListener) {
        // Three cases apply. If the bits under 0x11000000 equal 268435456, the provider's answer
        // replaces the state, whatever it is. A state of exactly 256 also reloads. Any other
        // cached state is returned as is, without contacting the provider.
        int retState = getCachedState(context);

        if ((retState & 0x11000000) == 268435456) {
        	retState = this.loadFromProvider(context, resultListener);
        	if ((retState & 0x11000000) == 16777216) {
        	    lastLoadTime = System.currentTimeMillis();
        	}
        }
        else if (retState == 256) {
            LogService.getLogger().warn(url + " has expired, force load from provider...");
        	int loadedState = this.loadFromProvider(context, resultListener);
            // Keep reporting the expired state unless the reload succeeded
            if ((loadedState & 0x11000000) == 16777216) {
                lastLoadTime = System.currentTimeMillis();
                retState = loadedState;
            }
        }
        
        return retState;
    }

    private final int loadFromProvider(Context context, ResultListener resultListener) {
    	int ret;
    	
    	// When offline, fetch is skipped and 268439824 is returned. Load then keeps 256 in the
    	// expiry branch but hands this code back in the other branch.
    	if (ServiceRegistry.getInstance().getNetworkStateService().getNetworkState().equals(NetworkState.CONNECTED)) {
    		ret = fetch(context, resultListener);
    	}
    	else {
    		ret = 268439824;
    	}
    	
    	return ret;    	
    }
    
    @Override
    public final boolean read(Context context) {
    	// Always returns true without opening the file, so onGet never reads the stored map back
    	// for this type.
    	return true;
    }
    
    @Override
    public final int getAttempts() {
    	return attempts;
    }
    
    @Override
    public final void incrementAttempts() {
    	attempts++;
    }
    
    
}
