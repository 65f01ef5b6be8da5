/*
 * Full-screen landscape video player for the "url" extra of the launching intent. onCreate wires a
 * VideoView, a loading dialog, a seek bar and the play and back buttons to listener classes. Those
 * listeners hold this activity and call back into its package-private fields and methods. The
 * controls are tied to a delay: scheduleHide queues a VideoProgressTimerTask on a daemon Timer
 * after hideDelay. showControls and hideControls track visibility in controlsVisible, so repeated
 * calls do not rerun the fades. An AudioClient is also started here and unbound again in
 * onDestroy, together with the timer and any progress monitor.
 */
package com.cyvotia.app290563.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.media.audio.AudioClient;
import com.cyvotia.app290563.media.video.MediaProgressMonitor;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

public class VideoViewActivityNew extends BaseActivity {
    ImageButton playButton;

    /**
     * Milliseconds to wait before hiding the controls
     */
    private final int hideDelay = 5000;
    /**
     * A daemon timer, so its thread does not keep the process alive. It is cancelled for good in
     * onDestroy, after which a call to schedule would throw IllegalStateException.
     */
    private final Timer timer = new Timer(true);
    /**
     * The most recently scheduled task, kept so that cancelHide can cancel it before a new one
     * replaces it.
     */
    private VideoProgressTimerTask hideTask;
    VideoView videoView;
    /**
     * Starts true because the controls are visible when the layout first appears. It keeps
     * showControls and hideControls from repeating an animation.
     */
    boolean controlsVisible = true;
    /**
     * Only read in this class in onDestroy, where it is null-checked because it may never have
     * been set.
     */
    MediaProgressMonitor progressMonitor;

    AudioClient audioPlayer;

    /**
     * No decimal places; for example, 12.7 is formatted as "13".
     */
    final NumberFormat numberFormat = new DecimalFormat("#0");

    boolean ready = false;

    /**
     * Loaded in onCreate from the video.buffer.percent config property.
     */
    float bufferPercent = 0.0f;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Makes the hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setContentView(R.layout.videoview);

        audioPlayer = new AudioClient();
        // Started with no feed, title or URLs, only an AudioCallback bound to this activity; it is
        // unbound in onDestroy.
        audioPlayer.start(this, null, null, null, null, new AudioCallback(this));

        bufferPercent = ServiceRegistry.getInstance().getAppConfig().getConfigProvider().getFloatProperty("video.buffer.percent");

        // Locked to landscape, with the fullscreen flag and a translucent window format set below.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        final SeekBar progress = (SeekBar) findViewById(R.id.video_progress);

        playButton = (ImageButton) findViewById(R.id.btn_video_play);
        Button back = (Button) findViewById(R.id.btn_video_back);

        // getExtras() returns null when the intent carries no extras, so this line requires the
        // "url" extra to be present.
        Uri videoUri = Uri.parse(getIntent().getExtras().getString("url"));

        // An indeterminate, cancelable dialog. It is handed to the error listener and the prepared
        // listener, and gets its own cancel listener next.
        final ProgressDialog loading = ProgressDialog.show(VideoViewActivityNew.this, "", "Loading...", true, true);


        loading.setOnCancelListener(new VideoCancelListener(this));

        videoView = (VideoView) findViewById(R.id.video_surface);
        videoView.setKeepScreenOn(true);
        videoView.setOnErrorListener(new VideoErrorListener(this, loading));


        playButton.setOnClickListener(new VideoPlayPauseListener(this));

        back.setOnClickListener(new VideoBackClickListener(this));

        // The prepared listener receives the seek bar and the loading dialog along with this
        // activity.
        videoView.setOnPreparedListener(new VideoPreparedListener(this, progress, loading));

        videoView.setOnCompletionListener(new VideoCompletionListener(this));

        videoView.setOnTouchListener(new VideoTouchListener(this));

        // All listeners are attached before the URI is set, so events from preparing this URI find
        // them in place.
        videoView.setVideoURI(videoUri);
        progress.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
    }


    @Override
    protected void onDestroy() {
        // Each resource is null-checked because onCreate may have thrown before it was created.
        if (progressMonitor != null) {
            progressMonitor.terminate();
        }

        if (videoView != null) {
            videoView.stopPlayback();
        }

        if (audioPlayer != null) {
            audioPlayer.unbind();
        }
        // The timer thread is stopped and ready is cleared after the video and audio are released,
        // before the base class teardown.
        timer.cancel();
        ready = false;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (videoView != null) {
            // Playback is paused when the activity leaves the foreground and the button shows the
            // play icon; onResume only reveals the controls and does not restart playback.
            videoView.pause();
            playButton.setImageResource(R.drawable.play_icon);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {

        // Coming back to the foreground reveals the controls and restarts the hide countdown.
        showControls();
        scheduleHide();


        super.onResume();
    }


    final void cancelHide() {
        if (hideTask != null) hideTask.cancel();
    }

    final void scheduleHide() {
        // Cancelling first leaves at most one pending task, so each call restarts the 5000 ms
        // countdown instead of stacking tasks.
        cancelHide();

        hideTask = new VideoProgressTimerTask(this);
        timer.schedule(hideTask, hideDelay);
    }

    final void showControls() {
        if (!controlsVisible) {

            // The control bar and the navigation bar always fade together.
            View ctrls = findViewById(R.id.video_controls);
            View nav = findViewById(R.id.video_navigation);
            fadeIn(ctrls);
            fadeIn(nav);

            controlsVisible = true;

        }
    }

    final void hideControls() {
        if (controlsVisible) {

            View ctrls = findViewById(R.id.video_controls);
            View nav = findViewById(R.id.video_navigation);
            fadeOut(ctrls);
            fadeOut(nav);

            controlsVisible = false;

        }
    }

    private final void fadeIn(final View v) {
        // The view is brought to the front of its parent first, so the view fading in is drawn
        // above its siblings, such as the video surface.
        v.getParent().bringChildToFront(v);
        Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        anim.reset();
        // setFillAfter keeps the animation's final state applied after it ends; the listener is
        // given the view the animation runs on.
        anim.setAnimationListener(new FadeInAnimationListener(this, v));
        anim.setFillAfter(true);
        v.startAnimation(anim);
    }

    /**
     * Unlike fadeIn, this does not reorder the view; FadeOutListener receives the view for the
     * animation's events.
     */
    final void fadeOut(final View v) {
        Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        anim.reset();
        anim.setAnimationListener(new FadeOutListener(this, v));
        anim.setFillAfter(true);
        v.startAnimation(anim);
    }
}
