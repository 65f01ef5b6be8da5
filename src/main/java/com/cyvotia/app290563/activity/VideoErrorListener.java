/*
 * Media error handler that closes the buffering dialog and shows a localized video error message.
 */
package com.cyvotia.app290563.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.util.ErrorDialog;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final VideoViewActivityNew activity;
	final ProgressDialog dialog;
	
	VideoErrorListener( VideoViewActivityNew activity, ProgressDialog dialog ) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final boolean onError(MediaPlayer media, int what, int extra) {
		dialog.dismiss();
		ErrorDialog.showError(activity, activity.getText(R.string.video_error_message));
		// Returning true tells MediaPlayer the error was handled, so it does not go on to call the
		// completion listener.
		return true;
	}
}
