/*
 * Opens the About section, a bundled HTML page hosted in a tab activity with an activity group
 * inside it, and checks both the page load and the return to the main screen. Custom shadows let
 * the real TabHost and TabActivity run, and they make the SDK sandbox check answer false, so the
 * local activities start. setUp switches the ad type to custom before the app starts, which makes
 * the page screen depend on an ad page. The test first leaves About by tapping News, which hands
 * the chosen section back as the result code. It then reopens About and backs out before the ad
 * loads, expecting News to remain.
 */
package com.cyvotia.app290563.phonegap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app290563.Host;
import com.cyvotia.app290563.R;
import com.cyvotia.app290563.feed.components.Entity;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The shadows listed here replace Robolectric's defaults for these classes in this test class
 * only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PhoneGapSectionTest.TabHostShadow.class, PhoneGapSectionTest.TabSpecShadow.class,
        PhoneGapSectionTest.TabActivityShadow.class, PhoneGapSectionTest.SandboxAuthorityShadow.class})
public class PhoneGapSectionTest {
    // The host's part: empty shadows let the real TabHost start the tab's activities (BUILD-NOTES).
    @Implements(TabHost.class)
    public static class TabHostShadow extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class TabSpecShadow {
    }

    @Implements(TabActivity.class)
    public static class TabActivityShadow extends ShadowActivityGroup {
    }

    // isInAndroidSdk is false because this class is not part of the public SDK; every intent is
    // reported as not a sandbox activity intent, so the local activity starts take the ordinary
    // path.
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class SandboxAuthorityShadow {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }

    @ClassRule
    public static final TestRule SERVER = Host.server();

    /** The ad is a page (custom), which shows only once the host has loaded it. */
    @BeforeClass
    public static void setUp() throws Exception {
        // This must run before the app reads the config; the replace only matches the exact quoted
        // text.
        Host.edit("app_config/290563.json", x -> x.replace("\"ad_type\": \"debug\"", "\"ad_type\": \"custom\""));
    }

    @Test
    public void aboutSectionShowsBundledPageAndAnotherSectionReturns() {
        Activity main = Host.startMain().get();
        Host.tapSection(main, "About");
        PhoneGapTabActivity tabs = (PhoneGapTabActivity) Host.follow(main);
        assertEquals("About", ((TextView) tabs.findViewById(R.id.slider_text)).getText().toString());
        // The group and the page are looked up by their local activity ids; the page's WebView is
        // the first child of its content view.
        ActivityGroup group = (ActivityGroup) tabs.getLocalActivityManager().getActivity("PhoneGapActivityGroup");
        Activity page = group.getLocalActivityManager().getActivity("PhoneGapActivity");
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/www/index.html", shadowOf(web).getLastLoadedUrl());

        // tapSection returns the section's code, and the tab screen must finish with that same
        // code as its result.
        int news = Host.tapSection(tabs, "News");
        assertTrue(tabs.isFinishing());
        assertEquals(news, shadowOf((Activity) tabs).getResultCode());
        // the system hands the result back: main shows News
        shadowOf(main).receiveResult(tabs.getIntent(), news, null);
        ListView list = main.findViewById(R.id.feedview);
        // The list only holds three entries with this title first once the News feed has loaded.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3
                && "Library extends opening hours".equals(((Entity) list.getAdapter().getItem(0)).getTitle()));
        assertEquals("News", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());

        // back from the HTML screen before its ad page loaded: it closes, and the module from
        // before (News) still shows
        Host.tapSection(main, "About");
        ActivityController<? extends Activity> about = Host.followController(main);
        tabs = (PhoneGapTabActivity) about.get();
        // Back before the ad page has loaded must close the screen; the controller then goes
        // through pause, stop and destroy as the system would, and whatever result code the screen
        // set is handed to main.
        tabs.onBackPressed();
        about.pause().stop().destroy();
        shadowOf(main).receiveResult(tabs.getIntent(), shadowOf((Activity) tabs).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // Main must still show News with its three entries, so the back result must not change the
        // shown module.
        assertEquals("News", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
        assertEquals(3, list.getAdapter().getCount());
    }
}
