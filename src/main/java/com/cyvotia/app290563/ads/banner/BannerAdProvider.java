/*
 * Shows the bundled banner image in place of a network ad, and reports the load as done
 * immediately.
 */
package com.cyvotia.app290563.ads.banner;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.ads.AdCallback;
import com.cyvotia.app290563.ads.AdProvider;

/**
 * Shows the bundled banner image in place of an ad.
 */
public final class BannerAdProvider implements AdProvider {

    @Override
    public final View createView(Activity cxt, View parentView) {
        ImageView iv;
        iv = new ImageView(cxt);
        iv.setImageResource(R.drawable.banner);
        return iv;
    }

    @Override
    public final void loadAd(View adView, AdCallback cb) {
        // The callback runs synchronously and may be null.
        if (cb != null) {
            cb.onAdLoaded();
        }
    }
}
