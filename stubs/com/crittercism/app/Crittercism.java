// Plain stand-in for the Crittercism SDK (com.crittercism.app.Crittercism), which Maven Central does not serve; it reports nothing.
package com.crittercism.app;

import android.content.Context;

import org.json.JSONObject;

public class Crittercism {
    public static void init(Context context, String appId, String key, String secret) {
    }

    public static void setMetadata(JSONObject metadata) {
    }
}
