/*
 * Checked exception type, built either empty or wrapping a cause.
 */
package com.cyvotia.app290563.error;

public class AppException extends Exception {
    public AppException()
    {
    }

    public AppException(Throwable cause) {
        super(cause);
    }
}
