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

public class CaOrdersActivity_ViewBinding implements Unbinder {
  private CaOrdersActivity target;

  private View view2131165350;

  private View view2131165348;

  private View view2131165352;

  @UiThread
  public CaOrdersActivity_ViewBinding(CaOrdersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CaOrdersActivity_ViewBinding(final CaOrdersActivity target, View source) {
    this.target = target;

    View view;
    target.mTvCaNumber = Utils.findRequiredViewAsType(source, R.id.tv_ca_number, "field 'mTvCaNumber'", TextView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    target.mTvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'mTvOrderNumber'", TextView.class);
    target.mIvAlipay = Utils.findRequiredViewAsType(source, R.id.iv_alipay, "field 'mIvAlipay'", ImageView.class);
    target.mIvWeixin = Utils.findRequiredViewAsType(source, R.id.iv_weixin, "field 'mIvWeixin'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_wechat, "method 'onClick'");
    view2131165350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_alipay, "method 'onClick'");
    view2131165348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onClick'");
    view2131165352 = view;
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
    CaOrdersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCaNumber = null;
    target.mTvNumber = null;
    target.mTvMoney = null;
    target.mTvOrderNumber = null;
    target.mIvAlipay = null;
    target.mIvWeixin = null;

    view2131165350.setOnClickListener(null);
    view2131165350 = null;
    view2131165348.setOnClickListener(null);
    view2131165348 = null;
    view2131165352.setOnClickListener(null);
    view2131165352 = null;
  }
}
