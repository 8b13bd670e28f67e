/*
 * Writes SDK log lines under one tag, and only while enabled is true.
 */
package com.fendalin.voip.cvsdk;

import android.util.Log;

/**
 * SDK log, switched by CVSDK.isPrintLog.
 */
final class CVLogUtils {
    private static final String TAG = "CVSDK";
    static boolean enabled = true;

    static void info(String msg) {
        if (enabled) Log.i(TAG, msg);
    }

    static void error(String msg) {
        if (enabled) Log.e(TAG, msg);
    }
}
