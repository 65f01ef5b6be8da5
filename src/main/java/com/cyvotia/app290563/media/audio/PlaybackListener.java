/*
 * Client-side playback events, called by ClientCallback for service events and by
 * ConnectionHandler once the service connects.
 */
package com.cyvotia.app290563.media.audio;

public interface PlaybackListener
{
    void onStarted(  );
    void onPrepared(  );
    void onPositionChanged( float pos );
    void onBufferUpdate( float pos );
    void onPaused(  );
    void onResumed(  );
    void onCompleted(  );
    void onError( String msg );
    void onConnected(  );
}
