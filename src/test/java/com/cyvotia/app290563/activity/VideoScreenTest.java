package com.cyvotia.app290563.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.VideoView;

import com.cyvotia.app290563.Host;
import com.cyvotia.app290563.R;
import com.cyvotia.app290563.feed.components.Entity;
import com.cyvotia.app290563.media.audio.AudioService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

/** Video entry's page -> video button -> video screen: prepare, pause/resume, controls hide, back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoScreenTest.BufferedVideoView.class)
public class VideoScreenTest {

    /** The device's video view: the local stream is fully buffered once prepared. */
    @Implements(VideoView.class)
    public static class BufferedVideoView extends ShadowVideoView {
        @Implementation
        protected int getBufferPercentage() {
            return 100;
        }
    }

    @BeforeClass
    public static void setUp() throws Exception {
        Host.startServer();
    }

    @AfterClass
    public static void tearDown() {
        Host.stopServer();
    }

    @Test
    public void videoPlaysPausesHidesControlsAndCloses() {
        Activity main = Host.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        ListView list = main.findViewById(R.id.feedview);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int row = 0;
        while (!((Entity) list.getAdapter().getItem(row)).getTitle().startsWith("Video:")) {
            row++;
        }
        list.performItemClick(null, row, row);
        Activity page = Host.follow(main);
        WebView web = page.findViewById(R.id.feed_entry_webview);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("playvideo://") && !html.contains("playaudio://") && !html.contains("showmap://"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "playvideo://this-does-not-matter");

        // the device's audio service, which the video screen binds to pause entry audio
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
                Robolectric.setupService(AudioService.class).onBind(null));
        ActivityController<VideoViewActivityNew> screen = Robolectric.buildActivity(VideoViewActivityNew.class,
                shadowOf(page).getNextStartedActivity()).setup();
        VideoViewActivityNew video = screen.get();
        VideoView view = video.findViewById(R.id.video_surface);
        assertEquals("http://127.0.0.1:8089/media/video.mp4", shadowOf(view).getVideoURIString());
        shadowOf(view).getOnPreparedListener().onPrepared(new MediaPlayer());
        Host.waitFor(view::isPlaying);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        View play = video.findViewById(R.id.btn_video_play);
        play.performClick();
        assertFalse(view.isPlaying());
        play.performClick();
        assertTrue(view.isPlaying());

        View controls = video.findViewById(R.id.video_controls);
        long start = System.currentTimeMillis();
        Host.waitFor(() -> controls.getVisibility() == View.GONE);
        assertTrue(System.currentTimeMillis() - start > 4000);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Host.waitFor(() -> controls.getVisibility() == View.VISIBLE);

        video.findViewById(R.id.btn_video_back).performClick();
        assertTrue(video.isFinishing());
        screen.pause().stop().destroy();
    }
}
