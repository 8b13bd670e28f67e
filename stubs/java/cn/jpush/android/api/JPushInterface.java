/*
 * Stand-in for the JPush push SDK (cn.jpush.android, not served by a registry; a push service is
 * not rebuilt). It reaches no push server: setAlias answers, as the SDK does when its server does
 * not answer, with error 6002 (time-out), sent to the app's JPushMessageReceiver.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public final class JPushInterface {

    /** The action of the broadcast that carries operation results to a JPushMessageReceiver. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    /** Intent extra: the operation's error code. */
    public static final String EXTRA_ERROR_CODE = "cn.jpush.android.ERROR_CODE";
    /** The error code of an operation that got no answer from the server. */
    public static final int ERROR_TIMEOUT = 6002;

    private JPushInterface() {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_ERROR_CODE, ERROR_TIMEOUT));
    }
}
