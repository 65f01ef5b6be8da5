/*
 * Checks that the ad view the main screen builds follows the served configuration. Each round
 * rewrites the ad type in the served app config and deletes the locally stored config.json, then
 * opens MainActivity and checks the single view in the ad marker. The last part turns ads off in
 * the loaded AppProperties singleton and expects no ad at all.
 */
package com.cyvotia.app290563.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvotia.app290563.Host;
import com.cyvotia.app290563.R;
import com.cyvotia.app290563.config.AppProperties;
import com.millennialmedia.android.MMAdView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Properties;

/** configuration.ad_type picks the ad view the main screen shows in its ad marker; ads.enabled=false shows none. */
@RunWith(RobolectricTestRunner.class)
public class AdChoiceTest {
    @ClassRule
    public static final TestRule SERVER = Host.server();

    /** Serves a live config with this ad type (dropping the app's fresh local copy) and opens the main screen. */
    private static ActivityController<MainActivity> mainWithAdType(String type) throws Exception {
        // The pattern matches any word-valued ad_type, so each round's edit replaces whatever the
        // previous round wrote.
        Host.edit("app_config/290563.json", x -> x.replaceAll("\"ad_type\": \"\\w*\"", "\"ad_type\": \"" + type + "\""));
        // File.delete returns false instead of throwing when no local copy exists yet.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.json").delete();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Runs the page load of a WebView ad (the host's part) and returns the marker's ad. */
    private static View loadedAd(MainActivity main) {
        // Only WebView ads wait for a page load, so onPageFinished is called by hand here.
        // ImageView and MMAdView ads must already sit in the marker.
        if (main.adView instanceof WebView) {
            shadowOf((WebView) main.adView).getWebViewClient().onPageFinished((WebView) main.adView, "");
        }
        LinearLayout marker = main.findViewById(R.id.ad_marker);
        assertEquals(View.VISIBLE, marker.getVisibility());
        assertEquals(1, marker.getChildCount());
        return marker.getChildAt(0);
    }

    @Test
    public void eachAdTypeShowsItsAdInTheMarkerAndDisabledAdsNone() throws Exception {
        // types and views are parallel arrays: types[i] must produce an instance of views[i]. The
        // two WebView types are told apart by what they load.
        String[] types = {"debug", "millennial", "adupon", "custom"};
        Class<?>[] views = {ImageView.class, MMAdView.class, WebView.class, WebView.class};
        for (int i = 0; i < types.length; i++) {
            ActivityController<MainActivity> c = mainWithAdType(types[i]);
            MainActivity main = c.get();
            if (types[i].equals("adupon")) {
                // The adupon page is loaded as data with a base URL. It must hold a script tag at
                // the local server's ad path, with the app id and app name in the URL.
                String page = shadowOf((WebView) main.adView).getLastLoadDataWithBaseURL().data;
                assertTrue(page, page.contains("<script src=\"http://127.0.0.1:8089/ads/adupon/j/1/1/0/w.320/h.50/d."));
                assertTrue(page, page.contains("/aid.290563/app.CyvoTia+Live/\">"));
            } else if (types[i].equals("custom")) {
                assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf((WebView) main.adView).getLastLoadedUrl());
            }
            View ad = loadedAd(main);
            assertTrue(types[i] + ": " + ad, views[i].isInstance(ad));
            // Each round's activity is torn down before the next one is built.
            c.pause().stop().destroy();
        }

        // app.conf is packaged: ads.enabled=false is set on the loaded properties.
        Field f = AppProperties.class.getDeclaredField("properties");
        f.setAccessible(true);
        ((Properties) f.get(AppProperties.getInstance())).setProperty("ads.enabled", "false");
        MainActivity main = mainWithAdType("debug").get();
        // With ads off, no ad view is built and the marker stays empty, even though the served
        // type is debug.
        assertNull(main.adView);
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.ad_marker)).getChildCount());
    }
}
