// Plain stand-in for the Flurry analytics SDK class com.flurry.android.e (the given names are kept), which Maven Central does not serve; it records nothing.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public class e {
    public static void a(String name, String message, String className) {
    }

    public static void a() {
    }

    public static void a(Context context, String apiKey) {
    }

    public static void a(String eventId, Map parameters) {
    }

    public static void a(Context context) {
    }
}
