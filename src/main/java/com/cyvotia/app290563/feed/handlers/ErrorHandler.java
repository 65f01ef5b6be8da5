/*
 * Shows the error screen for a failed load. It reads the result code, target view id and section
 * from the message bundle. It puts the localized text for that code and a fixed heading on screen,
 * swaps the spinner for the refresh button, and switches to the error view tagged with the view id
 * and section.
 */
package com.cyvotia.app290563.feed.handlers;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.activity.BaseActivity;
import com.cyvotia.app290563.cache.ResultMessages;
import com.cyvotia.app290563.handler.MessageHandler;

public final class ErrorHandler implements MessageHandler {
    @Override
    public final void handleMessage(final BaseActivity activity, final Message message) {
        final TextView errorText = (TextView) activity.findViewById(R.id.slider_text);
        final TextView errorMessage = (TextView) activity.findViewById(R.id.error_text);
        // A missing key reads as 0 for the ints and null for the section.
        final int result = message.getData().getInt("result");
        final int view_id = message.getData().getInt("view");
        final String current_section = message.getData().getString("section");

        errorMessage.setText(ResultMessages.getLocalizedMessage(activity, result));
        errorText.setText("Aw Snap!");
        final View button = activity.findViewById(R.id.slider_refresh);
        final View progress = activity.findViewById(R.id.slider_progress);
        progress.setVisibility(View.GONE);
        button.setVisibility(View.VISIBLE);

        ServiceRegistry.getInstance().getViewSwitcher()
                .showViewWithTag(R.id.errorview, Integer.valueOf(view_id), current_section);
    }
}
