/*
 * URL handler for the audio link on the web screen. It shows the audio bar. Unless the entry's own
 * audio is already playing, it pauses any other track, replaces the play and pause buttons with a
 * spinner, resets the seek bar and prepares the player.
 */
package com.cyvotia.app290563.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.links.UrlHandler;

final class WebAudioStateCallback implements UrlHandler {
	final WebViewActivity webViewActivity;
	
	WebAudioStateCallback( WebViewActivity activity ) {
		webViewActivity = activity;
	}

	@Override
	public final void handle(String url) {
		webViewActivity.showAudioBar();
		
		boolean playing = webViewActivity.audioPlayer.isPlaying();
		String current = webViewActivity.audioPlayer.getUrl();
		// A null player URL, or one that differs from the entry's audio URL, counts as new
		// playback.
		boolean newPlayback = ( current == null || !webViewActivity.entry.getPlayableAudioUrl().equals(current) );
		
		if( newPlayback && playing ) {
			webViewActivity.audioPlayer.pause();
		}
		
		// When the same audio is already playing, nothing is reset, so a tap does not restart it.
		if( !playing || newPlayback ) {
			View audioPlayer = webViewActivity.findViewById(R.id.audio_player);
			ImageView play = (ImageView)audioPlayer.findViewById(R.id.audiobar_play);
			ImageView pause = (ImageView)audioPlayer.findViewById(R.id.audiobar_pause);
			ProgressBar spinner = (ProgressBar)audioPlayer.findViewById(R.id.audiobar_spinner);

			spinner.setVisibility(View.VISIBLE);
			play.setVisibility(View.GONE);
			pause.setVisibility(View.GONE);
			
			webViewActivity.audioSeekBar.setProgress(0);
			webViewActivity.audioSeekBar.setSecondaryProgress(0);
			
			webViewActivity.audioPlayer.prepare();
		}
	}
}
