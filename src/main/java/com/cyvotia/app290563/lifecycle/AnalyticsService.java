/*
 * Sets up two analytics services from configuration properties. doStart initialises Crittercism
 * with id, key and secret properties and attaches app metadata. The Flurry session runs between
 * onSessionStart and onSessionEnd, and only while flurry.enabled is true. logException forwards
 * errors only during such a session. sessionStarted ties these calls together.
 */
package com.cyvotia.app290563.lifecycle;

import android.content.Context;

import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.config.AppConfig;
import com.cyvotia.app290563.config.AppProperties;
import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.util.StackTraceUtils;
import com.crittercism.app.Crittercism;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AnalyticsService extends ServiceBase {
    private static final AnalyticsService INSTANCE = new AnalyticsService();
    /**
     * True only between an onSessionStart and an onSessionEnd that both ran with Flurry enabled.
     */
    private boolean sessionStarted = false;
    /**
     * Cached flurry.id property, filled on first use by getFlurryId.
     */
    private String flurryId = null;

    @Override
    protected final synchronized boolean doStart(Context context) {
        // Reads and caches the Flurry id early, so later session starts reuse the value.
        getFlurryId();

        // Init Crittercism
        String appId = ServiceRegistry.getInstance().getAppConfig().getConfigProvider()
                .getProperty("crittercism.id");
        String key = ServiceRegistry.getInstance().getAppConfig().getConfigProvider()
                .getProperty("crittercism.key");
        String secret = ServiceRegistry.getInstance().getAppConfig().getConfigProvider()
                .getProperty("crittercism.secret");

        Crittercism.init(context.getApplicationContext(), appId, key, secret);

        // Set Crittercism metadata
        try {
            AppConfig config = ServiceRegistry.getInstance()
                    .getAppConfig().getConfig();
            int appIdInt = config.getAppId();
            // Metadata is attached only for a positive app id. Any exception while building it is
            // reported and does not stop the service starting.
            if (appIdInt > 0) {
                JSONObject metaData = new JSONObject();
                metaData.put("APP_ID", String.valueOf(appIdInt));
                metaData.put("BUILD_ID", config.getBuildId());
                metaData.put("USER_ID", config.getUser());
                metaData.put("Display name", config.getDisplayName());
                metaData.put("Revision", config.getVersionNo());
                Crittercism.setMetadata(metaData);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        return true;
    }

    public final void logException(Throwable t) {
        // Exceptions are dropped unless Flurry is enabled and a session is open.
        if (!isFlurryEnabled()) {
            return;
        }
        if (!sessionStarted) {
            return;
        }

        String msg = t.getMessage();
        // A throwable without a message is sent with its simple class name instead.
        if (msg == null) {
            msg = t.getClass().getSimpleName();
        }

        String stackTrace = StackTraceUtils.stackTraceToString(t);
        // The trace is cut to its first 255 characters. A 600-character trace sends characters 0
        // to 254.
        if (stackTrace != null && stackTrace.length() > 255) {
            // trim to 255 for flurry
            stackTrace = stackTrace.substring(0, 255);
        }

        com.flurry.android.e.a(msg, stackTrace, t.getClass().getSimpleName());
    }

    @Override
    public final void onSessionStart(Context context) throws IOException {
        // Runs the base hook first, which does nothing in ServiceBase.
        super.onSessionStart(context);
        if (isFlurryEnabled()) {
            LogService.getLogger().info("Flurry start session");
            com.flurry.android.e.a();
            com.flurry.android.e.a(context, getFlurryId());
            int appId;

            AppConfig config = ServiceRegistry.getInstance()
                    .getAppConfig().getConfig();
            appId = config.getAppId();
            // Session metadata is sent only for a positive app id. It uses the same keys as the
            // Crittercism metadata.
            if (appId > 0) {
                Map metaData = new HashMap();
                metaData.put("APP_ID", String.valueOf(appId));
                metaData.put("BUILD_ID", config.getBuildId());
                metaData.put("USER_ID", config.getUser());
                metaData.put("Display name", config.getDisplayName());
                metaData.put("Revision", config.getVersionNo());
                com.flurry.android.e.a("SESSION", metaData);
            }
            // Set only inside the enabled branch, so logException stays silent while Flurry is
            // disabled.
            sessionStarted = true;
        }
    }

    @Override
    public final void onSessionEnd(Context context) {
        super.onSessionEnd(context);
        // Ends the session only if one was started, then clears the flag so a repeated end does
        // nothing.
        if (isFlurryEnabled() && sessionStarted) {
            LogService.getLogger().info("Flurry end session");
            com.flurry.android.e.a(context);
            sessionStarted = false;
        }
    }

    private String getFlurryId() {
        if (flurryId == null) {
            flurryId = ServiceRegistry.getInstance().getAppConfig().
                    getConfigProvider().getProperty("flurry.id");
        }
        return flurryId;
    }

    private static boolean isFlurryEnabled() {
        AppProperties appConfig = ServiceRegistry.getInstance()
                .getAppConfig().getConfigProvider();
        // Read on every call, and false when no property provider is available.
        return appConfig != null ? appConfig.getBooleanProperty("flurry.enabled") : false;
    }
}
