/*
 * Closes the video activity when its dialog is cancelled, for example by the back key while
 * buffering.
 */
package com.cyvotia.app290563.activity;

import android.content.DialogInterface;

final class VideoCancelListener implements DialogInterface.OnCancelListener {
	final VideoViewActivityNew activity;

	VideoCancelListener( VideoViewActivityNew activity ) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();		
	}
}
