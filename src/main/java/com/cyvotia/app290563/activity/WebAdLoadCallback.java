package com.cyvotia.app290563.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app290563.ads.AdCallback;
import com.cyvotia.app290563.lifecycle.LogService;

/**
 * On ad load, adds the activity's adView to the layout and shows the layout; failures are only
 * logged.
 */
final class WebAdLoadCallback implements AdCallback {
	final WebViewActivity activity;
	final LinearLayout layout;
	
	WebAdLoadCallback( WebViewActivity activity, LinearLayout layout ) {
		this.activity = activity;
		this.layout = layout;
	}
	
	@Override
	public final void onAdLoaded() {
		layout.addView( activity.adView );
		layout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final void onAdFailed(int errorCode, String error) {
		LogService.getLogger().warn("Failed to retrieve ad.  Code [" + errorCode + "], Msg [" + error + "]");
	}
}
