package com.torritix.flyme.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torritix.flyme.R;

public class LanguageActivity_ViewBinding implements Unbinder {
  private LanguageActivity target;

  private View view2131165377;

  private View view2131165378;

  private View view2131165379;

  @UiThread
  public LanguageActivity_ViewBinding(LanguageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguageActivity_ViewBinding(final LanguageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_english, "field 'mRl_english' and method 'onClick'");
    target.mRl_english = Utils.castView(view, R.id.rl_english, "field 'mRl_english'", RelativeLayout.class);
    view2131165377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_chinese_simplified, "field 'mRl_cn_sim' and method 'onClick'");
    target.mRl_cn_sim = Utils.castView(view, R.id.rl_chinese_simplified, "field 'mRl_cn_sim'", RelativeLayout.class);
    view2131165378 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_traditional_chinese_tw, "field 'mRl_cn_tw' and method 'onClick'");
    target.mRl_cn_tw = Utils.castView(view, R.id.rl_traditional_chinese_tw, "field 'mRl_cn_tw'", RelativeLayout.class);
    view2131165379 = view;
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
    LanguageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRl_english = null;
    target.mRl_cn_sim = null;
    target.mRl_cn_tw = null;

    view2131165377.setOnClickListener(null);
    view2131165377 = null;
    view2131165378.setOnClickListener(null);
    view2131165378 = null;
    view2131165379.setOnClickListener(null);
    view2131165379 = null;
  }
}
