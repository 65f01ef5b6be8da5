/*
 * Maps the user's drag on the audio seek bar to a seek in the audio player. Starting a drag sets
 * the activity's seeking flag, which stops AudioPlayerCallbacks from pushing position updates.
 * Releasing the bar turns the thumb position into a time, seeks to it and clears the flag. Both
 * steps are skipped while the audio bar is hidden.
 */
package com.cyvotia.app290563.activity;

import android.widget.SeekBar;

import com.cyvotia.app290563.lifecycle.LogService;

final class AudioSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final WebViewActivity activity;

    AudioSeekBarListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        //nothing
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        if (activity.audioVisible) {
            activity.seeking = true;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.audioVisible) {
            //Get the current position
            LogService.getLogger().debug("Seek bar is at " + seekBar.getProgress());
            // Fraction of the bar; for example, progress 30 of a max of 120 gives 0.25.
            float percent = ((float)seekBar.getProgress()) / seekBar.getMax();

            //adjust to buffered progress if we are seeking past it..
            if ((int)(percent * 100) > activity.audioPlayer.getBuffered()) {
                percent = (activity.audioPlayer.getBuffered() /100);
            }

            // Scaled by the player's duration and truncated to int; 0.25 of 200000 gives 50000.
            int currTime = (int) (percent * activity.audioPlayer.getDuration());

            LogService.getLogger().debug("MediaPlayer seeking to " + currTime);
            activity.audioPlayer.seekTo(currTime);
            activity.seeking = false;
        }
    }
}
