package com.fendalin.voip.cvsdk;

import com.fendalin.voip.cvsdk.net.MessageListener;

/**
 * Replies to CVSDK's credential requests: task 100 (register) applies the parked account config,
 * task 101 (makeCall) places the waiting call. A refusal goes to the observer as a registration
 * state, or to the call's MakeCallResultListener.
 */
final class RegisterHandler implements MessageListener {
    static final int TASK_REGISTER = 100;
    static final int TASK_CALL = 101;
    private final CVSDK sdk;

    RegisterHandler(CVSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onMessage(int taskId, int code, String msg) {
        CVLogUtils.info("credential reply task " + taskId + " code " + code);
        if (code == 200) {
            if (taskId == TASK_REGISTER) {
                sdk.applyAccountConfig(sdk.alias, sdk.idUri, sdk.registrarUri, sdk.username, sdk.password, sdk.proxyUri);
            } else {
                CVSDK.placeCall(sdk, sdk.callee);
            }
        } else if (taskId == TASK_REGISTER) {
            EndpointManager.observer.notifyRegState(code, msg, 0);
        } else {
            sdk.resultListener.onFail(code, msg);
        }
    }
}
