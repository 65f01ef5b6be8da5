/*
 * Delivers a Session; DefaultSessionRecorder returns false when the server did not answer 200.
 */
package com.cyvotia.app290563.session;

public interface SessionSender {
    public boolean send(Session session);
}
