package com.cyvotia.app290563.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.cyvotia.app290563.Host;
import com.cyvotia.app290563.R;
import com.cyvotia.app290563.activity.MainActivity;
import com.cyvotia.app290563.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Start with the server down: the live config cannot be fetched, the bundled one is used. */
@RunWith(RobolectricTestRunner.class)
public class BundledConfigStartTest {
    @Test
    public void serverDownStartUsesBundledConfig() {
        Activity main = Host.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertTrue(main instanceof MainActivity);
        assertEquals("CyvoTia", ((TextView) main.findViewById(R.id.titletext)).getText().toString());
    }
}
