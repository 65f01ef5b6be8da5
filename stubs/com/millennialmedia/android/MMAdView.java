// Plain stand-in for the Millennial Media SDK (com.millennialmedia.android.MMAdView), which Maven Central does not serve: an empty View that requests no ads.
package com.millennialmedia.android;

import android.app.Activity;
import android.view.View;

import java.util.Hashtable;

public class MMAdView extends View {
    public MMAdView(Activity context, String apid, String adType, int refreshInterval, Hashtable metaMap) {
        super(context);
    }

    public void callForAd() {
    }
}
