/*
 * Runs on the UI thread when playback pauses. It shows the play image and hides the pause image,
 * leaving the spinner as it is.
 */
package com.cyvotia.app290563.activity;

import android.view.View;

final class ShowPlayButtonRunnable implements Runnable {
    final AudioPlayerCallbacks listener;

    ShowPlayButtonRunnable(final AudioPlayerCallbacks listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.playButton.setVisibility(View.VISIBLE);
        listener.pauseButton.setVisibility(View.GONE);
    }
}
