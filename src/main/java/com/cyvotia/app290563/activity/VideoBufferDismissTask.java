/*
 * Runs on the UI thread once buffering is judged sufficient. It closes the buffering dialog,
 * starts playback, shows the controls, schedules their auto-hide and sets the button to pause.
 */
package com.cyvotia.app290563.activity;

import com.cyvotia.app290563.R;

final class VideoBufferDismissTask implements Runnable {
	final VideoBufferTracker parent;
	
	VideoBufferDismissTask( VideoBufferTracker parent ) {
		this.parent = parent;
	}
	
	@Override
	public final void run() {
		parent.preparedListener.dialog.dismiss();
		parent.preparedListener.activity.videoView.start();
		parent.preparedListener.activity.showControls();
		parent.preparedListener.activity.scheduleHide();
		parent.preparedListener.activity.playButton.setImageResource(R.drawable.pause_icon);
	}
}
