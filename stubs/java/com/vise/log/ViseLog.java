/*
 * Replacement of ViseLog (com.vise.log, not served by a registry), with only the members that the
 * app calls: its arguments, joined by ", ", go to android.util.Log under the tag "ViseLog".
 */
package com.vise.log;

import android.util.Log;

public final class ViseLog {

    private static final String TAG = "ViseLog";

    private ViseLog() {
    }

    public static void d(Object... objects) {
        Log.d(TAG, join(objects));
    }

    public static void i(Object... objects) {
        Log.i(TAG, join(objects));
    }

    public static void e(Object... objects) {
        Log.e(TAG, join(objects));
    }

    private static String join(Object[] objects) {
        if (objects == null) {
            return "null";
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < objects.length; i++) {
            s.append(i == 0 ? "" : ", ").append(objects[i]);
        }
        return s.toString();
    }
}
