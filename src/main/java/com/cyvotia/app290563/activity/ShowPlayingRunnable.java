/*
 * Runs on the UI thread once playback starts. It removes the spinner and the play image and shows
 * the pause image in their place.
 */
package com.cyvotia.app290563.activity;

import android.view.View;

final class ShowPlayingRunnable implements Runnable {
    final AudioPlayerCallbacks listener;

    ShowPlayingRunnable(final AudioPlayerCallbacks listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.spinner.setVisibility(View.GONE);
        listener.playButton.setVisibility(View.GONE);
        listener.pauseButton.setVisibility(View.VISIBLE);
    }
}
