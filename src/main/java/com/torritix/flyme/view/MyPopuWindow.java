package com.torritix.flyme.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A drop-down popup that fills the screen below its anchor. From Android 7 a MATCH_PARENT height
 * would cover the anchor too, so the height is set to what is left below it.
 */
public class MyPopuWindow extends PopupWindow {

    public MyPopuWindow(Context context) {
        super(context);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }
        super.showAsDropDown(anchor);
    }
}
