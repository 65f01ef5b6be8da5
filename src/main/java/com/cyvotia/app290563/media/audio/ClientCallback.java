/*
 * Receives the service's callbacks in the client process and passes them to the PlaybackListener
 * that AudioClient currently holds. It checks for null each time, so events that arrive while no
 * listener is set are dropped.
 */
package com.cyvotia.app290563.media.audio;

import com.cyvotia.remote.AudioCallbackStub;

/**
 * Provides callback functionalities client-side
 */
final class ClientCallback extends AudioCallbackStub
{
    /**
     * Read on each event, so a listener replaced by a later start receives the events that follow.
     */
    final AudioClient client;
    
    ClientCallback( AudioClient client )
    {
        super();
        this.client = client;
    }
    
    @Override
    public final void onStarted()
    {
        if( client.listener != null )
        {
            client.listener.onStarted(  );
        }
    }

    @Override
    public final void onSeekComplete() 
    {
        if( client.listener != null )
        {
            PlaybackListener listener = client.listener;
        }
    }

    @Override
    public final void onResumed()
    {
        if( client.listener != null ) 
        {
            client.listener.onResumed();
        }
    }

    @Override
    public final void onReleased() 
    {
        if( client.listener != null )
        {
            PlaybackListener listener = client.listener;
        }       
    }

    @Override
    public final void onPositionChanged(float fraction)
    {
        if( client.listener != null ) 
        {
            // The fraction comes from AudioPoller dividing the current position by the duration
            // read when that poller was created.
            client.listener.onPositionChanged( fraction );
        }
    }

    @Override
    public final void onPrepared() 
    {
        if( client.listener != null )
        {
            client.listener.onPrepared(  );
        }       
    }

    @Override
    public final void onPaused() 
    {
        if( client.listener != null ) 
        {
            client.listener.onPaused(  );
        }
    }

    @Override
    public final void onError(String message) 
    {
        if( client.listener != null )
        {
            client.listener.onError( message );
        }
    }

    @Override
    public final void onCompleted() 
    {
        if( client.listener != null )
        {
            client.listener.onCompleted(  );
        }
    }

    @Override
    public final void onBufferUpdate(float fraction)
    {
        // Records the highest fraction seen in the client's maxBuffered, even when no listener is
        // set. With 0.5 recorded, a later 0.3 after a new prepare leaves it at 0.5.
        if( fraction > client.maxBuffered )
            client.maxBuffered = fraction;
        
        if( client.listener != null )
        {
            // The fraction runs from 0 to 1, because the service divides its percentage by 100.
            client.listener.onBufferUpdate( fraction );
        }
    }
}
