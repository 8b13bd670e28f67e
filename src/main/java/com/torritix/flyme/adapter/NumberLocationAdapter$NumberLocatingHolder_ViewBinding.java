/*
 * Puts the flag image and location text of a number-location item into a NumberLocatingHolder, and
 * sets both to null on unbind. Both lookups are required, so a missing id or a wrong view type
 * fails when the binding is built.
 */
package com.torritix.flyme.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torritix.flyme.R;

public class NumberLocationAdapter$NumberLocatingHolder_ViewBinding implements Unbinder {
  private NumberLocationAdapter.NumberLocatingHolder target;

  @UiThread
  public NumberLocationAdapter$NumberLocatingHolder_ViewBinding(
      NumberLocationAdapter.NumberLocatingHolder target, View source) {
    this.target = target;

    target.mIvFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'mIvFlag'", ImageView.class);
    target.mTvLocat = Utils.findRequiredViewAsType(source, R.id.tv_locat, "field 'mTvLocat'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first lets the binding be unbound only once; a second call throws
    // IllegalStateException.
    NumberLocationAdapter.NumberLocatingHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvFlag = null;
    target.mTvLocat = null;
  }
}
