/*
 * Back button handler that acts like the system back key, but only while the video controls are
 * visible.
 */
package com.cyvotia.app290563.activity;

import android.view.View;

final class VideoBackClickListener implements View.OnClickListener {
	final VideoViewActivityNew activity;
	
	VideoBackClickListener( VideoViewActivityNew activity ) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if( activity.controlsVisible ) {
			activity.onBackPressed();
		}
	}
}
