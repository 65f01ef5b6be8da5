/*
 * Callback implementations extend this to be both the IInterface and its Binder, so asBinder
 * returns the object itself.
 */
package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Local binder of the client's callback, handed to the service as an object in the same process.
 */
public abstract class AudioCallbackStub extends Binder implements IAudioCallback {

    @Override
    public IBinder asBinder() {
        return this;
    }
}
