/*
 * When playback completes, it rewinds the video to the start and shows the play icon, so the next
 * tap replays from the beginning.
 */
package com.cyvotia.app290563.activity;

import android.media.MediaPlayer;

import com.cyvotia.app290563.R;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoViewActivityNew activity;
	
	VideoCompletionListener( VideoViewActivityNew activity ) {
		this.activity = activity;
	}
	
	@Override
	public final void onCompletion(MediaPlayer player) {
		activity.videoView.seekTo(0);
		activity.playButton.setImageResource(R.drawable.play_icon);
	}
}
