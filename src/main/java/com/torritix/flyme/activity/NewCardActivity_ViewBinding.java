package com.torritix.flyme.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torritix.flyme.R;
import com.torritix.flyme.web.EliteWebView;

public class NewCardActivity_ViewBinding implements Unbinder {
  private NewCardActivity target;

  private View view2131165398;

  private View view2131165400;

  private View view2131165396;

  private View view2131165401;

  @UiThread
  public NewCardActivity_ViewBinding(NewCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewCardActivity_ViewBinding(final NewCardActivity target, View source) {
    this.target = target;

    View view;
    target.mRlIsbingCard = Utils.findRequiredViewAsType(source, R.id.rl_isbing_card, "field 'mRlIsbingCard'", RelativeLayout.class);
    target.mNewCardNum = Utils.findRequiredViewAsType(source, R.id.new_card_num, "field 'mNewCardNum'", TextView.class);
    target.mRlBingCard = Utils.findRequiredViewAsType(source, R.id.rl_bing_card, "field 'mRlBingCard'", RelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.nc_elite_wv, "field 'mWebView'", EliteWebView.class);
    target.mEtNewCard = Utils.findRequiredViewAsType(source, R.id.et_new_card, "field 'mEtNewCard'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_sao_yi_sao, "field 'mIvSaoYiSao' and method 'onViewClicked'");
    target.mIvSaoYiSao = Utils.castView(view, R.id.iv_sao_yi_sao, "field 'mIvSaoYiSao'", ImageView.class);
    view2131165398 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bing_card, "field 'mBtnBingCard' and method 'onViewClicked'");
    target.mBtnBingCard = Utils.castView(view, R.id.btn_bing_card, "field 'mBtnBingCard'", Button.class);
    view2131165400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_card_explain, "method 'onViewClicked'");
    view2131165396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_card_explain_bing, "method 'onViewClicked'");
    view2131165401 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlIsbingCard = null;
    target.mNewCardNum = null;
    target.mRlBingCard = null;
    target.mWebView = null;
    target.mEtNewCard = null;
    target.mIvSaoYiSao = null;
    target.mBtnBingCard = null;

    view2131165398.setOnClickListener(null);
    view2131165398 = null;
    view2131165400.setOnClickListener(null);
    view2131165400 = null;
    view2131165396.setOnClickListener(null);
    view2131165396 = null;
    view2131165401.setOnClickListener(null);
    view2131165401 = null;
  }
}
