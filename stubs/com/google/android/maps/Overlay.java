// Plain stand-in for Google Maps v1 (com.google.android.maps.Overlay); draws nothing.
package com.google.android.maps;

public abstract class Overlay {
}
