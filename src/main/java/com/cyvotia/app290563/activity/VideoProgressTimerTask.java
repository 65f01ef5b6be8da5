/*
 * Timer task that runs on the timer's thread and posts the hide step to the UI thread, where views
 * may change.
 */
package com.cyvotia.app290563.activity;

import java.util.TimerTask;

final class VideoProgressTimerTask extends TimerTask {
	final VideoViewActivityNew activity;

	VideoProgressTimerTask( VideoViewActivityNew activity ) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.runOnUiThread(new VideoProgressTask(this));
	}
}
