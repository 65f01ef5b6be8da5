/*
 * Runs on the poller thread started by AudioBinder and passes each position change to the
 * service's registered callback. Callback failures go through the service's reportError, which
 * also notifies that callback.
 */
package com.cyvotia.app290563.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app290563.media.PositionPoller;

/**
 * Publishes the playback position to the callback registered with the service.
 */
final class AudioPoller extends PositionPoller
{
	final AudioBinder binder;
	
	AudioPoller( AudioBinder binder, MediaPlayer player )
	{
		super( player );
		this.binder = binder;
	}
	
	@Override
	public final void onPosition( float pos )
	{
		if( binder.service.listener != null )
		{
			try
			{
				binder.service.listener.onPositionChanged( pos );
			} catch( Exception e )
			{
				binder.service.reportError( e );
			}
		}
	}
}
