/*
 * Starts a message upload when the submit button is pressed. It shows the progress dialog, builds
 * a MessageSubmitTask from the activity's URL, text and attachment with a SubmissionCallback,
 * swaps in the custom HTTP client if needed, and then runs the task in the background.
 */
package com.cyvotia.app290563.messagepostage;

import android.view.View;

import com.cyvotia.app290563.AppListener;
import com.cyvotia.app290563.util.NetworkUtils;

final class SubmitClickListener implements View.OnClickListener {

    final MessagePostageActivity activity;

    SubmitClickListener(final MessagePostageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // create a callback for the task
        final AppListener listener =
                new SubmissionCallback(this);
        // display a notification
        activity.showDialog(3);
        // initialize the task that will send a message postage
        final String message = activity.messageEditor.getText().toString();
        // The attachment is read at click time, so a picture chosen afterwards does not affect
        // this task.
        final MessageSubmitTask messageSubmitTask = new MessageSubmitTask(
                activity.url, message, activity.attachmentFile, listener
        );
        // determine whether we need a custom HTTP client
        if (activity.useCustomHttpClient) {
            // Set before execute, so that submit sends with and then shuts down this client
            // instead of the default one.
            messageSubmitTask.setHttpClient(NetworkUtils.createCustomHttpClient());
        }
        // kick off the task
        messageSubmitTask.execute();
    }

}
