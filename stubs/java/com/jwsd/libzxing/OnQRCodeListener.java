/*
 * Stand-in for libzxing's OnQRCodeListener (com.jwsd.libzxing, not served by a registry): hears
 * the end of a QR code scan.
 */
package com.jwsd.libzxing;

import android.content.Intent;

public interface OnQRCodeListener {
    void onCompleted(String result);

    void onError(Throwable errorMsg);

    void onCancel();

    void onManual(int requestCode, int resultCode, Intent data);
}
