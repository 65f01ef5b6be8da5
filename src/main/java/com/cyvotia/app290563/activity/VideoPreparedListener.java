/*
 * Once the media player is prepared, it creates a buffer tracker for the video view and starts it.
 * The tracker is stored on the activity, where the seek bar listener pauses and resumes it.
 */
package com.cyvotia.app290563.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoViewActivityNew activity;
	final SeekBar seekBar;
	final ProgressDialog dialog;

	VideoPreparedListener( VideoViewActivityNew activity, SeekBar seekBar, ProgressDialog dialog ) {
		this.activity = activity;
		this.seekBar = seekBar;
		this.dialog = dialog;
	}
	
	@Override
	public final void onPrepared(MediaPlayer player) {
        activity.progressMonitor = new VideoBufferTracker(this, activity.videoView);
        activity.progressMonitor.start();
    }
}
