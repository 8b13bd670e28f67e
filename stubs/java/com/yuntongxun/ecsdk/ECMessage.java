/*
 * Stand-in for the Yuntongxun ECSDK's ECMessage (com.yuntongxun.ecsdk, not served by a registry):
 * an IM message; none arrives here.
 */
package com.yuntongxun.ecsdk;

public class ECMessage {
}
