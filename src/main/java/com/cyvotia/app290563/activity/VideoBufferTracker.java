/*
 * Progress monitor for the video view that drives both the buffering dialog and the seek bar. Each
 * buffer update either marks the activity ready and posts the dismiss task, or posts a progress
 * message; dialog changes are posted through runOnUiThread.
 */
package com.cyvotia.app290563.activity;

import android.widget.VideoView;

import com.cyvotia.app290563.lifecycle.LogService;
import com.cyvotia.app290563.media.video.MediaProgressMonitor;

final class VideoBufferTracker extends MediaProgressMonitor {
	final VideoPreparedListener preparedListener;
	
	VideoBufferTracker( VideoPreparedListener prepared, VideoView view ) {
		super(view);
		preparedListener = prepared;
	}
	
	@Override
	public final void onBufferUpdate(final float bufferPercent) {
		LogService.getLogger().info("Video buffer at " + bufferPercent );
		
		// Playback is released when the activity's stored bufferPercent is zero or less, or the
		// reported buffer exceeds 10; setting ready keeps this from running twice.
		if( !preparedListener.activity.ready && ( preparedListener.activity.bufferPercent <= 0.0f || bufferPercent > 10.0f ) ) {
			preparedListener.activity.ready = true;
			preparedListener.activity.runOnUiThread(new VideoBufferDismissTask(this) );
		} else {
			// Progress is shown against the 10% target: a buffer of 5 becomes 50.
			final float percent = ( bufferPercent / 10.0f ) * 100.0f;
			preparedListener.activity.runOnUiThread(new VideoBufferMessageTask(this,percent));
		}
		
		// Buffer is 0–100: 40 with a max of 1000 gives 400.
		float secondaryBufferRatio = bufferPercent / 100.0f;
		int bufferPos = (int) (preparedListener.seekBar.getMax() * secondaryBufferRatio );
		
		preparedListener.seekBar.setSecondaryProgress( bufferPos );
	}
	
	@Override
	public final void onPosition(float percentElapsed) {
		// Here the value is a 0–1 fraction: 0.25 of 1000 gives 250.
		int progressPos = (int) (preparedListener.seekBar.getMax() * percentElapsed);
		preparedListener.seekBar.setProgress( progressPos );
	}
}
