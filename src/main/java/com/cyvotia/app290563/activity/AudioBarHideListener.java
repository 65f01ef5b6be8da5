package com.cyvotia.app290563.activity;

import android.view.View;
import android.view.animation.Animation;

final class AudioBarHideListener implements Animation.AnimationListener {
	final WebViewActivity webViewActivity;
	
	final View view;
	
	AudioBarHideListener( WebViewActivity activity, View view ) {
		this.webViewActivity = activity;
		this.view = view;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		// Hidden once slid up; showAudioBar makes it visible again.
		view.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) { }

	@Override
	public final void onAnimationStart(Animation animation) { }

}
