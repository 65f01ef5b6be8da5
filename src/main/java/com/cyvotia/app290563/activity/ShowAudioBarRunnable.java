/*
 * Runs on the UI thread after the player connects. Only if the player already reports that it is
 * playing does it slide the audio bar in and show the pause image in place of the spinner.
 */
package com.cyvotia.app290563.activity;

import android.view.View;

final class ShowAudioBarRunnable implements Runnable {
    final AudioPlayerCallbacks listener;

    ShowAudioBarRunnable(final AudioPlayerCallbacks listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {

        if (listener.activity.audioPlayer.isPlaying()) {
            listener.activity.showAudioBar();
            listener.playButton.setVisibility(View.GONE);
            listener.spinner.setVisibility(View.GONE);
            listener.pauseButton.setVisibility(View.VISIBLE);
        }
    }
}
