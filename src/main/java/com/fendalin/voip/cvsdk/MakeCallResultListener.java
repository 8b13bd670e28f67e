/*
 * Reports whether an outgoing call started, or why it failed.
 */
package com.fendalin.voip.cvsdk;

public interface MakeCallResultListener {
    void onSuccess();

    void onFail(int errorCode, String errorMsg);
}
