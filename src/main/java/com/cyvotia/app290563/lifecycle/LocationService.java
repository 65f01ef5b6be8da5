/*
 * Tracks the most recent network-based location fix. Updates are requested at start only when
 * coarse location permission is granted, and they are removed at stop.
 */
package com.cyvotia.app290563.lifecycle;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public final class LocationService extends ServiceBase implements LocationListener {
    private Location lastLocation;

    @Override
    protected final boolean doStart(Context context) {
        // Without the permission nothing is requested, and getLastLocation stays null.
        if (context.getPackageManager().checkPermission("android.permission.ACCESS_COARSE_LOCATION", context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // A minimum time of 0 and a minimum distance of 0 ask for every update the network
            // provider produces.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F, this);
        }
        return true;
    }

    /**
     * Removes this listener at stop, whether or not updates were ever requested.
     */
    @Override
    protected final void doStop(Context context) {
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public final void onLocationChanged(Location location) {
        this.lastLocation = location;
    }

    /**
     * Null until the first fix arrives, or for good when no permission was granted.
     */
    public final Location getLastLocation() {
        return this.lastLocation;
    }

    @Override
    public final void onProviderDisabled(String provider) {

    }

    @Override
    public final void onProviderEnabled(String provider) {

    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {

    }
}
