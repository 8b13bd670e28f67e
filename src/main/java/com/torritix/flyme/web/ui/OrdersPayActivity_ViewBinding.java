/*
 * Binds OrdersPayActivity's views to its fields and routes clicks on three views to its onClick,
 * and unbind undoes both. The constructor looks each view up by id in source and fails, quoting
 * the field or method name, when a view is absent or of another type. unbind clears the fields and
 * listeners and may run only once.
 */
package com.torritix.flyme.web.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torritix.flyme.R;

public class OrdersPayActivity_ViewBinding implements Unbinder {
  private OrdersPayActivity target;

  /**
   * The three clickable views are kept so unbind can take their listeners off again.
   */
  private View view2131165348;

  private View view2131165350;

  private View view2131165352;

  @UiThread
  public OrdersPayActivity_ViewBinding(OrdersPayActivity target) {
    // Binding against the window's decor view searches the activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrdersPayActivity_ViewBinding(final OrdersPayActivity target, View source) {
    this.target = target;

    View view;
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mIvAlipay = Utils.findRequiredViewAsType(source, R.id.iv_alipay, "field 'mIvAlipay'", ImageView.class);
    target.mIvWeixin = Utils.findRequiredViewAsType(source, R.id.iv_weixin, "field 'mIvWeixin'", ImageView.class);
    target.mIvWollar = Utils.findRequiredViewAsType(source, R.id.iv_wollar, "field 'mIvWollar'", ImageView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    target.mWollarImg = Utils.findRequiredViewAsType(source, R.id.wollar_img, "field 'mWollarImg'", ImageView.class);
    target.mWollarText = Utils.findRequiredViewAsType(source, R.id.wollar_text, "field 'mWollarText'", TextView.class);
    target.mWollarAllText = Utils.findRequiredViewAsType(source, R.id.wollar_all_text, "field 'mWollarAllText'", TextView.class);
    target.mLlWollar = Utils.findRequiredViewAsType(source, R.id.ll_wollar, "field 'mLlWollar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_alipay, "method 'onClick'");
    view2131165348 = view;
    // DebouncingOnClickListener filters repeated rapid clicks before passing one on to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wechat, "method 'onClick'");
    view2131165350 = view;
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
    OrdersPayActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent for the check above.
    this.target = null;

    target.mTvCount = null;
    target.mIvAlipay = null;
    target.mIvWeixin = null;
    target.mIvWollar = null;
    target.mTvMoney = null;
    target.mTvBalance = null;
    target.mWollarImg = null;
    target.mWollarText = null;
    target.mWollarAllText = null;
    target.mLlWollar = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable.
    view2131165348.setOnClickListener(null);
    view2131165348 = null;
    view2131165350.setOnClickListener(null);
    view2131165350 = null;
    view2131165352.setOnClickListener(null);
    view2131165352 = null;
  }
}
