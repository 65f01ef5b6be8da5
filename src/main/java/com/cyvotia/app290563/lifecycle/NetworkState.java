/*
 * The two network conditions the app tracks.
 */
package com.cyvotia.app290563.lifecycle;

public enum NetworkState {
    CONNECTED,
    AIRPLANE_MODE;
}
