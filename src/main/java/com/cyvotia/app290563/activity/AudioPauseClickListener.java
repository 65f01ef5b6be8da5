/*
 * Click handler for the audio bar's play image. It asks the activity's audio player to resume, but
 * only while the audio bar is shown.
 */
package com.cyvotia.app290563.activity;

import android.view.View;

final class AudioPauseClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    AudioPauseClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.audioVisible) {
            activity.audioPlayer.resume();
        }
    }
}
