/*
 * A Robolectric test of the launch path against the local stub server. It starts SplashActivity,
 * follows the activity the splash launches, waits for the feed list to fill, prints and checks the
 * rows and the title, then starts the splash a second time and measures how long it stays.
 */
package com.cyvotia.app290563;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app290563.activity.MainActivity;
import com.cyvotia.app290563.activity.SplashActivity;
import com.cyvotia.app290563.feed.components.Entity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: launches the launcher activity and prints what each screen shows. The title
 * comes from the server's live config (stubs/www/app_config), the bundled one says "CyvoTia".
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * A class rule, so one server and one fresh copy of the served files last for every test in
     * this class.
     */
    @ClassRule
    public static final TestRule SERVER = Host.server();

    @Test
    public void splashLeadsToMainScreenListingTheMainFeed() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Screen: " + splash.getClass().getSimpleName());
        // follow runs the main looper until the splash starts an activity, then sets that activity
        // up.
        Activity main = Host.follow(splash);
        assertTrue(main instanceof MainActivity);
        ListView list = main.findViewById(R.id.feedview);
        // The adapter fills after a background load, so the looper runs until rows appear, for at
        // most 15 seconds.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        TextView title = main.findViewById(R.id.titletext);
        System.out.println("Screen: " + main.getClass().getSimpleName() + " - " + title.getText());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Entity e = (Entity) list.getAdapter().getItem(i);
            System.out.println("  " + e.getTitle() + " | " + e.getAuthorName() + " | " + e.getPubdate());
        }
        // Checked after printing, so a failing run still shows what the screen listed.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("CyvoTia Live", title.getText().toString());

        // Second start: the feed is now stored, so the splash moves on after splash.min.ms (500),
        // well before splash.max.ms (3000).
        long start = System.currentTimeMillis();
        Activity splashAgain = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // took is measured from before the activity is built until it finishes.
        Host.waitFor(splashAgain::isFinishing);
        long took = System.currentTimeMillis() - start;
        Activity again = Host.follow(splashAgain);
        System.out.println("Second start: splash left after " + took + " ms for " + again.getClass().getSimpleName());
        assertTrue(again instanceof MainActivity);
        assertTrue("took " + took + " ms", took < 3000);
    }
}
