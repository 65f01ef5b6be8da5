/*
 * Animation listener that makes its view visible as soon as an animation starts, so a fade-in
 * shows from its first frame; end and repeat events are ignored.
 */
package com.cyvotia.app290563.activity;

import android.view.View;
import android.view.animation.Animation;

final class FadeInAnimationListener implements Animation.AnimationListener {
	final VideoViewActivityNew videoActivity;
	
	final View view;
	
	FadeInAnimationListener( VideoViewActivityNew activity, View view ) {
		this.videoActivity = activity;
		this.view = view;
	}
	
	
	@Override
	public final void onAnimationEnd(Animation animation) { }

	@Override
	public final void onAnimationRepeat(Animation animation) { }

	@Override
	public final void onAnimationStart(Animation animation) {
		// Visibility is set at the start, not the end, because a view that stays invisible or gone
		// would not show the animation.
		view.setVisibility(View.VISIBLE);
	}

}
