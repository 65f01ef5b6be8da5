/*
 * Enables the submit button only while the editor holds non-whitespace text, matching
 * MessageSubmitTask, whose constructor throws for a blank message.
 */
package com.cyvotia.app290563.messagepostage;

import android.text.Editable;
import android.text.TextWatcher;

final class SubmitButtonWatcher implements TextWatcher {

    final MessagePostageActivity activity;

    SubmitButtonWatcher(final MessagePostageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(final Editable postageEditable) {
        // check that non-whitespace is present
        final String postageContent = postageEditable.toString();
        // For example, "  " trims to empty and disables the button, while " hi " enables it.
        if (postageContent == null || postageContent.trim().length() == 0) {
            activity.submitButton.setEnabled(false);
        } else {
            activity.submitButton.setEnabled(true);
        }
    }

    /**
     * Only the final text matters, so the other two callbacks do nothing.
     */
    @Override
    public final void beforeTextChanged(
            final CharSequence s,
            final int start,
            final int count,
            final int after) {
    }

    @Override
    public final void onTextChanged(
            final CharSequence s,
            final int start,
            final int before,
            final int count) {
    }

}
