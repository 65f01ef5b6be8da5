package com.cyvotia.app290563.lifecycle;

import android.content.Context;

import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.session.Session;

/**
 * Drains the owner's queue and sends each session. A local record is deleted only after a
 * successful send. The thread waits when the queue is empty.
 */
final class SessionSenderThread extends Thread
{
	// true from the start, so a stopSending that comes before run is kept
	private boolean running = true;
	private Context context;
	final SessionModule owner;
	
	public SessionSenderThread(SessionModule owner, Context context) {
		super("Session Sender");
		this.owner = owner;
		this.context = context;
	}
	
	@Override
	public final void run() {
		while(running) {
			// running is checked for each item, so stopSending ends the drain after the current
			// session.
			while(!owner.sessionStore.isEmpty() && running) {
				Session session = owner.sessionStore.poll();
				if (owner.transport != null && session.needsSending()) {
					try {
						LogService.getLogger().info("Recording session of type [" + session.getType() + "] " + session.getStartTime());
						if (owner.transport.send(session)) {
							// If a send fails, the stored record is kept on disk.
							if (session.delete(context)) {
								LogService.getLogger().info("Destroyed local session record " + session.getStartTime());
							}
						}
					} catch (Exception e) {
						ErrorReporter.logWithDetail("Failed to record session", e);
					}
				}
				else {
					LogService.getLogger().warn("No transport for session recording");
				}
			}

			synchronized (this) {
				// Checked under the same lock stopSending and wakeUp use, so a stop or a session that
				// arrives before the wait is not missed.
				if (running && owner.sessionStore.isEmpty()) {
					try {
						wait();
					} catch (InterruptedException e) {}
				}
			}
		}
		
	}

	public final synchronized void stopSending() {
		running = false;
		notifyAll();
	}
		
	public final synchronized void wakeUp() {
		notifyAll();
	 }
}
