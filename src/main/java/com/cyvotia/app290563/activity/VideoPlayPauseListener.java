/*
 * Play/pause button handler that toggles playback and swaps the icon to match.
 */
package com.cyvotia.app290563.activity;

import android.view.View;

import com.cyvotia.app290563.R;

final class VideoPlayPauseListener implements View.OnClickListener {
	final VideoViewActivityNew activity;

	VideoPlayPauseListener( VideoViewActivityNew activity ) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Ignored while the controls are hidden or before buffering sets ready, so playback is
		// first started only by the dismiss task.
		if( activity.controlsVisible && activity.ready ) {
			boolean playing = activity.videoView.isPlaying();
				
			if( playing ) {
				activity.videoView.pause();
				activity.playButton.setImageResource(R.drawable.play_icon);
			} else {
				activity.videoView.start();
				activity.playButton.setImageResource(R.drawable.pause_icon);
			}
		}
	}
}
