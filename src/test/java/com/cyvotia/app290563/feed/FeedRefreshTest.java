/*
 * Drives the main feed screen through a refresh under Robolectric. The feed file on the stub host
 * is edited before and after startup, the refresh icon is touched, and the rows are compared with
 * an expected order in which the new dated item leads and the two undated notices keep their
 * stored order. The same MainActivity then checks that a row tap still starts WebViewActivity,
 * that the sections menu opens the drawer and a section tap closes it, and that refreshing with
 * the network shown as disconnected raises a dialog instead of loading. The steps must run in this
 * order, because each one relies on the list and drawer state left by the one before.
 */
package com.cyvotia.app290563.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.cyvotia.app290563.Host;
import com.cyvotia.app290563.R;
import com.cyvotia.app290563.activity.MainActivity;
import com.cyvotia.app290563.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Arrays;

/** Refresh (icon, menu): a new server item shows, stored entries keep their order; with no network a dialog. */
@RunWith(RobolectricTestRunner.class)
public class FeedRefreshTest extends FeedHost {
    @Test
    public void refreshShowsNewItemsOrSaysThereIsNoConnection() throws Exception {
        // Two undated items (url order opposite to feed order): only their creation time orders them.
        Host.edit("feeds/main.xml", x -> x.replace("</channel>", "<item><title>Notice B</title><link>http://127.0.0.1:8089/b</link></item>"
                + "<item><title>Notice A</title><link>http://127.0.0.1:8089/a</link></item></channel>"));
        // The app starts only after the notices are added, so they are stored first; the next edit
        // puts a dated item ahead of the first existing item, and the running app can only see
        // that item through a refresh.
        MainActivity main = startApp().get();
        Host.edit("feeds/main.xml", x -> x.replaceFirst("<item>", "<item><title>Ferry timetable changes</title>"
                + "<link>http://127.0.0.1:8089/ferry</link><pubDate>Fri, 13 Dec 2024 10:00:00 GMT</pubDate>"
                + "<dc:creator>Eva Strand</dc:creator></item><item>"));
        // a finger on the refresh icon refreshes, and the drawer stays closed
        SlidingDrawer drawer = main.findViewById(R.id.slider);
        touch(main, main.findViewById(R.id.slider_refresh));
        // Waits for the seventh row, which can only appear once the refreshed feed with the
        // inserted item has been loaded and listed.
        Host.waitFor(() -> rows(main).size() == 7);
        assertFalse(drawer.isOpened());
        // Each row reads title|author|date, and the undated notices end with two empty fields; B
        // stays ahead of A even though A's url would sort first.
        assertEquals(Arrays.asList("Ferry timetable changes|Eva Strand|13 Dec 2024 10:00 AM",
                "Harbour festival opens this weekend|Anna Berg|12 Dec 2024 9:30 AM",
                "Podcast: council meeting summary|Bo Lind|11 Dec 2024 6:15 PM",
                "Video: the new tram line|news@example.org (Carl Ode)|09 Dec 2024 2:00 PM",
                "Where to find the new market hall||08 Dec 2024 8:00 AM", "Notice B||", "Notice A||"), rows(main));
        // a row still takes a finger; the menu opens the drawer and a section tap closes it
        touch(main, ((ListView) main.findViewById(R.id.feedview)).getChildAt(0));
        // The row tap must start the entry viewer; getNextStartedActivity consumes the recorded
        // start, so a later call would not see it again.
        assertEquals(WebViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        menu(main, R.id.mnu_sections);
        // Gives the drawer two seconds on the main looper to finish opening before its state is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(drawer.isOpened());
        touch(main, ((ListView) main.findViewById(R.id.section_list)).getChildAt(0));
        assertFalse(drawer.isOpened());

        // Reports the active network as disconnected Wi-Fi so the app's connectivity check fails;
        // the refresh menu item must then show a dialog rather than fetch.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.DISCONNECTED));
        menu(main, R.id.mnu_refresh);
        // The latest dialog Robolectric recorded must be the one the refresh just raised, and it
        // must still be showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet Connection", shadowOf(dialog).getMessage().toString());
    }
}
