package com.cyvotia.app290563.activity;

import android.view.View;
import android.view.animation.Animation;

final class FadeOutListener implements Animation.AnimationListener {
	final VideoViewActivityNew videoActivity;
	
	final View view;
	
	FadeOutListener( VideoViewActivityNew activity, View view ) {
		this.videoActivity = activity;
		this.view = view;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		// Hidden once faded out, so the controls no longer take touches.
		view.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) { }

	@Override
	public final void onAnimationStart(Animation animation) { }

}
