package com.torritix.flyme.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torritix.flyme.R;

public class ProductListAcrivity_ViewBinding implements Unbinder {
  private ProductListAcrivity target;

  @UiThread
  public ProductListAcrivity_ViewBinding(ProductListAcrivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductListAcrivity_ViewBinding(ProductListAcrivity target, View source) {
    this.target = target;

    target.mRvProduct = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'mRvProduct'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductListAcrivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvProduct = null;
  }
}
