/*
 * Wires MineFragment to its layout: the constructor finds each required view in source, stores
 * three TextViews and the SwipeRefreshLayout on the fragment, and routes clicks from six views to
 * the fragment's single onClick. Each clickable view is also kept in a field so unbind can detach
 * its listener and drop the fragment's view references. unbind may run only once; a second call
 * throws.
 */
package com.torritix.flyme.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torritix.flyme.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Each of these fields holds one clickable view until unbind, which needs it to remove that
   * view's listener.
   */
  private View view2131165500;

  private View view2131165501;

  private View view2131165502;

  private View view2131165503;

  private View view2131165504;

  private View view2131165499;

  /**
   * Must run on the UI thread; a view missing from source or of the wrong type makes
   * findRequiredView or castView throw, naming the field or method in its message.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_operator, "field 'mTvOperator' and method 'onClick'");
    target.mTvOperator = Utils.castView(view, R.id.tv_operator, "field 'mTvOperator'", TextView.class);
    view2131165500 = view;
    // The debouncing listener drops a click that arrives before the previous one was handled, so a
    // double tap calls onClick once; all six listeners call the same onClick, which must tell the
    // views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'onClick'");
    view2131165501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_new_card, "method 'onClick'");
    view2131165502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shape_wollor, "method 'onClick'");
    view2131165503 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_set, "method 'onClick'");
    view2131165504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tip, "method 'onClick'");
    view2131165499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // target doubles as the bound flag: it is cleared first, so a second unbind reaches this throw
    // instead of touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvOperator = null;
    target.mTvBalance = null;
    target.mTvNumber = null;
    target.mSrlRefresh = null;

    view2131165500.setOnClickListener(null);
    view2131165500 = null;
    view2131165501.setOnClickListener(null);
    view2131165501 = null;
    view2131165502.setOnClickListener(null);
    view2131165502 = null;
    view2131165503.setOnClickListener(null);
    view2131165503 = null;
    view2131165504.setOnClickListener(null);
    view2131165504 = null;
    view2131165499.setOnClickListener(null);
    view2131165499 = null;
  }
}
