/*
 * Closes the dialog its button belongs to; LoginActivity sets it as the neutral button of the
 * login error dialog.
 */
package com.cyvotia.app290563.login;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;

	DismissListener(LoginActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
