/*
 * Stand-in for Alipay's PayTask (com.alipay.sdk, not served by a registry; a payment service is
 * not rebuilt). It reaches no payment service: payV2 answers unpaid, with Alipay's result status
 * "6001" (the user cancelled).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /**
     * For tests only: the result status that payV2 answers. No main code sets it; a test may set it
     * to "9000" (paid) through a helper of its own in this package, among the tests.
     */
    static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** The payment's result: keys "resultStatus", "result" and "memo". */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "6001".equals(resultStatus) ? "用户中途取消" : "");
        return result;
    }
}
