/*
 * Listener that reports errors to ErrorReporter and, on progress, posts message 10005 to the
 * context's handler; results and messages are ignored.
 */
package com.cyvotia.app290563.gallery.callbacks;

import android.content.Context;

import com.cyvotia.app290563.activity.BaseActivity;
import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.listener.ResultListener;

public final class ContextMessageCallback implements ResultListener {
    private Context context;

    public ContextMessageCallback(Context context) {
        this.context = context;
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
        // Only a context that is a BaseActivity has a handler to notify. For any other context,
        // such as an application context, progress events are dropped without notice.
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.getHandler().sendEmptyMessage(10005);
        }
    }

    @Override
    public final void onMessage(String message) {
    }
}
