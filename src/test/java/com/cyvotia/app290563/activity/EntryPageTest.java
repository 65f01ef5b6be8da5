/*
 * Walks from the main feed list to entry pages and checks what they show and do. A class-wide edit
 * to the served main feed turns the article's guid into a non-link and adds a linkless Notice
 * entry, so the list holds five rows. The test opens the article and checks its HTML and its share
 * and link menu items. It then checks the Notice entry's disabled items and follows the geo entry
 * to its map. A Geocoder shadow answers every address lookup, and the menu helper drains the main
 * looper before reading the options menu.
 */
package com.cyvotia.app290563.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvotia.app290563.Host;
import com.cyvotia.app290563.R;
import com.cyvotia.app290563.util.DateParser;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Instant;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Main list row -> entry page (HTML, share, open link), an entry without a link, a geo entry's map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EntryPageTest.DeviceGeocoder.class)
public class EntryPageTest {
    /**
     * The test finds the article's row by this title. ARTICLE_URL is its link on the local server.
     */
    private static final String ARTICLE = "Harbour festival opens this weekend";
    private static final String ARTICLE_URL = "http://127.0.0.1:8089/articles/harbour-festival.html";

    /** The device's geocoder: one address for any point. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.US);
            a.setFeatureName("Market Hall");
            a.setLocality("Berlin");
            return Collections.singletonList(a);
        }
    }

    @ClassRule
    public static final TestRule SERVER = Host.server();

    @BeforeClass
    public static void setUp() throws Exception {
        // the article's guid is not its link, and the main feed also has an entry without a link
        // whose date is a bare year
        Host.edit("feeds/main.xml", x -> x.replace("<guid isPermaLink=\"true\">" + ARTICLE_URL,
                "<guid isPermaLink=\"false\">harbour-2024").replace("</channel>",
                "<item><title>Notice</title><guid isPermaLink='false'>notice-1</guid><pubDate>2024</pubDate><description>No page.</description></item></channel>"));
    }

    @Test
    public void entryPageSharesOpensLinkAndMapsGeoEntry() {
        Activity main = Host.startMain().get();
        ListView list = main.findViewById(R.id.feedview);
        // Five rows: the four the served feed lists, plus the Notice entry added in setUp.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);

        Activity article = Host.openEntry(main, ARTICLE);
        String html = shadowOf((WebView) article.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL().data;
        // The expected date goes through the app's own DateParser.dateTimeFormat, so the check
        // follows the app's pattern and time zone and not a fixed string.
        String date = DateParser.dateTimeFormat.format(Date.from(Instant.parse("2024-12-12T09:30:00Z")));
        for (String part : new String[] {ARTICLE, "Anna Berg", date, "opens on Saturday with <b>music</b>"}) {
            assertTrue(part + " in " + html, html.contains(part));
        }
        // The article has no audio, video or map, so its page carries none of the custom-scheme
        // links used for them.
        assertFalse(html, html.contains("playaudio://") || html.contains("playvideo://") || html.contains("showmap://"));

        Menu menu = menu(article);
        menu.performIdentifierAction(R.id.mnu_share, 0);
        // Share starts a chooser, and the text to share sits in the chooser's EXTRA_INTENT, so the
        // outer intent is unwrapped. The link in the text comes from the item's link, since its
        // guid is no longer a permalink.
        Intent send = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(ARTICLE + " " + ARTICLE_URL + " (shared from http://127.0.0.1:8089/apps/290563)",
                send.getStringExtra(Intent.EXTRA_TEXT));

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        // Gives the package manager an activity that handles viewing the article URL, before the
        // link item is used.
        shadowOf(article.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(ARTICLE_URL)), browser);
        menu.performIdentifierAction(R.id.mnu_link, 0);
        Intent view = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(ARTICLE_URL, view.getDataString());

        Menu noLink = menu(Host.openEntry(main, "Notice"));
        // The Notice entry has no link, so share and link must both be disabled.
        assertFalse(noLink.findItem(R.id.mnu_share).isEnabled() || noLink.findItem(R.id.mnu_link).isEnabled());

        // The geo entry's page leads on to the map activity.
        Activity map = Host.follow(Host.openEntry(main, "Where to find the new market hall"));
        GeoPoint centre = ((MapView) map.findViewById(R.id.feed_map_view)).getController().getCenter();
        // Centre in microdegrees: 52520000 is 52.52 degrees latitude and 13405000 is 13.405
        // degrees longitude.
        assertEquals(52520000, centre.getLatitudeE6());
        assertEquals(13405000, centre.getLongitudeE6());
        menu(map).performIdentifierAction(R.id.mnu_find_address, 0);
        // The geo URI carries a 0,0 point and the Geocoder's feature name and locality as its
        // query.
        assertEquals("geo:0,0?q=Market Hall Berlin", shadowOf(map).getNextStartedActivity().getDataString());
    }

    private static Menu menu(Activity activity) {
        // Opening the menu posts work to the main looper. Idling it lets the menu be created and
        // prepared first, so the enabled states read afterwards are current.
        activity.openOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getOptionsMenu();
    }
}
