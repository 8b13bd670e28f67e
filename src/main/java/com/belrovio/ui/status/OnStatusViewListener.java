package com.belrovio.ui.status;

import android.view.View;

/** 状态视图显示与隐藏的回调
 */
public interface OnStatusViewListener {
    /**
     * 显示
     * @param view
     * @param type
     */
    void onShowView(View view, int type);

    /**
     * 隐藏
     * @param view
     * @param type
     */
    void onHideView(View view, int type);
}
