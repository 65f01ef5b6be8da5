/*
 * Opens the attachment-source dialog when the attachment button is tapped; id 2 is the case in the
 * activity's onCreateDialog that builds the gallery and camera chooser.
 */
package com.cyvotia.app290563.messagepostage;

import android.view.View;

final class AttachmentClickListener implements View.OnClickListener {

    final MessagePostageActivity activity;

    AttachmentClickListener(final MessagePostageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // prompt the user to specify the attachment source
        activity.showDialog(2);
    }

}
