/*
 * Final AppException subclass that adds nothing beyond its two constructors.
 */
package com.cyvotia.app290563.error;

public final class WrappedException extends AppException {
    public WrappedException()
    {
    }

    public WrappedException(Throwable cause) {
        super(cause);
    }
}
