/*
 * Follows an entry's video link to the video screen and drives its controls. The entry page's
 * WebViewClient is handed a playvideo URL by hand, and the intent it starts is used to build
 * VideoViewActivityNew. The screen's VideoView is then prepared through its shadow's listener. An
 * AudioService binder is registered with the shadow application first, and the VideoView shadow
 * always reports full buffering.
 */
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
import android.widget.VideoView;

import com.cyvotia.app290563.Host;
import com.cyvotia.app290563.R;
import com.cyvotia.app290563.media.audio.AudioService;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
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
            // Returns 100 in every state, so the screen always sees the stream as fully buffered.
            return 100;
        }
    }

    @ClassRule
    public static final TestRule SERVER = Host.server();

    @Test
    public void videoPlaysPausesHidesControlsAndCloses() {
        // The video entry's title starts with 'Video:'.
        Activity page = Host.openEntry(Host.startMain().get(), "Video:");
        WebView web = page.findViewById(R.id.feed_entry_webview);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The video entry's page carries a video link but no audio or map link.
        assertTrue(html, html.contains("playvideo://") && !html.contains("playaudio://") && !html.contains("showmap://"));
        // The part after the scheme is arbitrary text; the video screen is started from the scheme
        // alone.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "playvideo://this-does-not-matter");

        // the device's audio service, which the video screen binds to pause entry audio
        Application app = RuntimeEnvironment.getApplication();
        // Registered before the screen is built, so a bind made during setup() gets this service's
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
                Robolectric.setupService(AudioService.class).onBind(null));
        ActivityController<VideoViewActivityNew> screen = Robolectric.buildActivity(VideoViewActivityNew.class,
                shadowOf(page).getNextStartedActivity()).setup();
        VideoViewActivityNew video = screen.get();
        VideoView view = video.findViewById(R.id.video_surface);
        // The video comes from the local server's media path.
        assertEquals("http://127.0.0.1:8089/media/video.mp4", shadowOf(view).getVideoURIString());
        // The video is never prepared here, so the listener is called by hand with a plain
        // MediaPlayer. Playback must start after it, as the wait below requires.
        shadowOf(view).getOnPreparedListener().onPrepared(new MediaPlayer());
        Host.waitFor(view::isPlaying);
        // The latest dialog shown must no longer be showing once playback runs.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        View play = video.findViewById(R.id.btn_video_play);
        // The play button toggles: the first click pauses and the second resumes.
        play.performClick();
        assertFalse(view.isPlaying());
        play.performClick();
        assertTrue(view.isPlaying());

        View controls = video.findViewById(R.id.video_controls);
        // The controls must stay up for more than 4000 ms of wall time before they hide on their
        // own.
        long start = System.currentTimeMillis();
        Host.waitFor(() -> controls.getVisibility() == View.GONE);
        assertTrue(System.currentTimeMillis() - start > 4000);
        // A touch down on the video surface brings the controls back.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Host.waitFor(() -> controls.getVisibility() == View.VISIBLE);

        video.findViewById(R.id.btn_video_back).performClick();
        // Back finishes the screen, and the controller then runs the rest of its teardown.
        assertTrue(video.isFinishing());
        screen.pause().stop().destroy();
    }
}
