/*
 * Static helpers that ask the system InputMethodManager to show, hide or toggle the soft keyboard
 * for a view, an activity's focused view or a context. Each method fetches the manager afresh, and
 * each boolean result is the one the manager returns.
 */
package com.belrovio.utils.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

@TargetApi(3)
public class InputMethodUtil {
    public static void toggleSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard when it is hidden and hides it when it is shown, using
        // HIDE_NOT_ALWAYS as the hide flag.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static boolean showSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        return imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * @param activity is the current activity
     * @return true if the keyboard show successfuly, otherwise false
     */
    public static boolean showSoftInput( Activity activity) {
        boolean shown = false;

        final View view = activity.getCurrentFocus();
        // With no focused view there is nothing to attach the keyboard to, so false is returned.
        if (null != view) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            shown = imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }

        return shown;
    }

    public static boolean hideSoftInput(View view) {

        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes through the view's window token, so the view needs to be attached to a
        // window.
        return imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);

    }

    public static boolean hideSoftInput(Activity activity) {
        boolean hidden = false;
        // Returns false without touching the keyboard when no view in the activity has focus.
        if (null != activity.getCurrentFocus()) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            hidden = imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
        return hidden;
    }

    public static boolean isActive(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.isActive();
    }


}
