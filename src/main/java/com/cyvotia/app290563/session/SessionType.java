/*
 * The two kinds of session; DefaultSessionRecorder chooses its endpoint by type, and OPEN is the
 * fallback.
 */
package com.cyvotia.app290563.session;

public enum SessionType {
    DOWNLOAD, OPEN
}
