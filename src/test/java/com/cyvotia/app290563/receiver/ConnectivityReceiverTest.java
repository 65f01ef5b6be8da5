/*
 * Sends the airplane mode broadcast twice, first with the global setting on and then off, and
 * checks that the network state held by ServiceRegistry turns to AIRPLANE_MODE and then back to
 * CONNECTED. The broadcast carries no state extra, so the value has to be in the setting before
 * each send.
 */
package com.cyvotia.app290563.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.lifecycle.NetworkState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityReceiverTest {
    @Test
    public void airplaneModeBroadcastReachesTheNetworkState() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        // Broadcasts are delivered on the main looper; without this idle the assertion would read
        // the state from before the broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NetworkState.AIRPLANE_MODE, ServiceRegistry.getInstance().getNetworkStateService().getNetworkState());

        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NetworkState.CONNECTED, ServiceRegistry.getInstance().getNetworkStateService().getNetworkState());
    }
}
