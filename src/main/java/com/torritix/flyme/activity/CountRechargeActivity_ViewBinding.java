package com.torritix.flyme.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torritix.flyme.R;

public class CountRechargeActivity_ViewBinding implements Unbinder {
  private CountRechargeActivity target;

  private View view2131165358;

  @UiThread
  public CountRechargeActivity_ViewBinding(CountRechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CountRechargeActivity_ViewBinding(final CountRechargeActivity target, View source) {
    this.target = target;

    View view;
    target.mRvBalance = Utils.findRequiredViewAsType(source, R.id.rv_balance, "field 'mRvBalance'", RecyclerView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_pay, "method 'onClick'");
    view2131165358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CountRechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvBalance = null;
    target.mTvNumber = null;

    view2131165358.setOnClickListener(null);
    view2131165358 = null;
  }
}
