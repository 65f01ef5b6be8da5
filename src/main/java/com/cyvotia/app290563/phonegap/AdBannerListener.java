/*
 * Callback for a banner ad load. On success it puts the activity's ad view into the ad layout and
 * shows the layout. On failure it only logs.
 */
package com.cyvotia.app290563.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app290563.ads.AdCallback;
import com.cyvotia.app290563.lifecycle.LogService;

final class AdBannerListener implements AdCallback {
    final PhoneGapTabActivity activity;
    final LinearLayout adLayout;

    AdBannerListener(PhoneGapTabActivity activity, LinearLayout adLayout) {
        this.activity = activity;
        this.adLayout = adLayout;
    }

    @Override
    public final void onAdLoaded() {
        // Uses the activity's adView field, which PhoneGapTabActivity assigns before it calls
        // loadAd.
        this.adLayout.addView(this.activity.adView);
        this.adLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAdFailed(int errorCode, String reason) {
        // The layout's visibility is left as it is on failure.
        LogService.getLogger().warn("Failed to retrieve ad." +
                "  Code [" + errorCode + "], Msg [" + reason + "]");
    }
}
