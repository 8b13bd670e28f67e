/*
 * Wires NumberDetailActivity's views and its two buttons through ButterKnife. The constructors
 * look up each required view by id in a source view, store it in the activity's fields, and route
 * clicks on the delete and switch buttons to the activity's shared onClick(View). Both button
 * views are kept in fields so that unbind() can detach their listeners and then null every field
 * on the activity.
 */
package com.torritix.flyme.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torritix.flyme.R;

public class NumberDetailActivity_ViewBinding implements Unbinder {
  private NumberDetailActivity target;

  private View view2131296302;

  private View view2131296320;

  @UiThread
  public NumberDetailActivity_ViewBinding(NumberDetailActivity target) {
    // The one-argument form binds against the window's decor view, so the activity's content view
    // must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NumberDetailActivity_ViewBinding(final NumberDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is absent or the view is not of the given
    // class; the quoted text only names the field in that error message.
    target.mIvLocal = Utils.findRequiredViewAsType(source, R.id.iv_local, "field 'mIvLocal'", ImageView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mTvLocal = Utils.findRequiredViewAsType(source, R.id.tv_local, "field 'mTvLocal'", TextView.class);
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    target.mTvValidTime = Utils.findRequiredViewAsType(source, R.id.tv_valid_time, "field 'mTvValidTime'", TextView.class);
    target.mTvRecharge = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'mTvRecharge'", TextView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    target.mTvLastTime = Utils.findRequiredViewAsType(source, R.id.tv_last_time, "field 'mTvLastTime'", TextView.class);
    target.mTvServiceDetail = Utils.findRequiredViewAsType(source, R.id.tv_service_detail, "field 'mTvServiceDetail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClick'");
    view2131296302 = view;
    // DebouncingOnClickListener ignores a click that follows too quickly on an earlier one, so a
    // double tap reaches onClick once; the activity tells the two buttons apart by the View passed
    // in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_switch, "method 'onClick'");
    view2131296320 = view;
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
    NumberDetailActivity target = this.target;
    // Because target is cleared below, a second unbind() throws here instead of silently repeating
    // the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLocal = null;
    target.mTvNumber = null;
    target.mTvLocal = null;
    target.mTvBalance = null;
    target.mTvValidTime = null;
    target.mTvRecharge = null;
    target.mTvStartTime = null;
    target.mTvLastTime = null;
    target.mTvServiceDetail = null;

    // The listeners are removed before the view fields are dropped, so the button views no longer
    // hold the anonymous listeners that reference the activity.
    view2131296302.setOnClickListener(null);
    view2131296302 = null;
    view2131296320.setOnClickListener(null);
    view2131296320 = null;
  }
}
