/*
 * Click handler that hides the audio bar when it is visible; when the bar is hidden, the click
 * does nothing.
 */
package com.cyvotia.app290563.activity;

import android.view.View;

final class WebAudioToggleListener implements View.OnClickListener {
	final WebViewActivity webViewActivity;
	
	WebAudioToggleListener( WebViewActivity activity ) {
		webViewActivity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if( webViewActivity.audioVisible ) {
			webViewActivity.hideAudioBar();
		}
	}
}
