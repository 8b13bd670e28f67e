/*
 * Fills the eight view fields of ProductInfoAdapter.ProductInfoHolder from its row and clears them
 * again. The constructor resolves each id under the source view and casts it to the field's
 * declared type. unbind releases the holder reference before nulling the fields, so a binding can
 * be cleared only once.
 */
package com.torritix.flyme.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torritix.flyme.R;

public class ProductInfoAdapter$ProductInfoHolder_ViewBinding implements Unbinder {
  private ProductInfoAdapter.ProductInfoHolder target;

  @UiThread
  public ProductInfoAdapter$ProductInfoHolder_ViewBinding(ProductInfoAdapter.ProductInfoHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type fails at this lookup, and the quoted field name
    // identifies which one in the error.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvBlance = Utils.findRequiredViewAsType(source, R.id.tv_blance, "field 'mTvBlance'", TextView.class);
    target.mTvValid = Utils.findRequiredViewAsType(source, R.id.tv_valid, "field 'mTvValid'", TextView.class);
    target.mTvVoice = Utils.findRequiredViewAsType(source, R.id.tv_voice, "field 'mTvVoice'", TextView.class);
    target.mTvFlow = Utils.findRequiredViewAsType(source, R.id.tv_flow, "field 'mTvFlow'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mBtnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'mBtnBuy'", Button.class);
    target.mRlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'mRlItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductInfoAdapter.ProductInfoHolder target = this.target;
    // Throws on a repeated call because the first call already set the reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvBlance = null;
    target.mTvValid = null;
    target.mTvVoice = null;
    target.mTvFlow = null;
    target.mTvPrice = null;
    target.mBtnBuy = null;
    target.mRlItem = null;
  }
}
