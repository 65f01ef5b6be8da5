/*
 * The control contract of the audio service. init gives it the feed url, stream url, title and
 * entry url; prepare and play start playback; pause, resume, seekTo and release steer it; and the
 * getters report its state. Because unregisterCallback takes no argument, a client registers a
 * single callback to hear events, and tracking can be started and stopped on its own.
 */
package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The audio service's interface, served in process by AudioServiceStub.
 */
public interface IAudioService extends IInterface {
    String getUrl() throws RemoteException;

    float getBuffered() throws RemoteException;

    int getDuration() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    void startTracking() throws RemoteException;

    void stopTracking() throws RemoteException;

    void prepare() throws RemoteException;

    void play() throws RemoteException;

    void release() throws RemoteException;

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    void seekTo(int msec) throws RemoteException;

    void init(String feedUrl, String url, String title, String entryUrl) throws RemoteException;

    void registerCallback(IAudioCallback callback) throws RemoteException;

    void unregisterCallback() throws RemoteException;
}
