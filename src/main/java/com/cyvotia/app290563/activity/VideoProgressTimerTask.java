package com.cyvotia.app290563.activity;

import java.util.TimerTask;

final class VideoProgressTimerTask extends TimerTask {
	final VideoViewActivityNew activity;

	private VideoProgressTimerTask( VideoViewActivityNew activity ) {
		this.activity = activity;
	}

	// Package-level entry point to the private constructor.
	VideoProgressTimerTask( VideoViewActivityNew activity, byte unused ) {
		this(activity);
	}

	@Override
	public final void run() {
		// Timer threads must not touch views, so the display update is posted to the UI thread.
		activity.runOnUiThread(new VideoProgressTask(this));
	}
}
