/*
 * Starts an activity by class from another activity, with or without a result request, optionally
 * finishing the caller.
 */
package com.belrovio.utils.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityUtil {
    public static void startActivity(Activity activity, Class<?> cls) {
        startActivity(activity, cls, false);
    }

    public static void startActivity(Activity activity, Class<?> cls, boolean finishCurrent) {
        activity.startActivity(new Intent(activity, cls));
        if (finishCurrent) {
            // finish runs after startActivity, so the new screen is already requested when the
            // caller closes.
            activity.finish();
        }
    }

    public static void startForResultActivity(Activity activity, Class<?> cls, int requestCode, Bundle extras, boolean finishCurrent) {
        Intent intent = new Intent(activity, cls);
        // extras may be null, in which case the intent carries none.
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
        if (finishCurrent) {
            activity.finish();
        }
    }
}
