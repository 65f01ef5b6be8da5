/*
 * Holds the sessions waiting to be sent, in arrival order, and can refill itself from session
 * files in the app's files directory. restore reads each accepted file into a Session and queues
 * it. A file that fails to read is reported and skipped, so the other files still load.
 */
package com.cyvotia.app290563.session;

import android.content.Context;

import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.lifecycle.LogService;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue {

    private Queue<Session> queue = new ConcurrentLinkedQueue<Session>();

    public final synchronized void add(Session session) {
        this.queue.add(session);
    }

    public final synchronized Session poll() {
        return queue.poll();
    }

    public final synchronized void restore(Context ctx) {
        File[] files = ctx.getFilesDir().listFiles(new SessionFileFilter());
        // listFiles returns null when the directory can't be listed, and then nothing is restored.
        if(files != null) {
            for(File f : files) {
                try {
                    Session session = new Session(f.getName());
                    LogService.getLogger().info("Restoring session from file [" + f.getName() + "]");
                    session.read(ctx);
                    this.queue.add(session);
                } catch(Exception e) {
                    ErrorReporter.report(e);
                }
            }
        }
    }

    public final boolean isEmpty() {
        return this.queue.isEmpty();
    }

}
