/*
 * At app startup, starts the config module and, when both push credentials are present, configures
 * and enables Urban Airship push in production mode.
 */
package com.cyvotia.app290563;

import android.app.Application;
import android.util.Log;

import com.cyvotia.app290563.config.AppConfig;
import com.cyvotia.app290563.util.StringUtils;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

public class CyvoTiaApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // The first getInstance call registers every module, but only the config module is
            // started here, before its config is read on the next line.
            ServiceRegistry.getInstance().getAppConfig().start(this);
            AppConfig appConfig = ServiceRegistry.getInstance().getAppConfig().getConfig();
            String urbanAirshipKey = appConfig.getUrbanairshipAppKey();
            String urbanAirshipSecret = appConfig.getUrbanairshipAppSecret();
            // Key and secret must both be non-blank; if either is missing, push setup is skipped
            // and only a warning is logged.
            if (!StringUtils.isBlank(urbanAirshipKey) && !StringUtils.isBlank(urbanAirshipSecret)) {
                // Starts from the default options, then overrides the transport, the production
                // credentials, in-app purchase (turned off) and production mode.
                AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions(this);
                options.transport = "helium";
                options.productionAppKey = urbanAirshipKey;
                options.productionAppSecret = urbanAirshipSecret;
                options.iapEnabled = false;
                options.inProduction = true;
                UAirship.takeOff(this, options);
                PushManager.enablePush();
                Log.i("CyvoTia", "UA App ID: " + PushManager.shared().getPreferences().getPushId());
            } else {
                Log.w("CyvoTia", "No key or secret found to Urban Airship config");
            }
        } catch (Exception e) {
            // Any startup failure is printed and swallowed, so the application still finishes
            // creating.
            e.printStackTrace();
        }
    }
}
