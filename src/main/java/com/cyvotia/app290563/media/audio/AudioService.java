/*
 * Android service that owns the MediaPlayer and listens for its prepared, buffering, seek and
 * completion events, relaying each one to the single registered remote callback. AudioBinder,
 * returned from onBind, drives the player and the poller through the package fields here.
 * reportError both logs a failure and passes its message to the callback. Because it is started
 * and sticky, the service can keep playing after clients unbind.
 */
package com.cyvotia.app290563.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.lifecycle.LogService;
import com.cyvotia.app290563.media.PositionPoller;
import com.cyvotia.remote.AudioServiceStub;
import com.cyvotia.remote.IAudioCallback;

/**
 * Service used to playback audio in background. 
 */
public class AudioService extends Service implements OnBufferingUpdateListener, OnCompletionListener, OnPreparedListener, OnSeekCompleteListener
{
	MediaPlayer player;
	String mediaUrl, feedUrl, entryUrl, title, lastUrl;
	PositionPoller poller;
	IAudioCallback listener;
	float bufferedPercent;
    /**
     * Set in onCreate, before any binder call can use it. Every notify and cancel uses the
     * NOTIFICATION id, so at most one playback notification exists at a time.
     */
    NotificationManager notificationManager;
    // Unique Identification Number
    int NOTIFICATION = R.string.audio_service_started;
	
	private final AudioServiceStub binder = new AudioBinder( this );

	@Override
	public int onStartCommand( Intent intent, int flags, int startId )
	{
		LogService.getLogger(  ).debug( "MediaPlayerService onStartCommand" );
		// START_STICKY asks the system to recreate the service after it is killed, without
		// redelivering the start intent.
		return START_STICKY;
	}

	@Override
	public void onCreate()
	{
	    notificationManager = (NotificationManager) getSystemService( NOTIFICATION_SERVICE );
	}
	
	@Override
	public void onDestroy()
	{
		LogService.getLogger(  ).debug( "MediaPlayerService onDestroy" );
		
		if( player != null )
		{
		    try
		    {
		        // Released in its own try block, so a failure still reaches the notification
		        // cancel below.
		        player.release();
		    } 
		    catch( Exception e )
		    {
		        reportError( e );
		    }
		}
		
        cancelNotification();
	}	
	
	@Override
    public IBinder onBind( Intent intent )
    {
        // Every client gets the same binder, so all clients share one player and one callback
        // slot.
        return binder;
    }

	@Override
	public void onPrepared( MediaPlayer player )
	{
		if( listener != null )
		{
			try
			{
				listener.onPrepared();
			} catch( RemoteException e ) 
			{
				reportError( e );
			}
		}
	}

	@Override
	public void onBufferingUpdate( MediaPlayer player, int percent )
	{
		// Only increases are forwarded. With 40 stored, an update of 35 is ignored, and 60 is
		// stored and sent as 0.6.
		if( listener != null && bufferedPercent < percent )
		{
			try
			{
				bufferedPercent = percent;
				listener.onBufferUpdate( ((float)percent)/100 );
			} catch( RemoteException e )
			{
				reportError( e );
			}
		}
	}

	@Override
	public void onSeekComplete( MediaPlayer player )
	{
		if( listener != null )
		{
			try
			{
				listener.onSeekComplete(  );
			} catch( RemoteException e )
			{
				reportError( e );
			}
		}
	}

	@Override
	public void onCompletion( MediaPlayer player )
	{
		if( listener != null )
		{
			try
			{
				listener.onCompleted(  );
			} catch( RemoteException e )
			{
				reportError( e );
			}
		}
	}
	
	/**
	 * Logs the error and hands its message to the callback; a RemoteException while delivering it
	 * is only logged.
	 */
	final void reportError(Exception e)
	{
        ErrorReporter.report( e );
        
        if( listener != null )
        {
            try
            {
                listener.onError( e.getMessage(  ) );
            } catch( RemoteException e2 )
            {
                ErrorReporter.report( e2 );
            }
        }
	}

    final void cancelNotification(  ) 
    {
        notificationManager.cancel( NOTIFICATION );
    }
}
