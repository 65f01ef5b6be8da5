/*
 * Shows a modal alert titled "Error" with the given message and a single OK button that dismisses
 * it.
 */
package com.cyvotia.app290563.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.error.ErrorReporter;

public final class ErrorDialog {
	
	public static final void showError(Context context, CharSequence message) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// setCancelable(false) keeps the back key from closing the dialog, so the OK button's
			// DismissListener is the way out.
			builder.setMessage(message)
	       	.setTitle("Error")
	       	.setIcon( R.drawable.error)
	       	.setCancelable(false)
	       	.setPositiveButton("OK", new DismissListener());
			builder.create().show();
		}catch(Exception ex) {
			// Any failure to build or show the dialog is reported instead of thrown.
			ErrorReporter.report(ex);
		}
	}
}
