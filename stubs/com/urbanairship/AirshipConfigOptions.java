// Plain stand-in for the Urban Airship SDK (com.urbanairship.AirshipConfigOptions), which Maven Central does not serve: the options the app sets.
package com.urbanairship;

import android.content.Context;

public class AirshipConfigOptions {
    public String transport;
    public String productionAppKey;
    public String productionAppSecret;
    public boolean iapEnabled;
    public boolean inProduction;

    public static AirshipConfigOptions loadDefaultOptions(Context context) {
        return new AirshipConfigOptions();
    }
}
