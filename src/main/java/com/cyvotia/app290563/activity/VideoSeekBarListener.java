/*
 * Seek bar listener that lets the user scrub the video. Starting a drag cancels the auto-hide and
 * pauses the progress monitor, and releasing seeks to the matching time.
 */
package com.cyvotia.app290563.activity;

import android.widget.SeekBar;

final class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final VideoViewActivityNew activity;

	VideoSeekBarListener( VideoViewActivityNew activity ) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// no-op
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		activity.cancelHide();
		
		if( activity.controlsVisible && activity.videoView.isPlaying() ) {
			activity.progressMonitor.pauseMonitor();
		}
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		if( activity.controlsVisible ) {
			// Example: progress 250 of a max of 1000 on a 60000 ms video seeks to 15000 ms.
			float progressPercent = (float)seekBar.getProgress() / (float)seekBar.getMax();
			int duration = (int)(progressPercent * (float)activity.videoView.getDuration());
			activity.videoView.seekTo(duration);
			
			// The monitor resumes only if playback continued, and auto-hide is rescheduled
			// afterward.
			if( activity.videoView.isPlaying() ) {
				activity.progressMonitor.resumeMonitor();
			}
			
			activity.scheduleHide();
		}		
	}
}
