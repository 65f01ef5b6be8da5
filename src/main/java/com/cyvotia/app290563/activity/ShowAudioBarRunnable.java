package com.cyvotia.app290563.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyvotia.app290563.R;

final class ShowAudioBarRunnable implements Runnable {
    final AudioPlayerCallbacks listener;

    ShowAudioBarRunnable(final AudioPlayerCallbacks listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {

        if (listener.activity.audioPlayer.isPlaying()) {
            View view = listener.activity.findViewById(R.id.audio_player);

            if (!listener.activity.audioVisible) {
                view.getParent().bringChildToFront(view);
                view.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(listener.activity, R.anim.slide_down);
                anim.setFillAfter(true);
                view.startAnimation(anim);
                listener.activity.audioVisible = true;
                listener.activity.audioPlayer.play();
            }
            listener.playButton.setVisibility(View.GONE);
            listener.spinner.setVisibility(View.GONE);
            listener.pauseButton.setVisibility(View.VISIBLE);
        }
    }
}
