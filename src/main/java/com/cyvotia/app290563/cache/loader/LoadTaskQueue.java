/*
 * Serial load queue: enqueue adds requests and wakes a QueueWorker thread, which runs them one at
 * a time as LoadTasks and blocks on each result. The worker object is both the lock and the wait
 * monitor. The worker reads and writes the package fields running, dead, pending and currentTask.
 */
package com.cyvotia.app290563.cache.loader;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class LoadTaskQueue {

    private QueueWorker             worker;
    LoadTask						    currentTask;
    boolean running = false;
    boolean dead = false;
    ConcurrentLinkedQueue<LoadRequest> pending = new ConcurrentLinkedQueue<LoadRequest>();
    
    public final boolean enqueue(LoadRequest request) {
        boolean retval = false;

        // start must have run first, since the worker is the lock and the notify target.
        synchronized (this.worker) {
            retval = this.pending.add(request);
            this.worker.notifyAll();
        }

        return retval;
    }

    public final void start() {

    	if (running) {
	        synchronized (worker) {
	            running = false;
	            pending.clear();
	            cancelCurrent();
	            worker.notifyAll();
	        }
    	}

        worker = new QueueWorker(this);
        worker.setDaemon(true);
        worker.start();
    }

    public final boolean isDead() {
        return dead;
    }
    
    public final void cancelCurrent() {
        if (currentTask != null) {
        	currentTask.cancel(true);
        }
    }
}
