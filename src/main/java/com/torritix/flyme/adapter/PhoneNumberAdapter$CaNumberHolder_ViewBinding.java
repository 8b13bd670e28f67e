/*
 * Fills the seven view fields of a PhoneNumberAdapter.CaNumberHolder from its row layout and
 * clears them again. The constructor looks up each id under the given source view and casts it to
 * the field's type. unbind drops the holder reference first and then nulls every field, so a
 * binding can be cleared only once.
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

public class PhoneNumberAdapter$CaNumberHolder_ViewBinding implements Unbinder {
  private PhoneNumberAdapter.CaNumberHolder target;

  @UiThread
  public PhoneNumberAdapter$CaNumberHolder_ViewBinding(PhoneNumberAdapter.CaNumberHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent from the layout or the view has another type;
    // the quoted field text names the field in that error.
    target.mIvLocal = Utils.findRequiredViewAsType(source, R.id.iv_local, "field 'mIvLocal'", ImageView.class);
    target.mTvLocal = Utils.findRequiredViewAsType(source, R.id.tv_local, "field 'mTvLocal'", TextView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    target.mTvValidTime = Utils.findRequiredViewAsType(source, R.id.tv_valid_time, "field 'mTvValidTime'", TextView.class);
    // mTvEnter is bound as an ImageView, which matches its declared type in the holder.
    target.mTvEnter = Utils.findRequiredViewAsType(source, R.id.tv_enter, "field 'mTvEnter'", ImageView.class);
    target.mIvDot = Utils.findRequiredViewAsType(source, R.id.iv_dot, "field 'mIvDot'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneNumberAdapter.CaNumberHolder target = this.target;
    // A second call finds the reference already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLocal = null;
    target.mTvLocal = null;
    target.mTvNumber = null;
    target.mTvStartTime = null;
    target.mTvValidTime = null;
    target.mTvEnter = null;
    target.mIvDot = null;
  }
}
