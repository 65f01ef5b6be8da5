/*
 * Runs on the UI thread on resume. It hides the spinner and the play image and shows the pause
 * image, the same view state that ShowPlayingRunnable sets.
 */
package com.cyvotia.app290563.activity;

import android.view.View;

final class ShowPausedRunnable implements Runnable {
    final AudioPlayerCallbacks listener;

    ShowPausedRunnable(final AudioPlayerCallbacks listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.spinner.setVisibility(View.GONE);
        listener.playButton.setVisibility(View.GONE);
        listener.pauseButton.setVisibility(View.VISIBLE);
    }
}
