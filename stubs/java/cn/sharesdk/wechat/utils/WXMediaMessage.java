/*
 * Stand-in for ShareSDK's WXMediaMessage (cn.sharesdk, not served by a registry): a message from
 * WeChat; none arrives here.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
}
