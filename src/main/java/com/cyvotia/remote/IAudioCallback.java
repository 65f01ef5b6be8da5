/*
 * A binder-style listener contract for playback state changes: preparation, buffering, seek
 * completion, start, pause, resume, completion, release and errors, plus position updates. Every
 * method may throw RemoteException, as IInterface calls do.
 */
package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Playback events the audio service sends to its client. Position and buffer are fractions in
 * [0, 1].
 */
public interface IAudioCallback extends IInterface {
    void onPrepared() throws RemoteException;

    void onBufferUpdate(float fraction) throws RemoteException;

    void onSeekComplete() throws RemoteException;

    void onCompleted() throws RemoteException;

    void onError(String message) throws RemoteException;

    void onStarted() throws RemoteException;

    void onPaused() throws RemoteException;

    void onResumed() throws RemoteException;

    void onReleased() throws RemoteException;

    void onPositionChanged(float fraction) throws RemoteException;
}
