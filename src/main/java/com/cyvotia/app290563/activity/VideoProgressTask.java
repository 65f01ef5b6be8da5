/*
 * UI-thread step of the controls auto-hide timer; it hides the video controls.
 */
package com.cyvotia.app290563.activity;

final class VideoProgressTask implements Runnable {
	final VideoProgressTimerTask task;

	VideoProgressTask( VideoProgressTimerTask task ) {
		this.task = task;
	}
	
	@Override
	public final void run() {
        task.activity.hideControls();
    }
}
