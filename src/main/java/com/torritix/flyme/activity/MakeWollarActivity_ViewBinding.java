/*
 * Connects MakeWollarActivity's annotated fields and click handler to views found under a root
 * view, and undoes that on unbind. The one-argument constructor uses the window's decor view as
 * the root. The two-argument constructor looks up each required view by id, assigns it to the
 * activity field, and wires the share button and details link to onViewClicked through debouncing
 * listeners. The two clickable views are kept in fields so unbind can detach their listeners.
 */
package com.torritix.flyme.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torritix.flyme.R;

public class MakeWollarActivity_ViewBinding implements Unbinder {
  private MakeWollarActivity target;

  private View view2131296315;

  private View view2131296784;

  @UiThread
  public MakeWollarActivity_ViewBinding(MakeWollarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MakeWollarActivity_ViewBinding(final MakeWollarActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_shape, "field 'mBtnShape' and method 'onViewClicked'");
    target.mBtnShape = Utils.castView(view, R.id.btn_shape, "field 'mBtnShape'", Button.class);
    view2131296315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_goto_details, "field 'mTvGotoDetails' and method 'onViewClicked'");
    target.mTvGotoDetails = Utils.castView(view, R.id.tv_goto_details, "field 'mTvGotoDetails'", TextView.class);
    view2131296784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPeopleNumTv = Utils.findRequiredViewAsType(source, R.id.people_num_tv, "field 'mPeopleNumTv'", TextView.class);
    target.mMakeWollarTv = Utils.findRequiredViewAsType(source, R.id.make_wollar_tv, "field 'mMakeWollarTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeWollarActivity target = this.target;
    // Unbind can run only once: a second call finds target already null and throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnShape = null;
    target.mTvGotoDetails = null;
    target.mPeopleNumTv = null;
    target.mMakeWollarTv = null;

    view2131296315.setOnClickListener(null);
    view2131296315 = null;
    view2131296784.setOnClickListener(null);
    view2131296784 = null;
  }
}
