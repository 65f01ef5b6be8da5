/*
 * Queues session records and hands them to a background sender thread. Start restores the queue
 * from storage, prepares a DefaultSessionRecorder as the transport, replaces any running sender
 * and queues a one-time new-download record. Each session start restores the queue again, queues
 * an OPEN session at most once per ten seconds and wakes the sender, and stop ends the sender
 * thread. sessionStore and transport are package-private because SessionSenderThread reads them.
 */
package com.cyvotia.app290563.lifecycle;

import android.content.Context;

import com.cyvotia.app290563.session.NewDownload;
import com.cyvotia.app290563.session.Session;
import com.cyvotia.app290563.session.SessionQueue;
import com.cyvotia.app290563.session.SessionSender;
import com.cyvotia.app290563.session.SessionType;
import com.cyvotia.app290563.session.http.DefaultSessionRecorder;

import java.io.IOException;

public final class SessionModule extends ServiceBase
{
	private SessionSenderThread sender = null;
	SessionQueue sessionStore;
	SessionSender transport;
		
	private long lastOpenTime = -1L;
	
	@Override
	protected final synchronized boolean doStart(Context context) throws IOException {
		sessionStore = new SessionQueue();
		sessionStore.restore(context);
		
		DefaultSessionRecorder recorder = new DefaultSessionRecorder();
		recorder.prepare();
		transport = recorder;
		
		// Tells a sender left from an earlier start to leave its loop instead of draining the
		// queue alongside the new one.
		if(sender != null) {
			sender.stopSending();
		}
		sender = new SessionSenderThread(this, context);
		// As a daemon the sender does not keep the JVM from exiting.
		sender.setDaemon(true);
		sender.start();

		// queue up new download session
		NewDownload newDownload = new NewDownload();
		// The record is only queued while its file is absent, and writing the file first makes
		// later starts skip this block.
		if (!newDownload.fileExists(context)) {
			// Write the new download session
			newDownload.write(context);			
			sessionStore.add(newDownload);
			sender.wakeUp();			
		}
		return true;
	}
	
	@Override
	public final void onSessionStart(Context context) throws IOException {
		super.onSessionStart(context);
		sessionStore.restore(context);
		
		long now = System.currentTimeMillis();
		// Example: opens at 0 ms and 4000 ms queue one OPEN session, and an open at 12000 ms
		// queues another, since only queued opens update lastOpenTime. The initial -1 lets the
		// first open always pass.
		if (now - lastOpenTime > (10 * 1000)) {
			lastOpenTime = now;
			Session appOpen = new Session(SessionType.OPEN);
			appOpen.start();
			appOpen.write(context);
			sessionStore.add(appOpen);
		}
		// Wakes the sender even when nothing new was queued, so records restored above still get
		// sent.
		sender.wakeUp();
		
	}
	
	@Override
	protected final void doStop(Context context) {
		if(sender != null) {
			sender.stopSending();
			sender = null;
		}
	}	
}
