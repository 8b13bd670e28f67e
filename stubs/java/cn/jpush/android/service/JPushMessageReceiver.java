/*
 * Stand-in for the JPush push SDK's JPushMessageReceiver (cn.jpush.android, not served by a
 * registry): the app's subclass, registered in the manifest for the action
 * JPushInterface.ACTION_RECEIVE_MESSAGE, hears the result of setAlias.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            onAliasOperatorResult(context, new JPushMessage(intent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, JPushInterface.ERROR_TIMEOUT)));
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
