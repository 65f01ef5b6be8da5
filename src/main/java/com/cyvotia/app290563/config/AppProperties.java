/*
 * Reads key-value settings once from the app.conf asset into a shared Properties object and offers
 * typed getters with defaults. One instance is created when the class loads and is returned by
 * getInstance. load must run before the getters can see any value; until then every getter returns
 * its default, null, zero or true.
 */
package com.cyvotia.app290563.config;

import android.content.Context;

import com.cyvotia.app290563.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class AppProperties {
    private static final AppProperties instance;
    private final Properties properties = new Properties();
    private boolean loaded = false;

    public final String getStringProperty(String key, String defaultValue) {
        String value = properties.getProperty(key);
        // Blank values count as missing here, so a key set only to spaces yields defaultValue.
        return (!StringUtils.isBlank(value)) ? value : defaultValue;
    }

    public final String getProperty(String key) {
        return properties.getProperty(key);
    }

    public final String getNonEmptyProperty(String key, String defaultValue) {
        String value = getProperty(key);
        return !StringUtils.isBlank(value) ? value : defaultValue;
    }

    public final float getFloatProperty(String key) {
        String value = getProperty(key);
        // A missing key gives 0, while a present but non-numeric value throws
        // NumberFormatException.
        return value == null ? 0.0F : Float.parseFloat(value);
    }

    public final int getIntProperty(String key, int defaultValue) {
        String value = getProperty(key);
        // Unlike the string getters, this one does not treat an empty value as missing: the empty
        // value reaches parseInt and throws.
        return value != null ? Integer.parseInt(value) : defaultValue;
    }

    public final long getLongProperty(String key, long defaultValue) {
        String value = getProperty(key);
        return value != null ? Long.parseLong(value) : defaultValue;
    }

    public final boolean getBooleanProperty(String key) {
        String value = getProperty(key);
        // A missing key reads as true. Any present value other than "true", in any letter case,
        // reads as false.
        return value == null ? true : Boolean.parseBoolean(value);
    }

    static {
        instance = new AppProperties();
    }

    public static final AppProperties getInstance() {
        return instance;
    }

    public final synchronized void load(Context context) throws IOException {
        if (!loaded) {
            InputStream in = null;
            try {
                in = context.getAssets().open("app.conf");
                properties.load(in);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
            // Set only after the stream loaded without an exception, so a failed open or parse
            // leaves loaded false and the next call tries again.
            loaded = true;
        }
    }
}
