package com.cyvotia.app290563;

/**
 * Holds one attribute resource id in a single-element array.
 */
public final class AttrIds {

    // aapt resource value: 0x7f010000
    public static final int[] attributes = {
            R.attr.backgroundAlpha
    };
}
