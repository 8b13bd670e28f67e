/*
 * Keeps at most one loading dialog, in a static field.
 */
package com.belrovio.utils.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.StringRes;

/**
 * 加载对话框, 同时只有一个
 */
public class DialogUtil {
    /**
     * Holds the dialog, and so its Context, until dismissLoad clears it.
     */
    private static ProgressDialog sLoadDialog;

    /**
     * Replaces the loading dialog that shows, if any.
     */
    public static void showLoad(Context context, @StringRes int msgId) {
        dismissLoad();
        // ProgressDialog.show needs a Context that can show windows, such as an activity.
        sLoadDialog = ProgressDialog.show(context, null, context.getString(msgId));
    }

    public static void dismissLoad() {
        if (sLoadDialog != null) {
            sLoadDialog.dismiss();
            sLoadDialog = null;
        }
    }
}
