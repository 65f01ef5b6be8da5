/*
 * Runs on the UI thread after a playback error. It hides the loading spinner of the
 * AudioPlayerCallbacks it holds, then shows an error dialog on that callbacks' activity with the
 * audio error text.
 */
package com.cyvotia.app290563.activity;

import android.view.View;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.util.ErrorDialog;

final class AudioErrorRunnable implements Runnable {
    final AudioPlayerCallbacks listener;

    AudioErrorRunnable(final AudioPlayerCallbacks listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.spinner.setVisibility(View.GONE);
        ErrorDialog.showError(listener.activity, listener.activity.getText(R.string.audio_error_message));
    }
}
