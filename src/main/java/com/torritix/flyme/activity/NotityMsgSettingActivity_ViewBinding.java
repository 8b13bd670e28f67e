/*
 * Finds the notification screen's switch view, stores it in the activity's mSbMsg field, and
 * clears it again when unbinding. The one-argument constructor searches the window's decor view.
 * Unbind clears the field and the target, so a second call throws IllegalStateException.
 */
package com.torritix.flyme.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torritix.flyme.R;
import com.suke.widget.SwitchButton;

public class NotityMsgSettingActivity_ViewBinding implements Unbinder {
    private NotityMsgSettingActivity target;

    @UiThread
    public NotityMsgSettingActivity_ViewBinding(NotityMsgSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotityMsgSettingActivity_ViewBinding(NotityMsgSettingActivity target, View source) {
        this.target = target;

        // Throws if sb_msg is missing from source or is not a SwitchButton.
        target.mSbMsg = Utils.findRequiredViewAsType(source, R.id.sb_msg, "field 'mSbMsg'", SwitchButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotityMsgSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSbMsg = null;
    }
}
