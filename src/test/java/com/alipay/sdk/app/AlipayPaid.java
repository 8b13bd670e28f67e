package com.alipay.sdk.app;

/** Tests only: makes the Alipay stand-in answer paid ("9000"), or unpaid again. */
public final class AlipayPaid {
    private AlipayPaid() {
    }

    public static void set(boolean paid) {
        PayTask.resultStatus = paid ? "9000" : "6001";
    }
}
