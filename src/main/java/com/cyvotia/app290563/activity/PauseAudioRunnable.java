/*
 * Runs on the UI thread once audio is prepared. It clears the spinner and the play image, shows
 * the pause image, and then asks the activity's player to resume.
 */
package com.cyvotia.app290563.activity;

import android.view.View;

final class PauseAudioRunnable implements Runnable {
    final AudioPlayerCallbacks listener;

    PauseAudioRunnable(final AudioPlayerCallbacks listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {

        listener.spinner.setVisibility(View.GONE);
        listener.playButton.setVisibility(View.GONE);
        listener.pauseButton.setVisibility(View.VISIBLE);

        listener.activity.audioPlayer.resume();
    }
}
