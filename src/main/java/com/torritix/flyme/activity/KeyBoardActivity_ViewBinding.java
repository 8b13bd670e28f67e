package com.torritix.flyme.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torritix.flyme.R;

public class KeyBoardActivity_ViewBinding implements Unbinder {
  private KeyBoardActivity target;

  private View view2131165368;

  private View view2131165369;

  private View view2131165373;

  private View view2131165371;

  private View view2131165376;

  @UiThread
  public KeyBoardActivity_ViewBinding(KeyBoardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KeyBoardActivity_ViewBinding(final KeyBoardActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = Utils.castView(view, R.id.tv_back, "field 'mTvBack'", TextView.class);
    view2131165368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'mTvCountry'", TextView.class);
    target.mRvSeach = Utils.findRequiredViewAsType(source, R.id.rv_seach, "field 'mRvSeach'", RecyclerView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", EditText.class);
    target.mRvKeyboard = Utils.findRequiredViewAsType(source, R.id.rv_keyboard, "field 'mRvKeyboard'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.country_code, "field 'mCountryCode' and method 'onViewClicked'");
    target.mCountryCode = Utils.castView(view, R.id.country_code, "field 'mCountryCode'", TextView.class);
    view2131165369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'deleteIV' and method 'onClick'");
    target.deleteIV = Utils.castView(view, R.id.iv_close, "field 'deleteIV'", ImageView.class);
    view2131165373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_set, "method 'onClick'");
    view2131165371 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_call, "method 'onClick'");
    view2131165376 = view;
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
    KeyBoardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBack = null;
    target.mTvCountry = null;
    target.mRvSeach = null;
    target.mTvPhone = null;
    target.mRvKeyboard = null;
    target.mCountryCode = null;
    target.mTvType = null;
    target.deleteIV = null;

    view2131165368.setOnClickListener(null);
    view2131165368 = null;
    view2131165369.setOnClickListener(null);
    view2131165369 = null;
    view2131165373.setOnClickListener(null);
    view2131165373 = null;
    view2131165371.setOnClickListener(null);
    view2131165371 = null;
    view2131165376.setOnClickListener(null);
    view2131165376 = null;
  }
}
