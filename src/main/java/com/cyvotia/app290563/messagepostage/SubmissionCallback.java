/*
 * Receives the upload outcome from MessageSubmitTask on the main thread and updates the activity
 * through the click listener's reference to it. On success it closes the progress dialog, shows
 * the success dialog and resets the editor and the attachment; on error it stores the code and
 * rebuilds the error dialog.
 */
package com.cyvotia.app290563.messagepostage;

import android.view.View;

import com.cyvotia.app290563.AppListener;

final class SubmissionCallback implements AppListener {

    final SubmitClickListener submitClickListener;

    SubmissionCallback(final SubmitClickListener submitClickListener) {
        this.submitClickListener = submitClickListener;
    }

    /**
     * Clearing the text also fires SubmitButtonWatcher, which disables the submit button while the
     * editor is empty.
     */
    @Override
    public final void onReady() {
        // hide the notification
        submitClickListener.activity.removeDialog(3);
        // display a success message
        submitClickListener.activity.showDialog(4);
        // clear the message input field
        submitClickListener.activity.messageEditor.setText("");
        // clear the attachment
        submitClickListener.activity.attachmentFile = null;
        // remove the attachment indicator
        submitClickListener.activity.attachmentIndicator
                .setVisibility(View.GONE);
    }

    /**
     * The code must be stored before showDialog(5), because onCreateDialog reads it while building
     * the dialog.
     */
    @Override
    public final void onError(final int errorCode) {
        // save the error code
        submitClickListener.activity.errorCode = errorCode;
        // hide the notification
        submitClickListener.activity.removeDialog(3);
        // drop a cached error dialog so that the current error is shown
        submitClickListener.activity.removeDialog(5);
        // display an error notification
        submitClickListener.activity.showDialog(5);
    }

}
