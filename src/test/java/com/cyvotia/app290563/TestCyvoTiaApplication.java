/*
 * Prepares the Robolectric device before the app's startup runs. Log output goes to standard out
 * only when the app.log system property is true. Three permissions are granted and the telephony
 * service gets a device id.
 */
package com.cyvotia.app290563;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Robolectric runs this in place of CyvoTiaApplication: it gives the device the state a phone has
 * before the app starts (granted permissions, a device id), then runs the app's own onCreate.
 */
public class TestCyvoTiaApplication extends CyvoTiaApplication {
    @Override
    public void onCreate() {
        if (Boolean.getBoolean("app.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        shadowOf(this).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        // Called last so that the app's own startup already finds the granted permissions and the
        // device id.
        super.onCreate();
    }
}
