/*
 * An activity whose whole content is a WebView with JavaScript enabled. It loads the bundled index
 * page from the app's assets when created and keeps no other state.
 */
package com.cyvotia.app290563.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the app's bundled HTML section inside PhoneGapActivityGroup's tab.
 */
public class PhoneGapActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl("file:///android_asset/www/index.html");
    }
}
