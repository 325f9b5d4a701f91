// Stand-in for the Facebook SDK 3.x SessionState (sign-in service, not rebuilt): the states a session reports.
package com.facebook;

public enum SessionState {
    /**
     * Lacks the SDK's other states, such as OPENING.
     */
    CREATED, OPENED, CLOSED
}
