/*
 * Handles playback events for the video screen. Only onConnected and onError do any work, and
 * every other event is ignored. onConnected reads the player through the activity's audioPlayer
 * field, so that field has to be non-null by the time the service connects.
 */
package com.cyvotia.app290563.activity;

import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.media.audio.PlaybackListener;

/**
 * Binds the video screen to the audio service only to pause entry audio, so it does not play over
 * the video. Errors are reported and the other events ignored.
 */
final class AudioCallback implements PlaybackListener {
    final VideoViewActivityNew activity;

    AudioCallback(final VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onConnected() {
        if (activity.audioPlayer.isPlaying()) {
            activity.audioPlayer.pause();
        }
    }

    @Override
    public final void onStarted() { }

    @Override
    public final void onPrepared() { }

    @Override
    public final void onPositionChanged(final float pos) { }

    @Override
    public final void onBufferUpdate(final float pos) { }

    @Override
    public final void onPaused() { }

    @Override
    public final void onResumed() { }

    @Override
    public final void onCompleted() { }

    @Override
    public final void onError(final String msg) {
        // The message is wrapped in a new Exception so it can go through the common reporter, and
        // the stack trace then points at this callback rather than at the service.
        ErrorReporter.report(new Exception(msg));
    }
}
