/*
 * Ends a load in the sidebar by hiding the spinner and showing the refresh button. It then shows
 * the bundle's text value in an error dialog, which is null when that key is absent.
 */
package com.cyvotia.app290563.feed.handlers;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.activity.BaseActivity;
import com.cyvotia.app290563.handler.MessageHandler;
import com.cyvotia.app290563.util.ErrorDialog;

public final class ToastHandler implements MessageHandler {
    @Override
    public final void handleMessage(final BaseActivity activity, final Message message) {
        final View button = activity.findViewById(R.id.slider_refresh);
        final View progress = activity.findViewById(R.id.slider_progress);
        progress.setVisibility(View.GONE);
        button.setVisibility(View.VISIBLE);
        final Bundle data = message.getData();
        ErrorDialog.showError(activity, data.getString("text"));
    }
}
