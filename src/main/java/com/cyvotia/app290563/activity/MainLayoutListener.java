/*
 * Recomputes the shared refresh rectangle each time the custom image view reports a new layout.
 * The rect is rebuilt from the view through MainActivity.updateRefreshRect, not from the
 * contentRect passed in.
 */
package com.cyvotia.app290563.activity;

import android.graphics.Rect;

import com.cyvotia.app290563.ui.CustomImageView;

final class MainLayoutListener implements CustomImageView.OnLayoutListener {
	final MainActivity activity;

    final CustomImageView view;

    final Rect rect;

    MainLayoutListener( MainActivity activity, CustomImageView view, Rect rect ) {
        this.activity = activity;
        this.view = view;
        this.rect = rect;
    }

    @Override
    public final void onLayout(Rect contentRect) {
        MainActivity.updateRefreshRect(view, rect);
    }
}
