/*
 * A base class for the service implementation. The constructor registers the object under
 * DESCRIPTOR, and asInterface gets that same object back through queryLocalInterface, so calls go
 * straight to it without parceling.
 */
package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Local binder of the audio service. Service and client share one process, so the client gets
 * the service object itself back from the binder.
 */
public abstract class AudioServiceStub extends Binder implements IAudioService {
    private static final String DESCRIPTOR = "com.cyvotia.remote.IAudioService";

    public AudioServiceStub() {
        // Without this registration, queryLocalInterface finds nothing and asInterface returns
        // null.
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Null for a null binder or one that is not a local AudioServiceStub.
     */
    public static IAudioService asInterface(IBinder binder) {
        return binder == null ? null : (IAudioService) binder.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
