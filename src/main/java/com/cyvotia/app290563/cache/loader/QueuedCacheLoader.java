/*
 * Cache whose load call answers directly for an item already in the cache or queues a background
 * load for it. Missing items get 268435457, items judged not loadable get their current state, and
 * loaded items get 16777232. Any other item has its attempt count raised and goes to the
 * LoadTaskQueue created in start. The direct answers call onProgress and then onResult on the
 * caller's thread.
 */
package com.cyvotia.app290563.cache.loader;

import android.content.Context;

import com.cyvotia.app290563.cache.BaseCache;
import com.cyvotia.app290563.listener.ResultListener;
import com.cyvotia.app290563.lifecycle.LogService;

public class QueuedCacheLoader extends BaseCache {
	
	private LoadTaskQueue queue;
	
	private int maxAttempts = 5;
	
	public QueuedCacheLoader(Context context, int initialCapacity, int maxSize) {
		super(context, initialCapacity, maxSize);
	}
	
	@Override
	public void start(Context context) {
		super.start(context);
		queue = new LoadTaskQueue();
		queue.start();
	}

    public final void cancelCurrentLoad() {
    	if (queue != null) {
    		queue.cancelCurrent();
    	}
    }
    
    /**
     * Queuing needs start to have run, since the queue is created there.
     */
    public final void load(Comparable key, ResultListener listener) {

        Loadable cacheItem = (Loadable) super.get(key);

        if (cacheItem != null) {
            int currentState = cacheItem.getState();
            boolean okToLoad = shouldForceLoad();
            
            if (!okToLoad) {
                // Already loaded items are always handed out
                okToLoad = (cacheItem.getState() & 0x11000000) == 16777216;
                if (!okToLoad) {
                    // A limit of zero or less means unlimited. With the default of 5, an item with
                    // 5 attempts still loads and one with 6 is refused. In this method, attempts
                    // rise only when a load is queued.
                    if (this.maxAttempts <= 0 || cacheItem.getAttempts() <= this.maxAttempts) {
                        okToLoad = true;
                    } else {
                        LogService.getLogger().warn("Max attempts for [" + key + "] of [" +
                                                            this.maxAttempts +
                                                            "] exceeded");
                    }
                }
            }
            
            if (okToLoad) {
            	Context context = super.context;
                if (cacheItem.isLoaded()) {
                	listener.onProgress(cacheItem, 16777232);
                	listener.onResult(cacheItem, 16777232);
                } else {
                    cacheItem.incrementAttempts();
                    // dead becomes true only when the worker's loop ends, so a stopped worker is
                    // replaced before queuing.
                    if (queue.isDead()) {
                        LogService.getLogger().info("CacheableLoadDataTaskQueue is dead!  Restarting");
                        queue.start();
                    }
                    queue.enqueue(new LoadRequest(cacheItem, listener, context));
                }
            } else {
                // The cached item exists, just return the state
                listener.onProgress(cacheItem, currentState);
                listener.onResult(cacheItem, currentState);
            }
        } else {
            listener.onProgress(null, 268435457);
            listener.onResult(null, 268435457);
        }
    }

	protected boolean shouldForceLoad() {
		return false;
	}
	
    public final void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }
}
