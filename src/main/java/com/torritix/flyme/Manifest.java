/*
 * Holds the app's custom permission names, each namespaced under the app package, as string
 * constants.
 */
package com.torritix.flyme;

public final class Manifest {
    public static final class permission {
        public static final String INCOMING_CALL = "com.torritix.flyme.permission.INCOMING_CALL";
        public static final String JPUSH_MESSAGE = "com.torritix.flyme.permission.JPUSH_MESSAGE";
        public static final String RECEIVE_MSG = "com.torritix.flyme.permission.RECEIVE_MSG";
    }
}
