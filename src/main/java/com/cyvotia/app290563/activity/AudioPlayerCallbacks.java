/*
 * Turns playback events from the audio player into audio-bar updates on the WebViewActivity.
 * Visibility changes are wrapped in small Runnables and posted with runOnUiThread. Position and
 * buffer fractions are scaled to the seek bar's max and sent as messages to the activity's
 * handler, which WebViewActivity.handleMessage reads under the "progress" key. The spinner and
 * button views passed in are shared with those Runnables, which read them back through this
 * object.
 */
package com.cyvotia.app290563.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.media.audio.PlaybackListener;

final class AudioPlayerCallbacks implements PlaybackListener {

    /**
     * Message.what codes that WebViewActivity.handleMessage switches on to tell position updates
     * from buffer updates.
     */
    public static final int PROGRESS_MESSAGE = 10001;
    public static final int BUFFER_MESSAGE = 10002;
    final WebViewActivity activity;

    final ProgressBar spinner;
    final ImageView playButton;
    final ImageView pauseButton;


    AudioPlayerCallbacks(final WebViewActivity activity, final ProgressBar spinner, final ImageView play, final ImageView pause) {
        this.activity = activity;
        this.spinner = spinner;
        this.playButton = play;
        this.pauseButton = pause;

    }

    @Override
    public final void onStarted() {
        activity.runOnUiThread(new ShowPlayingRunnable(this));

    }

    @Override
    public final void onResumed() {
        activity.runOnUiThread(new ShowPausedRunnable(this));
    }

    @Override
    public final void onConnected() {
        activity.runOnUiThread(new ShowAudioBarRunnable(this));
    }

    @Override
    public final void onPositionChanged(final float fraction) {
        // Position updates are dropped while the user drags the seek bar, so the thumb is not
        // pulled away mid-drag; AudioSeekBarListener sets and clears this flag.
        if (!activity.seeking) {
            // Rounded up: fraction 0.501 with a max of 100 gives 50.1, so progress 51.
            int progress = (int) Math.ceil(fraction * activity.audioSeekBar.getMax());
            Message msg = Message.obtain();
            msg.what = PROGRESS_MESSAGE;
            msg.getData().putInt("progress", progress);
            activity.getHandler().sendMessage(msg);
        }
    }

    @Override
    public final void onPrepared() {
        // Once prepared, the bar switches straight to the pause image and resume is called, so
        // playback begins without a tap.
        activity.runOnUiThread(new PauseAudioRunnable(this));
    }

    @Override
    public final void onPaused() {
        activity.runOnUiThread(new ShowPlayButtonRunnable(this));
    }

    @Override
    public final void onError(final String message) {
        // The error is reported before the dialog is queued, so it is recorded even if the UI step
        // never runs.
        ErrorReporter.report(new Exception(message));
        activity.runOnUiThread(new AudioErrorRunnable(this));
    }

    @Override
    public final void onBufferUpdate(float fraction) {
        // Scaled the same way as the position, so the secondary progress shares the seek bar's
        // range; for example, 0.25 with a max of 100 gives 25.
        int progress = (int) Math.ceil(fraction * activity.audioSeekBar.getMax());
        Message msg = Message.obtain();
        msg.what = BUFFER_MESSAGE;
        msg.getData().putInt("progress", progress);
        activity.getHandler().sendMessage(msg);
    }

    @Override
    public final void onCompleted() {
        activity.runOnUiThread(new ResetPlayButtonRunnable(this));
    }
}
