/*
 * Relays every message this Handler receives to the handleMessage of the BaseActivity it was built
 * with, so message handling lives in the activity.
 */
package com.cyvotia.app290563.activity;

import android.os.Handler;
import android.os.Message;

final class ActivityHandler extends Handler {
	final BaseActivity activity;
	
	ActivityHandler(final BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void handleMessage(Message msg) {
        activity.handleMessage(msg);
    }
}
