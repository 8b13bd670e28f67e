package com.fendalin.voip.cvsdk;

/*! Call state 表示通话过程中, 通话的状态*/
public final class CallState {
//    PJSIP_INV_STATE_NULL	         初始化状态, 该call leg结构只是创建了并没有被初始化
//    PJSIP_INV_STATE_CALLING	        较为容易理解, 这个状态下, call leg已经发出请求, 但是未接收到任何的响应
//    PJSIP_INV_STATE_INCOMING        incoming call: 在该状态下, 发送了一些临时响应 (例如100 Trying或者180 Ringing)
//    PJSIP_INV_STATE_EARLY           激活状态下, 对于incoming call而言: 它已经发送了最终响应. 对于outgoing call而言: 它已经收到任意的provisional to tag响应
//    PJSIP_INV_STATE_CONNECTING      4 激活状态但是未完全确认 (当uas已经发送 200 (ok)对于带有sdp的invite，或者是对于一个无sdp的incoming invite 已经发送了2000k),对于incoming call而言它是处于等待ACK的状态 ;  对于outgoing call而言是收到了200, 并且发送了一个ACK(正在进行DNS lookup操作)
//    PJSIP_INV_STATE_CONFIRMED       5 激活状态并被双方确认(在安全层没有问题的前提下)
//    PJSIP_INV_STATE_DISCONNECTED    6 call leg已经disconnected处于这个状态, 该call leg可以被删除了



    public static final int INV_STATE_NULL = 0;
    /*! The session is invoking an outgoing INVITE */
    public static final int INV_STATE_CALLING = 1;
    /*! The session has received an incoming INVITE request */
    public static final int INV_STATE_INCOMING = 2;
    /*! 激活状态下, 对于incoming call而言: 它已经发送了最终响应. 对于outgoing call而言: 它已经收到任意的provisional to tag响应 */
    public static final int INV_STATE_EARLY = 3;
    /*! 激活状态但是未完全确认  CONFIRMED. */
    public static final int INV_STATE_CONNECTING = 4;
    /*! Session established, in 激活状态 */
    public static final int INV_STATE_CONFIRMED  = 5;
    /*! Session is terminated*/
    public static final int INV_STATE_DISCONNECTED = 6;
}
