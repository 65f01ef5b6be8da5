/*
 * Shows one location on a Google map. The "lat" and "long" extras become a GeoPoint marked by a
 * single overlay item captioned with "caption", and the map centres on it. The menu's find-address
 * item reverse-geocodes the stored coordinates and opens a geo: view intent for the first address.
 * A result for request code 9000 finishes this activity.
 */
package com.cyvotia.app290563.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.overlay.ItemOverlay;
import com.cyvotia.app290563.util.AddressFormatter;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Shows a single item on a map.
 */
public class MapViewActivity extends MapActivity {

    /**
     * Stored in degrees as parsed, because the geocoder takes degrees rather than the microdegrees
     * the GeoPoint uses.
     */
    private double latitude;
    private double longitude;

    /**
     * No route is drawn on this map.
     */
    protected boolean isRouteDisplayed() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature and fullscreen flags are applied before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.feed_map_view);
        MapView mapView = (MapView) findViewById(R.id.feed_map_view);
        mapView.setBuiltInZoomControls(true);

        String longString = getIntent().getExtras().getString("long");
        String latString = getIntent().getExtras().getString("lat");
        String caption = getIntent().getExtras().getString("caption");

        // Both extras must be decimal strings, because parseDouble throws on null or non-numeric
        // text and creation fails.
        this.longitude = Double.parseDouble(longString);
        this.latitude = Double.parseDouble(latString);

        // GeoPoint takes integer microdegrees. intValue truncates rather than rounds, so 52.5
        // becomes 52500000.
        Double lat = latitude * 1E6;
        Double lng = longitude * 1E6;

        GeoPoint point = new GeoPoint(lat.intValue(), lng.intValue());

        List<Overlay> mapOverlays = mapView.getOverlays();
        Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
        ItemOverlay itemizedOverlay = new ItemOverlay(drawable);

        // The caption is used as both the item's title and its snippet.
        OverlayItem overlayitem = new OverlayItem(point, caption, caption);

        mapView.getController().animateTo(point);
        // A span of 10000 microdegrees is 0.01 degrees of latitude and of longitude.
        mapView.getController().zoomToSpan(10000, 10000);
        itemizedOverlay.addItem(overlayitem);
        mapOverlays.add(itemizedOverlay);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.map_context_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = false;

        switch (item.getItemId()) {
            case R.id.mnu_find_address:
                Geocoder gcd = new Geocoder(this, Locale.getDefault());
                try {
                    // translate geopoint to address
                    List<Address> addresses = gcd.getFromLocation(latitude, longitude, 1);
                    // With no address found, nothing opens but the item still counts as handled.
                    if (addresses.size() > 0) {
                        // open map apps to address
                        String geoUri = "geo:0,0?q=" + AddressFormatter.formatAddress(addresses.get(0));
                        Uri geo = Uri.parse(geoUri);
                        Intent geoIntent = new Intent(android.content.Intent.ACTION_VIEW, geo);
                        startActivity(geoIntent);
                    }
                } catch (IOException e) {
                    ErrorReporter.report(e);
                }

                retValue = true;
                break;
            default:
                break;
        }

        return retValue;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 9000 closes the map whatever the result code is.
        if (requestCode == 9000) {
            finish();
        }
    }
}
