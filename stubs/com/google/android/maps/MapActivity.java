// Plain stand-in for Google Maps v1 (com.google.android.maps.MapActivity), which Maven Central does not serve; no map work.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
    protected abstract boolean isRouteDisplayed();
}
