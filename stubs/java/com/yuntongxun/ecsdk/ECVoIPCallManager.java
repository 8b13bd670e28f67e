/*
 * Stand-in for the Yuntongxun ECSDK's call manager (com.yuntongxun.ecsdk, not served by a
 * registry): no call reaches this device, so there is none to release or accept.
 */
package com.yuntongxun.ecsdk;

public class ECVoIPCallManager {

    public void releaseCall(String callId) {
    }

    public void acceptCall(String callId) {
    }
}
