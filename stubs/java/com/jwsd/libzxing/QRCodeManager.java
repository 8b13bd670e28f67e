/*
 * Stand-in for libzxing's QRCodeManager (com.jwsd.libzxing, not served by a registry; a camera
 * scanner is not rebuilt): the scan reads no code and reports that to the listener's onError, so
 * the number is typed in by hand.
 */
package com.jwsd.libzxing;

import android.app.Activity;
import android.content.Intent;

public class QRCodeManager {

    private static final QRCodeManager INSTANCE = new QRCodeManager();

    public static QRCodeManager getInstance() {
        return INSTANCE;
    }

    public QRCodeManager with(Activity activity) {
        return this;
    }

    public QRCodeManager setReqeustType(int requestType) {
        return this;
    }

    public void scanningQRCode(OnQRCodeListener listener) {
        listener.onError(new IllegalStateException("No QR code was read: there is no scanner"));
    }

    /** No scanner screen is started, so no result comes back to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
