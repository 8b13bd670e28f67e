/*
 * Entry point for WeChat requests through the ShareSDK handler base class; both incoming message
 * callbacks do nothing.
 */
package com.torritix.flyme.wxapi;

import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {

	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {

	}

}
