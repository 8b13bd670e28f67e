/*
 * Puts the balance TextView of a recharge item into a CountRechargeHolder, and on unbind clears
 * both the stored target and that field.
 */
package com.torritix.flyme.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torritix.flyme.R;

public class CountRechargeAdapter$CountRechargeHolder_ViewBinding implements Unbinder {
  private CountRechargeAdapter.CountRechargeHolder target;

  @UiThread
  public CountRechargeAdapter$CountRechargeHolder_ViewBinding(
      CountRechargeAdapter.CountRechargeHolder target, View source) {
    this.target = target;

    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Because target is cleared first, a second unbind throws IllegalStateException, so each
    // binding must be unbound exactly once.
    CountRechargeAdapter.CountRechargeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBalance = null;
  }
}
