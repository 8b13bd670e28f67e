/*
 * Stand-in for the Yuntongxun ECSDK's ECNotifyReceiver (com.yuntongxun.ecsdk, not served by a
 * registry): the app's subclass hears the SDK's events. With no call server reached, the SDK
 * sends none, so onReceive has nothing to hand on.
 */
package com.yuntongxun.ecsdk.booter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

public abstract class ECNotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public abstract void onReceivedMessage(Context context, ECMessage message);

    public abstract void onReceiveGroupNoticeMessage(Context context, ECGroupNoticeMessage notice);

    public abstract void onNotificationClicked(Context context, int notificationId, String customContent);

    /** An incoming call; the intent carries "com.ccp.phone.callId" and "com.ccp.phone.caller". */
    public void onCallArrived(Context context, Intent intent) {
    }
}
