/*
 * Hides a view once an animation on it finishes by setting it to GONE, which also takes it out of
 * layout. The start and repeat events do nothing.
 */
package com.cyvotia.app290563.activity;

import android.view.View;
import android.view.animation.Animation;

final class FadeOutListener implements Animation.AnimationListener {
	final BaseActivity activity;
	
	final View view;
	
	FadeOutListener( BaseActivity activity, View view ) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		// Hidden once faded or slid out, so the view no longer takes touches.
		view.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) { }

	@Override
	public final void onAnimationStart(Animation animation) { }

}
