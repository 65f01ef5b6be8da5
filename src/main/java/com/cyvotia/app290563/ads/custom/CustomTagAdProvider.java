/*
 * Shows a bundled HTML ad page from app assets in a JavaScript-enabled WebView, and reports the
 * outcome through AdWebViewClient when a callback is given.
 */
package com.cyvotia.app290563.ads.custom;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyvotia.app290563.ads.AdCallback;
import com.cyvotia.app290563.ads.AdProvider;

import java.security.InvalidParameterException;

public final class CustomTagAdProvider implements AdProvider {
    /**
     * Makes a new WebView on each call; existingView is not reused, and a null activity throws.
     */
    @Override
    public final View createView(Activity ctx, View existingView) {
        if (ctx == null) {
            throw new InvalidParameterException();
        }
        WebView webView = new WebView(ctx);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        return webView;
    }

    @Override
    public final void loadAd(View adView, AdCallback callback) {
        WebView wv = (WebView) adView;
        // A null view is rejected before any client is set or any page is loaded.
        if (wv == null) {
            throw new InvalidParameterException();
        }

        if (callback != null) {
            wv.setWebViewClient(new AdWebViewClient(callback, wv.getContext()));
        }

        wv.loadUrl("file:///android_asset/custom_ad_tag.html");
    }
}
