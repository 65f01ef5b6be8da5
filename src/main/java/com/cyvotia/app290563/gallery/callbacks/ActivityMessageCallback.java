/*
 * Listener that reports errors to ErrorReporter and, on each progress event, posts message 10002
 * to the given activity's handler; results and messages are ignored. The activity must be non-null
 * by the time progress arrives.
 */
package com.cyvotia.app290563.gallery.callbacks;

import com.cyvotia.app290563.activity.BaseActivity;
import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.listener.ResultListener;

public final class ActivityMessageCallback implements ResultListener {
    private BaseActivity activity;

    public ActivityMessageCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result, Integer id) {
    }

    @Override
    public final void onError(Exception e, Integer id) {
        ErrorReporter.report(e);
    }

    @Override
    public final void onProgress(Object result, Integer id) {
        activity.getHandler().sendEmptyMessage(10002);
    }

    @Override
    public final void onMessage(String message) {
    }
}
