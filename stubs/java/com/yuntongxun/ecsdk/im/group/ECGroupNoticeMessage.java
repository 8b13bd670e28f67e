/*
 * Stand-in for the Yuntongxun ECSDK's ECGroupNoticeMessage (com.yuntongxun.ecsdk, not served by a
 * registry): a group notice; none arrives here.
 */
package com.yuntongxun.ecsdk.im.group;

public class ECGroupNoticeMessage {
}
