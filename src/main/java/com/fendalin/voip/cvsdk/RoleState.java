package com.fendalin.voip.cvsdk;

/**
 * Role of this side of a call: caller or callee.
 */
public class RoleState {

    /**
     *  1  UAC  user agent client 呼叫自己的一方
     *  0  UAS 接电话的一方
     *
     */
    public static final int ROLE_UAC = 1;
    public static final int ROLE_UAS = 0;
}
