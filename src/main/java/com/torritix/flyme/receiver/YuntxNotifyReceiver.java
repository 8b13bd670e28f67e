/*
 * Receives calling-SDK notifications for messages, group notices, notification clicks and incoming
 * calls. All of them except calls are only logged. An incoming call lets the base class handle the
 * event first, then starts VoIPCallActivity with the SDK intent's extras.
 */
package com.torritix.flyme.receiver;

import android.content.Context;
import android.content.Intent;

import com.torritix.flyme.activity.VoIPCallActivity;
import com.vise.log.ViseLog;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.booter.ECNotifyReceiver;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

public class YuntxNotifyReceiver extends ECNotifyReceiver {

	/**
	 * Received messages are only logged; nothing is stored or shown.
	 */
	@Override
	public void onReceivedMessage(Context context, ECMessage ecMessage) {
		ViseLog.d("onReceivedMessage");



	}
	@Override
	public void onReceiveGroupNoticeMessage(Context context, ECGroupNoticeMessage groupNoticeMessage) {
		// 收到群组系统消息
		ViseLog.d("onReceiveGroupNoticeMessage");
	}

	@Override
	public void onNotificationClicked(Context context, int notificationId,
			String customContent) {
		ViseLog.d("onNotificationClicked");


	}

	@Override
	public void onCallArrived(Context context, Intent intent) {
		// The base class runs before the call screen is launched.
		super.onCallArrived(context, intent);
		// 来电事件提醒
		ViseLog.d("onCallArrived");
		Intent callIntent = new Intent(context,VoIPCallActivity.class);
		// 作为独立的Activity运行,需要添加Flag
		callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 将当前的Intent通过extras传递供VoIPCallActivity解析处理
		callIntent.putExtras(intent);
		context.startActivity(callIntent);
	}

}
