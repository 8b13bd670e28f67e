/*
 * Replacement of SwitchButton (com.suke.widget, not served by a registry), with only the members
 * that the app calls: an on/off switch (the platform's Switch) that a click toggles and whose
 * listener hears each change of state, from a click or from setChecked.
 */
package com.suke.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

public class SwitchButton extends Switch {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener == null ? null : new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheckedChanged(SwitchButton.this, isChecked);
            }
        });
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
