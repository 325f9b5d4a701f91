// Stand-in for the Facebook SDK 3.x Session (a sign-in service that is not rebuilt): only its status callback
// type is used; no session is ever opened.
package com.facebook;

/**
 * Unlike the SDK class, it has no methods to open, close or query a session.
 */
public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }
}
