/*
 * Handles the push SDK's result for setting an alias. On two error codes it sets the alias again a
 * minute later, using the app's phone number and sequence 1.
 */
package com.torritix.flyme.receiver;

import android.content.Context;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.torritix.flyme.app.GuoLianTongApp;
import com.vise.log.ViseLog;

/**
 * 极光推送设置别名结果回调类
 */
public class JPushAliasReceiver extends JPushMessageReceiver {
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        int errorCode = jPushMessage.getErrorCode();
        switch (errorCode) {
            case 0:
                ViseLog.d("onAliasOperatorResult成功");
                break;
            // Both codes schedule a retry after 60000 ms on a Handler. A retry that fails with
            // either code again schedules one more, so retries repeat until a success or some
            // other code arrives.
            case 6002:
            case 6014:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JPushInterface.setAlias(GuoLianTongApp.sContext,1, GuoLianTongApp.getPhone());
                    }
                }, 60000);
                break;

            default:
                ViseLog.d("Failed with errorCode = " + errorCode);
        }
    }
}
