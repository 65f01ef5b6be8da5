/*
 * Reports the first load outcome of an ad WebView to an AdCallback, and sends every link the view
 * would open to an external activity instead.
 */
package com.cyvotia.app290563.ads.custom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app290563.ads.AdCallback;

public final class AdWebViewClient extends WebViewClient {
    private final Context context;
    private final AdCallback callback;
    /**
     * Lets only the first of page finish or error reach the callback; for example, an error
     * arriving after onPageFinished is dropped.
     */
    boolean outcomeReported = false;

    public AdWebViewClient(AdCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }


    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true keeps the WebView from navigating; the link opens through ACTION_VIEW
        // using the stored context.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if (!outcomeReported) {
            outcomeReported = true;
            callback.onAdLoaded();
        }
    }


    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (!outcomeReported) {
            outcomeReported = true;
            callback.onAdFailed(errorCode, description);
        }
    }
}
