package com.cyvotia.app290563.media;

import android.media.MediaPlayer;

import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.lifecycle.LogService;

/**
 * Provides a cyclic publication of media playback position
 */
public abstract class PositionPoller extends Thread
{	
	/**
	 * Polls the player and reports changed positions as a fraction of the duration.
	 */
	private MediaPlayer player;
	private boolean running = false, paused;
	private long pollInterval = 500; // in milliseconds
	private int lastPosition = -1, duration;
	
	public PositionPoller( MediaPlayer player )
	{
		super();
		this.paused = false;
		this.player = player;
		// true from the start, so a terminate that comes before run is kept and isRunning
		// holds off a second poller
		this.running = true;
		// The duration is read only once, here. Its value is fixed for the life of this poller.
		this.duration = player.getDuration();
		// Daemon, so a poller that is still running never keeps the process alive.
		this.setDaemon(true);
	}
	
	@Override
	public void run()
	{
		while( running )
		{
			try
			{
				if( player.isPlaying() )
				{
					int pos = player.getCurrentPosition();

					// With lastPosition starting at -1, the first position read is always
					// reported.
					if( lastPosition != pos )
					{
						LogService.getLogger(  ).debug( "MediaPlayer current position is "+pos );

						// This is a float division. A position of 1500 in a duration of 3000 gives
						// 0.5, and a duration of 0 gives Infinity or NaN rather than an exception.
						onPosition( ((float)pos)/duration );
						lastPosition = pos;
					}
				}
			}
			catch( IllegalStateException e )
			{
				ErrorReporter.report( e );
				// going to exit
				running = false;				
			}
			catch( Exception e )
			{
				ErrorReporter.report( e );
			}
			
			synchronized( this )
			{
				if( running )
				{
				    try
				    {
				        if( paused )
				            wait(  );
				        else
				            wait( pollInterval );
				    } catch( InterruptedException e ) 
				    {
				        // don't do anything
				    }
				}
			}
		}
	}
	
	/**
	 * Synchronized so that notifyAll holds the monitor the loop waits on.
	 */
	public final synchronized void terminate()
	{
		running = false;
		notifyAll(  );
	}
	
	/**
	 * Called when playback position has changed.
	 * @param pos playback position within [0, 1] interval
	 */
	public abstract void onPosition( float pos );
	
	public final boolean isRunning()
	{
		return running;
	}
}
