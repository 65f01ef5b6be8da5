/*
 * Carries out the remote audio service calls on the AudioService it wraps, reading and writing
 * that service's package fields directly. A client calls init to hand over the media url and
 * metadata, then prepare to build a new MediaPlayer that loads in the background, then play,
 * pause, resume or seekTo. release drops the player, and prepare builds the next one. The player,
 * the poller thread, the buffered percentage and the one registered callback are shared state on
 * the service. Most failures go to that callback through reportError.
 */
package com.cyvotia.app290563.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.activity.FeedLaunchActivity;
import com.cyvotia.app290563.activity.MainActivity;
import com.cyvotia.app290563.lifecycle.LogService;
import com.cyvotia.app290563.util.StringUtils;
import com.cyvotia.remote.AudioServiceStub;
import com.cyvotia.remote.IAudioCallback;

/**
 * Remote binder for audio service.
 */
final class AudioBinder extends AudioServiceStub
{
	/**
	 * The service whose fields this binder reads and changes; AudioPoller also reaches the
	 * registered callback through it.
	 */
	final AudioService service;
	
	AudioBinder( AudioService service )
	{
		super();
		this.service = service;
	}
	
    @Override
    public final void init(String feedUrl, String url, String title, String entryUrl) 
    {
        try
        {
            LogService.getLogger().debug( "MediaPlayerService init for "+entryUrl );
            
            // Moves the previous media url into lastUrl before mediaUrl is overwritten, so getUrl
            // keeps naming the previous track until play adopts the new one. A blank current url
            // leaves lastUrl as it was.
            if( !StringUtils.isBlank( service.mediaUrl ) )
                service.lastUrl = service.mediaUrl;
            
            service.mediaUrl = url;
            service.feedUrl = feedUrl;
            service.entryUrl = entryUrl;
            service.title = title;
        }
        catch( Exception e )
        {
            service.reportError( e );
        }
    }

    @Override
    public final String getUrl()
    {
        // After playing A and then calling init with B, lastUrl is A and this returns A; once play
        // runs, lastUrl becomes B. When lastUrl is blank, the current mediaUrl is returned.
        return !StringUtils.isBlank( service.lastUrl ) ? service.lastUrl : service.mediaUrl;
    }

    @Override
    public final void seekTo(int msec) 
    {
        try
        {
            if( service.player != null )
                service.player.seekTo( msec );
        }
        catch( Exception e )
        {
            // A failing seek rebuilds the player from mediaUrl before the error is reported, so a
            // later call finds a newly loading player.
            prepare(  );
            service.reportError( e );
        }
    }

    @Override
    public final int getDuration() 
    {
        if( service.player != null )
        {
            try
            {
                return service.player.getDuration(  );
            }
            catch( IllegalStateException e )
            {
                // player in illegal state
                prepare(  );
            }
        }
        
        // Reached with no player, or after an IllegalStateException has started a rebuild, so
        // callers see a duration of zero until the new player is ready.
        return 0;
    }

    @Override
    public final float getBuffered() 
    {
        // The last percentage stored by onBufferingUpdate, from 0 to 100, while the callback
        // receives it as a fraction from 0 to 1. prepare and release reset it to zero.
        return service.bufferedPercent;
    }

    @Override
    public final boolean isPlaying()
    {
        try
        {
            // Short-circuits on a null player, so a released or never-prepared service reports
            // that it is not playing.
            return service.player != null && service.player.isPlaying(  );
        }
        catch( IllegalStateException e )
        {
            // player in illegal state
            prepare(  );
        }
        
        return false;
    }

    @Override
    public final void prepare()
    {
        try
        {
            if( service.player != null )
            {
                // Releasing first terminates the old poller, cancels the notification and tells
                // the callback onReleased, all before the replacement player exists.
                release(  );
            }
            
            // Reset so that onBufferingUpdate, which only forwards increases, reports the new
            // media starting from zero.
            service.bufferedPercent = 0;
            
            service.player = new MediaPlayer();
            
            // The service receives every player event and passes it to the registered callback;
            // onPrepared tells the client that the load started below has finished.
            service.player.setOnPreparedListener( service );
            service.player.setOnBufferingUpdateListener( service );
            service.player.setOnSeekCompleteListener( service );
            service.player.setOnCompletionListener( service );
            
            // Loads the mediaUrl stored by the latest init.
            service.player.setDataSource( service, Uri.parse( service.mediaUrl ) );
            
            // Returns at once; completion arrives later through the service's onPrepared.
            service.player.prepareAsync(  );
        }
        catch( Exception e )
        {
            service.reportError( e );
        }
    }

    @Override
    public final void startTracking()
    {
        // Creates a poller only when none is running and a player exists, so repeated calls do not
        // stack threads.
        startPoller(  );
    }

    @Override
    public final void stopTracking() 
    {
        if( service.poller != null )
        {
            // Terminating wakes the poller from its wait so its thread ends; clearing the field
            // lets startPoller create a new one later.
            service.poller.terminate();
            service.poller = null;
        }
    }

    @Override
    public final void play()
    {
        try
        {
            if( service.player != null )
            {
                // start runs before the notification is built, so a player that is not ready
                // throws here and no notification is shown.
                service.player.start(  );
                // Removes any earlier notification before a fresh one is posted with the same id.
                service.cancelNotification();
                
                // Set the icon, scrolling text and timestamp
                CharSequence text = service.getText( R.string.audio_service_started );
                Notification notification = new Notification( android.R.drawable.ic_media_play, text, System.currentTimeMillis() );
                Intent notificationIntent;
                
                // With an entry url, the notification reopens that feed entry through
                // FeedLaunchActivity using the url and entry_url extras; otherwise it opens
                // MainActivity.
                if( !StringUtils.isBlank( service.entryUrl ) )
                {
                	notificationIntent = new Intent( service, FeedLaunchActivity.class );
                    
                    Bundle extras = new Bundle();
                    extras.putString( "url", service.feedUrl );
                    extras.putString( "entry_url", service.entryUrl );
                    
                    LogService.getLogger().debug( "Audio Service setting notification for entry [" + extras.toString() + "]" );
                    
                    notificationIntent.putExtras(extras);                
                }
                else
                {
                    notificationIntent = new Intent( service, MainActivity.class );
                }
                
                notificationIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION );
                // FLAG_CANCEL_CURRENT replaces any pending intent left from an earlier play, so
                // the extras match the current entry.
                PendingIntent contentIntent = PendingIntent.getActivity( service, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT );
                notification.setLatestEventInfo( service, service.title, service.getText( R.string.audio_service_hint ), contentIntent );

                service.notificationManager.notify(service.NOTIFICATION, notification );
                
                if( service.listener != null )
                {
                    service.listener.onStarted();
                }
                
                // Marks the current url as the one being played, which getUrl then returns.
                service.lastUrl = service.mediaUrl;

                // Position tracking begins with playback, even if startTracking was never called.
                startPoller(  );
            }
        }
        catch( Exception e )
        {
            service.reportError( e );
            // When start fails, the error is reported first and then the player is rebuilt from
            // mediaUrl.
            prepare(  );
        }
    }

    private void startPoller()
    {
        // A poller is tied to the player passed here. After prepare swaps players, release has
        // already terminated the old poller, and this creates one for the new player.
        if( (service.poller == null || !service.poller.isRunning() ) && service.player != null )
        {
            service.poller = new AudioPoller( this, service.player );
            service.poller.start();
        }
    }

    @Override
    public final void pause()
    {
        try
        {
            if( service.player != null )
            {
                // Pausing removes the notification; the poller keeps running but reports nothing
                // while the player's isPlaying is false.
                service.player.pause(  );
                service.cancelNotification();
                
                if( service.listener != null )
                {
                    service.listener.onPaused(  );
                }
            }
        }
        catch( Exception e )
        {
            service.reportError( e );
        }
    }

    @Override
    public final void resume() throws RemoteException 
    {
        // Builds the same notification as play but has no try block, so player or callback errors
        // propagate to the caller. It signals onResumed instead of onStarted and neither changes
        // lastUrl nor starts a poller.
        if( service.player != null )
        {
            service.player.start(  );
            service.cancelNotification();
            
            // Set the icon, scrolling text and timestamp
            CharSequence text = service.getText( R.string.audio_service_started );
            Notification notification = new Notification( android.R.drawable.ic_media_play, text, System.currentTimeMillis() );
            
            Intent notificationIntent;
            
            if( !StringUtils.isBlank( service.entryUrl ) )
            {
            	notificationIntent = new Intent( service, FeedLaunchActivity.class );
                
                Bundle extras = new Bundle();
                extras.putString( "url", service.feedUrl );
                extras.putString( "entry_url", service.entryUrl );
                
                LogService.getLogger().debug( "Audio Service setting notification for entry [" + extras.toString() + "]" );
                
                notificationIntent.putExtras(extras);                
            }
            else
            {
                notificationIntent = new Intent( service, MainActivity.class );
            }
            
            notificationIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION );
            PendingIntent contentIntent = PendingIntent.getActivity( service, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT );
            notification.setLatestEventInfo( service, service.title, service.getText( R.string.audio_service_hint ), contentIntent );

            service.notificationManager.notify(service.NOTIFICATION, notification );
            
            if( service.listener != null )
            {
                service.listener.onResumed();
            }
        }
    }

    @Override
    public final void release() 
    {
        try
        {
            if( service.player != null )
            {
                // Frees the platform player, then clears the notification, informs the callback
                // and stops the poller bound to this player.
                service.player.release(  );
                service.cancelNotification();
                
                if( service.listener != null )
                {
                    service.listener.onReleased();
                }
                
                if( service.poller != null )
                {
                    service.poller.terminate();
                    service.poller = null;
                }
                // A released player is unusable, so it is dropped; prepare builds the next one.
                service.player = null;
            }
            
            // Reset even when no player existed, so getBuffered reads zero after any release.
            service.bufferedPercent = 0;
        }
        catch( Exception e )
        {
            service.reportError( e );
        }
    }

    @Override
    public final void registerCallback(IAudioCallback listener)
    {
        // Only one callback is held, so a new registration replaces the previous client's and
        // events go to the latest one.
        service.listener = listener;
    }

    @Override
    public final void unregisterCallback() 
    {
        // Clears the callback no matter which client calls, so the service sends no events until
        // another callback registers.
        service.listener = null;
    }
}
