/*
 * Touch listener for the slider. It refreshes the feed when a press lands inside the shared
 * refresh rectangle, which the drawer and layout listeners keep current; every other touch passes
 * through.
 */
package com.cyvotia.app290563.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app290563.lifecycle.LogService;

final class SliderTouchListener implements View.OnTouchListener {
	final MainActivity activity;

    final Rect rect;

    SliderTouchListener( MainActivity activity, Rect rect ) {
        this.activity = activity;
        this.rect = rect;
    }

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if( event.getAction() == MotionEvent.ACTION_DOWN ) {
			if( LogService.getLogger().isLoggable() ) {
				int refAbsoluteX = (int) event.getRawX();
				int refAbsoluteY = (int) event.getRawY();
				LogService.getLogger().debug("Slider touch at [" + refAbsoluteX + "," + refAbsoluteY + "]");
			}
			// Raw screen coordinates are tested, so the rect has to be held in screen coordinates,
			// not view-local ones.
			if( rect.contains( (int)event.getRawX(), (int)event.getRawY() ) ) {
				if( LogService.getLogger().isLoggable() ) {
					LogService.getLogger().debug("Refresh touched");
				}
				activity.refreshFeed();
				// Returning true consumes the press, so the slider does not also act on it.
				return true;
			}
		}
		return false;
	}
}
