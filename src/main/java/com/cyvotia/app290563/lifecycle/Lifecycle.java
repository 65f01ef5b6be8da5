/*
 * Defines the lifecycle every service implements: start and stop, session start and end, and pause
 * and resume hooks. It also defines an enabled flag.
 */
package com.cyvotia.app290563.lifecycle;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public interface Lifecycle {
    /**
     * Declares every checked exception that the service start methods can throw.
     */
    void start(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;

    void stop(Context context) throws IOException;

    boolean isEnabled();

    void onSessionStart(Context context) throws IOException;

    void onSessionEnd(Context context);

    void onPause(Context context);

    void onResume(Context context);
}
