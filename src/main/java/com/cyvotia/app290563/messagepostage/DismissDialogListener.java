/*
 * Closes a notification dialog when its single neutral button is pressed; buildNotificationDialog
 * attaches it to the success and error dialogs, which cannot be cancelled any other way.
 */
package com.cyvotia.app290563.messagepostage;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    final MessagePostageActivity activity;

    DismissDialogListener(final MessagePostageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface,
            final int which) {
        // dismiss the dialog
        dialogInterface.dismiss();
    }

}
