/*
 * Starts an activity by class from any Context, optionally with one extra.
 */
package com.belrovio.utils.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

public class IntentUtil {
    public static void gotoActivity(Context context, Class<?> cls) {
        start(context, new Intent(context, cls));
    }

    /**
     * A call with two String arguments picks the value-first String overload, not this one,
     * because String, String is the more specific match.
     */
    public static void startActivity(Context context, Class<?> cls, String key, Serializable value) {
        start(context, new Intent(context, cls).putExtra(key, value));
    }

    public static void startActivity(Context context, Class<?> cls, String key, boolean value) {
        start(context, new Intent(context, cls).putExtra(key, value));
    }

    /**
     * Note the order: the value comes before the key.
     */
    public static void startActivity(Context context, Class<?> cls, String value, String key) {
        start(context, new Intent(context, cls).putExtra(key, value));
    }

    /**
     * Same value-then-key order as the String overload.
     */
    public static void startActivity(Context context, Class<?> cls, Bundle value, String key) {
        start(context, new Intent(context, cls).putExtra(key, value));
    }

    private static void start(Context context, Intent intent) {
        // A non-activity Context such as the Application has no task to start into, so NEW_TASK is
        // added; without it Android throws when starting from such a context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
