package com.facebook;

/**
 * Stand-in for the Facebook SDK 3 SessionState (a sign-in service, not rebuilt here): the states a
 * stand-in Session goes through. CLOSED_LOGIN_FAILED is named by the app; the stand-in's sign-in
 * does not fail.
 */
public enum SessionState {
    CREATED,
    CREATED_TOKEN_LOADED,
    OPENING,
    OPENED,
    CLOSED_LOGIN_FAILED,
    CLOSED;

    public boolean isOpened() {
        return this == OPENED;
    }

    public boolean isClosed() {
        return this == CLOSED || this == CLOSED_LOGIN_FAILED;
    }
}
