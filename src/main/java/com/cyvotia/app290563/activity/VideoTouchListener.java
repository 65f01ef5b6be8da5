/*
 * A touch down on the video shows the controls and restarts their auto-hide. Returning false lets
 * other handlers still receive the touch.
 */
package com.cyvotia.app290563.activity;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener {
	final VideoViewActivityNew activity;

	VideoTouchListener( VideoViewActivityNew activity ) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if( event.getAction() == MotionEvent.ACTION_DOWN ) {
			activity.showControls();
			activity.scheduleHide();
		}
		return false;
	}
}
