/*
 * Stop button handler that pauses the audio player, but only while the audio bar is shown.
 */
package com.cyvotia.app290563.activity;

import android.view.View;

final class WebAudioStopListener implements View.OnClickListener {
	final WebViewActivity webViewActivity;

	WebAudioStopListener( WebViewActivity activity ) {
		webViewActivity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if( webViewActivity.audioVisible ) {
			webViewActivity.audioPlayer.pause();
		}
	}
}
