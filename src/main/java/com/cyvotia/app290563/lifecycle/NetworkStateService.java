/*
 * Holds the current network state. doStart sets it to AIRPLANE_MODE when airplane mode is on and
 * to CONNECTED otherwise, and other code can change it later through the setter.
 */
package com.cyvotia.app290563.lifecycle;

import android.content.Context;

import com.cyvotia.app290563.util.NetworkUtils;

public final class NetworkStateService extends ServiceBase {
    private NetworkState networkState;

    public NetworkStateService() {
        // Reads CONNECTED before start, so callers never see null.
        networkState = NetworkState.CONNECTED;
    }

    @Override
    protected final synchronized boolean doStart(Context context) {
        // start connected unless airplane mode is on

        if (NetworkUtils.isAirplaneModeEnabled(context)) {
            networkState = NetworkState.AIRPLANE_MODE;
        } else {
            networkState = NetworkState.CONNECTED;
        }

        return true;
    }

    public final NetworkState getNetworkState() {
        return networkState;
    }

    /**
     * Replaces whatever state doStart found. A later restart recomputes it from airplane mode.
     */
    public final void setNetworkState(NetworkState networkState) {
        this.networkState = networkState;
    }
}
