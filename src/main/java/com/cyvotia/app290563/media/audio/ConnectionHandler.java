/*
 * Completes AudioClient's binding. When the service connects, it stores the remote interface,
 * registers the client's callback, sends the saved metadata and then notifies the listener. On
 * disconnect it clears the remote reference.
 */
package com.cyvotia.app290563.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.remote.AudioServiceStub;

/**
 * Handles audio service connection. Binds client to the service's remote binder. 
 */
final class ConnectionHandler implements ServiceConnection
{
    final AudioClient client;
    
    ConnectionHandler(AudioClient client)
    {
        this.client = client;
    }
    
    @Override
    public final void onServiceConnected( ComponentName className, IBinder service )
    {
        try
        {
            client.remote = AudioServiceStub.asInterface( service );
            client.remote.registerCallback( client.callback );
            
            // Sent before onConnected, so a prepare issued from the listener already loads this
            // client's media url.
            client.sendMetadata();

            if( client.listener != null )
            {
                client.listener.onConnected(  );
            }
            
        } catch( Exception e )
        {
            ErrorReporter.report( e );
        }
    }

    @Override
    public final void onServiceDisconnected( ComponentName className )
    {
        // Only remote is cleared; bound stays true, so a later unbind still calls unbindService.
        client.remote = null;
    }
}
