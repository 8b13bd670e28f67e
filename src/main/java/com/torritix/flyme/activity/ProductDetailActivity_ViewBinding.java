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

public class ProductDetailActivity_ViewBinding implements Unbinder {
  private ProductDetailActivity target;

  private View view2131165424;

  @UiThread
  public ProductDetailActivity_ViewBinding(ProductDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductDetailActivity_ViewBinding(final ProductDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvFlow = Utils.findRequiredViewAsType(source, R.id.tv_flow, "field 'mTvFlow'", TextView.class);
    target.mTvVoice = Utils.findRequiredViewAsType(source, R.id.tv_voice, "field 'mTvVoice'", TextView.class);
    target.mTvValid = Utils.findRequiredViewAsType(source, R.id.tv_valid, "field 'mTvValid'", TextView.class);
    target.mTvBlance = Utils.findRequiredViewAsType(source, R.id.tv_blance, "field 'mTvBlance'", TextView.class);
    target.mTvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'mBtnBuy' and method 'onClick'");
    target.mBtnBuy = Utils.castView(view, R.id.btn_buy, "field 'mBtnBuy'", Button.class);
    view2131165424 = view;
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
    ProductDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNumber = null;
    target.mTvPrice = null;
    target.mTvName = null;
    target.mTvFlow = null;
    target.mTvVoice = null;
    target.mTvValid = null;
    target.mTvBlance = null;
    target.mTvDetail = null;
    target.mBtnBuy = null;

    view2131165424.setOnClickListener(null);
    view2131165424 = null;
  }
}
