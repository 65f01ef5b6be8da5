/*
 * Updates the shared network state on each broadcast it receives. Airplane mode yields
 * AIRPLANE_MODE, and any other case is recorded as CONNECTED without further checks of the
 * connection.
 */
package com.cyvotia.app290563.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.lifecycle.LogService;
import com.cyvotia.app290563.lifecycle.NetworkState;
import com.cyvotia.app290563.lifecycle.NetworkStateService;
import com.cyvotia.app290563.util.NetworkUtils;

public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive( Context context, Intent intent ) {
    	NetworkStateService cache = ServiceRegistry.getInstance().getNetworkStateService();

    	if ( NetworkUtils.isAirplaneModeOn( context ) ) {
    		LogService.getLogger().info("Airplane mode on");
    		cache.setNetworkState( NetworkState.AIRPLANE_MODE );
    	} else {
    		cache.setNetworkState(  NetworkState.CONNECTED );
    	}
    }
}
