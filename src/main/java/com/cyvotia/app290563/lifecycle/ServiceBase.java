/*
 * Base for every service. It guards start and stop with a started flag, and it gives empty
 * defaults for the session and pause hooks and for doStop. Subclasses implement doStart and return
 * whether the start succeeded.
 */
package com.cyvotia.app290563.lifecycle;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract class ServiceBase implements Lifecycle {

    /**
     * Package-private flag, shared with other classes in this package.
     */
    boolean started = false;

    @Override
    public final void start(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException {
        if (!started) {

            // If doStart returns false or throws, the flag stays false and a later start tries
            // again.
            started = doStart(context);
        }
    }

    @Override
    public final void stop(Context context) throws IOException {
        if (started) {
            // The flag is cleared before doStop, so a doStop that throws still leaves the service
            // stopped.
            started = false;
            doStop(context);
        }
    }

    @Override
    public void onSessionStart(Context context) throws IOException {

    }

    @Override
    public void onSessionEnd(Context context) {

    }

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void onResume(Context context) {

    }

    protected void doStop(Context context) throws IOException {

    }

    @Override
    public boolean isEnabled() {
        // Every service is enabled unless a subclass overrides this.
        return true;
    }

    protected abstract boolean doStart(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;
}
