/*
 * Shows the error screen for a missing connection. It puts the same fixed text in the slider
 * heading and the error body, swaps the spinner for the refresh button, and switches to the error
 * view tagged with the message's view id and section.
 */
package com.cyvotia.app290563.feed.handlers;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.activity.BaseActivity;
import com.cyvotia.app290563.handler.MessageHandler;

public final class NoInternetHandler implements MessageHandler {
    @Override
    public final void handleMessage(final BaseActivity activity, final Message message) {
        final TextView errorText = (TextView) activity.findViewById(R.id.slider_text);
        final TextView errorMessage = (TextView) activity.findViewById(R.id.error_text);
        // No result code is read here. A missing view key gives 0, and a missing section gives
        // null.
        final int view_id = message.getData().getInt("view");
        final String current_section = message.getData().getString("section");

        errorMessage.setText("No Internet Connection");
        errorText.setText("No Internet Connection");
        final View button = activity.findViewById(R.id.slider_refresh);
        final View progress = activity.findViewById(R.id.slider_progress);
        progress.setVisibility(View.GONE);
        button.setVisibility(View.VISIBLE);

        ServiceRegistry.getInstance().getViewSwitcher()
                .showViewWithTag(R.id.errorview, Integer.valueOf(view_id), current_section);
    }
}
