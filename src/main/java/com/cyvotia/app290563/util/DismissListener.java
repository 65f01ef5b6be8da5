/*
 * Click handler for dialog buttons that dismisses the dialog whose button was clicked.
 */
package com.cyvotia.app290563.util;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	final Callback listener = null;
	
	DismissListener() {}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if(listener != null) {
			Callback callback = listener;
		}

	}
	
}
