/*
 * Background daemon thread that samples a VideoView about every half second. It reports the
 * playback position as a fraction of the duration whenever that changes, and the buffer percentage
 * whenever that changes. pauseMonitor makes the loop wait with no timeout until resumeMonitor or
 * terminate calls notifyAll, and terminate ends the loop.
 */
package com.cyvotia.app290563.media.video;

import android.widget.VideoView;

/**
 * Provides a cyclic publication of video playback position/buffering progress
 */
public abstract class MediaProgressMonitor extends Thread
{
    private VideoView view;
    private boolean running = false, paused;
    private long pollInterval = 500; // in milliseconds
    private int lastPosition = -1, duration;
    /**
     * Starts at -1 so the first buffer sample is reported.
     */
    private int lastBuffer = -1;
    
    public MediaProgressMonitor(VideoView view)
    {
        super();
        this.paused = false;
        this.view = view;
        this.running = false;
        // Read once at construction and used to divide the position, so 30000 ms into a 120000 ms
        // video reports 0.25.
        this.duration = view.getDuration();
        this.setDaemon(true);
    }
    
    @Override
    public void run()
    {
        // Set here rather than in the constructor, so running turns true when the thread starts.
        running = true;
        
        while( running )
        {
            if( view.isPlaying() )
            {
                int pos = view.getCurrentPosition();

                if( lastPosition != pos )
                {
                    onPosition( ((float)pos)/duration );
                    lastPosition = pos;
                }
            }
            
            // Buffer progress is checked even when the video is not playing, so loading that
            // happens while paused is still reported.
            int bufferPercent = view.getBufferPercentage();
            if(lastBuffer != bufferPercent ) {
                // Passes the whole percentage, so 45 percent arrives as 45.0 rather than as a
                // fraction from 0 to 1.
                onBufferUpdate( bufferPercent );
                lastBuffer = bufferPercent;
            }
            
            synchronized( this )
            {
                // Rechecked under the lock, so a terminate that arrived during the sample skips
                // the wait and the loop exits.
                if( running )
                {
                    try
                    {
                        // While paused, the thread waits with no timeout until resumeMonitor or terminate
                        // calls notifyAll.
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
    
    public final void pauseMonitor()
    {
        paused = true;
    }
    
    public final synchronized void resumeMonitor()
    {
        paused = false;
        notifyAll(  );
    }
    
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
    
    public abstract void onBufferUpdate( float percent );
}
