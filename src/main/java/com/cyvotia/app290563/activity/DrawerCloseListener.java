/*
 * Recomputes the shared refresh rectangle once the sliding drawer finishes closing. It hands the
 * image view and the Rect to the static MainActivity.updateRefreshRect, so later slider touches
 * are tested against the closed position.
 */
package com.cyvotia.app290563.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app290563.ui.CustomImageView;

final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
	final MainActivity activity;

    final CustomImageView view;

    final Rect rect;

    DrawerCloseListener( MainActivity activity, CustomImageView view, Rect rect ) {
        this.activity = activity;
        this.view = view;
        this.rect = rect;
    }

	@Override
	public final void onDrawerClosed() {
        MainActivity.updateRefreshRect(view, rect);
	}
}
