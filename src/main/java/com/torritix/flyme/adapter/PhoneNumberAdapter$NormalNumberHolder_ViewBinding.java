/*
 * Does the same lookup and release as the CA holder binding, but for the four views of
 * PhoneNumberAdapter.NormalNumberHolder. The constructor fills each field from the source view by
 * id and type, and unbind nulls them once, throwing if called again.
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

public class PhoneNumberAdapter$NormalNumberHolder_ViewBinding implements Unbinder {
  private PhoneNumberAdapter.NormalNumberHolder target;

  @UiThread
  public PhoneNumberAdapter$NormalNumberHolder_ViewBinding(
      PhoneNumberAdapter.NormalNumberHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup fail here, with the quoted field
    // name in the message.
    target.mIvLocal = Utils.findRequiredViewAsType(source, R.id.iv_local, "field 'mIvLocal'", ImageView.class);
    target.mTvLocal = Utils.findRequiredViewAsType(source, R.id.tv_local, "field 'mTvLocal'", TextView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mIvDot = Utils.findRequiredViewAsType(source, R.id.iv_dot, "field 'mIvDot'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneNumberAdapter.NormalNumberHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLocal = null;
    target.mTvLocal = null;
    target.mTvNumber = null;
    target.mIvDot = null;
  }
}
