/*
 * Ad source contract: build an ad view, then load an ad into it with an optional callback.
 */
package com.cyvotia.app290563.ads;

import android.app.Activity;
import android.view.View;

public interface AdProvider {
    View createView(Activity ctx, View existingView);

    void loadAd(View adView, AdCallback callback);
}
