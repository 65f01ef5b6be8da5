// Plain stand-in for Google Maps v1 (com.google.android.maps.MapController): keeps the centre and span it was given; no map work.
package com.google.android.maps;

public class MapController {
    private GeoPoint center;
    private int latSpanE6;
    private int lonSpanE6;

    public void animateTo(GeoPoint point) {
        center = point;
    }

    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        this.latSpanE6 = latSpanE6;
        this.lonSpanE6 = lonSpanE6;
    }

    public GeoPoint getCenter() {
        return center;
    }
}
