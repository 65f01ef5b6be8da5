// Plain stand-in for the Socialize SDK (com.socialize.Socialize), which Maven Central does not serve; the lifecycle hooks do nothing.
package com.socialize;

import android.app.Activity;
import android.os.Bundle;

public class Socialize {
    public static void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
