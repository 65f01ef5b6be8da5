package com.cyvotia.app290563.cache.loader;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import com.cyvotia.app290563.error.ErrorReporter;

/**
 * Daemon thread that runs one LoadTask at a time and blocks on get, so loads never overlap.
 */
final class QueueWorker extends Thread {

    final LoadTaskQueue owner;

    public QueueWorker(LoadTaskQueue owner) {
        super("CacheableLoadDataTaskQueue");
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.running = true;
        this.owner.dead = false;

        while (this.owner.running) {
            while (!this.owner.pending.isEmpty()) {
                LoadRequest request = this.owner.pending.poll();

                this.owner.currentTask = new LoadTask();
                this.owner.currentTask.execute(request);

                try {
					// Blocking here keeps currentTask pointing at the running task, so
					// cancelCurrent can reach it.
					this.owner.currentTask.get();
				} catch (InterruptedException e) {
					// Thread stopped
				} catch (CancellationException e) {
					// Just continue to the next item
				} catch (ExecutionException e) {
					// Just continue to the next item
	                ErrorReporter.report(e);
				} catch (Exception e) {
					// Just continue to the next item
	                ErrorReporter.report(e);
				}
            }

            if (this.owner.running) {
                // Waits on itself, the same monitor that enqueue and start lock and notify.
                // running and the queue are checked again under the lock so a stop set by start,
                // or a request enqueued since the drain, is not slept through.
                synchronized (this) {
                    if (this.owner.running && this.owner.pending.isEmpty()) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            // Thread stopped 
                        }
                    }
                }
            }
        }

        // Marks the queue dead so QueuedCacheLoader restarts it on the next load.
        this.owner.dead = true;
    }
}
