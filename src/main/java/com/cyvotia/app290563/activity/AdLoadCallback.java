package com.cyvotia.app290563.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.ads.AdCallback;
import com.cyvotia.app290563.lifecycle.LogService;

final class AdLoadCallback implements AdCallback {
	final MainActivity activity;
	
	final LinearLayout layout;

	AdLoadCallback(MainActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public final void onAdFailed(int code, String response) {
		LogService.getLogger().warn("Failed to retrieve ad.  Code [" + code + "], Msg [" + response + "]");
	}

	@Override
	public final void onAdLoaded() {
		// Shows the ad view inside the layout once the ad has loaded.
		layout.addView(activity.adView);
		layout.setVisibility(View.VISIBLE);
		
		ViewGroup mainView = (ViewGroup)activity.findViewById(R.id.main_content_flipper);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainView.getLayoutParams();
		// The bottom margin grows by sliderClosedHeight on every call. The cast requires the flipper to
		// sit in a FrameLayout, or a ClassCastException follows.
		params.bottomMargin += activity.sliderClosedHeight;
		mainView.setLayoutParams(params);
	}
}
