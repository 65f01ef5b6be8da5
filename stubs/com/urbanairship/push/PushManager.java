// Plain stand-in for the Urban Airship SDK (com.urbanairship.push.PushManager); no push is registered.
package com.urbanairship.push;

public class PushManager {
    private static final PushManager SHARED = new PushManager();
    private final PushPreferences preferences = new PushPreferences();

    public static void enablePush() {
    }

    public static PushManager shared() {
        return SHARED;
    }

    public PushPreferences getPreferences() {
        return preferences;
    }
}
