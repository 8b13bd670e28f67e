/*
 * Converts dp to pixels and inflates layouts without a parent.
 */
package com.belrovio.utils.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;

public class ViewUtil {
    public static float dip2px(Context context, float dp) {
        // Adds 0.5 for rounding but returns a float, so callers must cast to int; e.g. 10 dp at
        // density 1.5 gives 15.5, and (int) makes it 15.
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    public static View layoutToView(Context context, @LayoutRes int layoutId) {
        // With a null parent, the root's layout_width and layout_height are not turned into layout
        // params.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
