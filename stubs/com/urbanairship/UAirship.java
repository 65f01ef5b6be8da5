// Plain stand-in for the Urban Airship SDK (com.urbanairship.UAirship); takeOff does nothing.
package com.urbanairship;

import android.app.Application;

public class UAirship {
    public static void takeOff(Application application, AirshipConfigOptions options) {
    }
}
