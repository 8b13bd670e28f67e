/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's EMError (com.hyphenate, not served by a
 * registry): error codes.
 */
package com.hyphenate;

public final class EMError {

    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int USER_REMOVED = 207;
    public static final int SERVER_NOT_REACHABLE = 300;

    private EMError() {
    }
}
