/*
 * Single no-argument callback that triggers a retry.
 */
package com.belrovio.ui.status;

/**
 * 重试的回调
 */

public interface OnRetryListener {
    void onRetry();
}
