/*
 * Starts and binds AudioService for a screen and passes its calls on to the service's remote
 * interface, reporting the failures it catches. start must come first, because it stores the
 * context, the service intent and the metadata. remote stays null until ConnectionHandler receives
 * the binder, sends that metadata and calls onConnected. Service events come back through
 * ClientCallback to the PlaybackListener passed to start.
 */
package com.cyvotia.app290563.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.remote.AudioCallbackStub;
import com.cyvotia.remote.IAudioService;

/**
 * Associates audio service with UI components using it.
 */
public final class AudioClient 
{
	private Intent serviceIntent = null;
	/**
	 * Set by ConnectionHandler on connect and cleared on disconnect. Calls that do not check it
	 * throw NullPointerException, which their catch blocks report.
	 */
	IAudioService remote = null;
	private String url, feedUrl, title, lastUrl, entryUrl;
	private Context context;
	private boolean bound = false;
	PlaybackListener listener = null;
	float maxBuffered = 0f;
	/**
	 * True only after a successful bind and cleared by release, so release sends the remote
	 * release at most once per start.
	 */
	private boolean started = false;
	final AudioCallbackStub callback = new ClientCallback( this );
	
	private ServiceConnection connection = new ConnectionHandler( this );
	
	public final String getUrl() 
	{
	    // When not connected, or when the remote call fails, falls back to the media url given to
	    // start.
	    if( remote != null )
	    {
    		try
    		{
    			return remote.getUrl(  );
    		}
    		catch( RemoteException e )
    		{
    			// just get last songs url
    			ErrorReporter.report( e );
    		}
	    }
		
	    return lastUrl;
	}
	
	public final void start( Context context, String feedUrl, String showTitle, String entryUrl, String mediaUrl, PlaybackListener listener )
	{
		this.context = context;
		this.listener = listener;
		this.url = mediaUrl;
		this.feedUrl = feedUrl;
		this.title = showTitle;
    	this.lastUrl = url;
    	this.entryUrl = entryUrl;
    	
		serviceIntent = new Intent( context, AudioService.class );
		// The service is started as well as bound, so it outlives the binding and can keep playing
		// after shutdown unbinds.
		context.startService( serviceIntent );
		this.context = context;
		
		// A failed bind is reported to the listener and leaves started false, so a later release
		// does nothing.
		if( !bind(  ) )
		{
			if( listener != null )
			{
				listener.onError( "Failed to bind to audio service" );
			}
		}
		else
		{
		    this.started = true;
		}
	}
	
    public final float getBuffered() 
    {
        try
        {
            if( remote != null )
            {
                // Returns the service's stored percentage, from 0 to 100, not the fraction passed
                // to onBufferUpdate.
                return remote.getBuffered(  );
            }
        }
        catch( Exception e )
        {
            ErrorReporter.report( e );
        }
        
        return 0;
    }
	
	public final int getDuration() 
	{
		try
		{
			if( remote != null )
			{
				return remote.getDuration(  );
			}
		}
		catch( Exception e )
		{
			ErrorReporter.report( e );
		}
		
		return 0;
	}

	public final boolean isPlaying()
	{
		try
		{
			return remote != null && remote.isPlaying(  );
		}
		catch( Exception e )
		{
			ErrorReporter.report( e );
		}
		
		return false;
	}
	
	/**
	 * Starts publishing the playback position from the service
	 */
	public final void startTracking(  )
	{
		try
		{
			if( remote != null ) remote.startTracking(  );
		}
		catch( Exception e )
		{
			ErrorReporter.report( e );
		}
	}
	
	/**
	 * Stops publishing the playback position from the service
	 */
	public final void stopTracking(  )
	{
		try
		{
			if( remote != null ) remote.stopTracking(  );
		}
		catch( Exception e )
		{
			ErrorReporter.report( e );
		}
	}

	public final void prepare(  )
	{
		try
		{
			// Errors, including a call made before the connection exists, are reported and also
			// passed to the listener's onError.
			remote.prepare(  );
		}
		catch( Exception e )
		{
			ErrorReporter.report( e );
			
			if( listener != null )
			{
				listener.onError( e.getMessage(  ) );
			}
		}
	}
	
	public final void resume(  )
	{
		try
		{
			// Calls the service's play rather than resume, so resuming also reposts the started
			// notification, sets lastUrl and starts position tracking.
			remote.play();
		}
		catch( Exception e )
		{
			ErrorReporter.report( e );
		}
	}
	
	public final void release(  )
	{
	    if( started )
	    {
    		try
    		{
    			remote.release(  );
    		}
    		catch( Exception e )
    		{
    			ErrorReporter.report( e );
    		}
    		started = false;
	    }
	}
	
    public final void shutdown(  )
    {
    	// Stops the service only when nothing is playing; during playback it just unbinds and
    	// leaves the started service playing in the background.
    	if( !isPlaying(  ) )
    	{
    		release(  );
    		context.stopService( serviceIntent );
    	}
    	unbind(  );
    }
	
	public final void pause(  )
	{
		try
		{
			remote.pause(  );
		}
		catch( Exception e )
		{
			ErrorReporter.report( e );
		}
	}
	
	public final void seekTo( int msec )
	{
		try
		{
			remote.seekTo( msec );
		}
		catch( Exception e )
		{
			ErrorReporter.report( e );
		}
	}
	
	/**
	 * Passes the current feed, media url, title and entry to the service
	 */
	final void sendMetadata()
	{
		try
		{
			// Called by ConnectionHandler right after the callback is registered, so the service's
			// init runs before the listener hears onConnected.
			remote.init( feedUrl, url, title, entryUrl );
		}
		catch( Exception e )
		{
			ErrorReporter.report( e );
		}
	}

	public final boolean bind(  ) 
	{
		bound = context.bindService( serviceIntent, connection, Context.BIND_AUTO_CREATE );
		return bound;
	}
	
	public final void unbind()
	{
		if( bound )
		{
			if( remote != null ) 
			{
				try
				{
					// Unregistering before unbinding stops the service from calling back into this
					// client after it leaves.
					remote.unregisterCallback();
				}
				catch( Exception e )
				{
					ErrorReporter.report( e );
				}
			}
    		
			context.unbindService( connection );
    		// Cleared so that repeated unbind calls skip unbindService.
    		bound = false;		
		}
	}
}
