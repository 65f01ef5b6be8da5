/*
 * Builds a Millennial Media banner view from configuration: the ad tag, a type defaulting to
 * MMBannerAdBottom, and a height defaulting to 53 dp. These are collected in a MillennialAdRequest
 * and passed to the MMAdView constructor together with a width/height params table. loadAd
 * requests an ad and then notifies the callback.
 */
package com.cyvotia.app290563.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.ads.AdCallback;
import com.cyvotia.app290563.ads.AdProvider;
import com.cyvotia.app290563.config.AppProperties;
import com.cyvotia.app290563.util.DensityUtils;
import com.cyvotia.app290563.util.ViewUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public final class MillennialAdProvider implements AdProvider {

    @Override
    public final View createView(Activity ctx, View parentView) {
        MillennialAdRequest adRequest = new MillennialAdRequest();

        // get properties
        AppProperties appProperties = ServiceRegistry.getInstance().getAppConfig()
                .getConfigProvider();
        String adType = appProperties.getStringProperty(
                "ads.millennial.type", "MMBannerAdBottom");
        int height =
                appProperties.getIntProperty("ads.raw.height", 53);

        // populate settings
        adRequest.setApid(ServiceRegistry.getInstance().getAppConfig().getConfig()
                .getAdTag());
        adRequest.setAdType(adType);

        // The request's refresh interval is never set here, so the view receives -1.
        adRequest.markReady();

        // convert height/width to pixels
        Hashtable adParams = new Hashtable();
        // The height is passed through dpToPx; the screen width is already in pixels. Both are
        // stored as strings in the params table that MMAdView receives.
        adParams.put("width",
                String.valueOf(ServiceRegistry.getInstance()
                        .getPrefs().getMetrics().widthPixels));
        // The 53 dp default is converted with dpToPx. The width is the full screen width in pixels
        // from the registry's display metrics.
        adParams.put("height",
                String
                        .valueOf(DensityUtils
                                .dpToPx(height)));
        adRequest.setParams(adParams);

        // create view
        MMAdView adView = new MMAdView(ctx, adRequest.getApid(), adRequest
                .getAdType(), adRequest.getRefreshInterval(), adRequest
                .getParams());
        // The id comes from ViewUtils.nextChildId applied to the parent view.
        adView.setId(ViewUtils.nextChildId(parentView));

        return adView;
    }

    @Override
    public final void loadAd(View adView, AdCallback cb) {
        ((MMAdView) adView).callForAd();
        if (cb != null) {
            cb.onAdLoaded();
        }
    }
}
