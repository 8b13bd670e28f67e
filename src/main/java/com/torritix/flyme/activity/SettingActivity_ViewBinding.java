package com.torritix.flyme.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torritix.flyme.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View view2131165438;

  private View view2131165433;

  private View view2131165439;

  private View view2131165437;

  private View view2131165436;

  private View view2131165434;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fl_about_us, "field 'mFlAboutUs' and method 'onClick'");
    target.mFlAboutUs = Utils.castView(view, R.id.fl_about_us, "field 'mFlAboutUs'", FrameLayout.class);
    view2131165438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCallTypeText = Utils.findRequiredViewAsType(source, R.id.call_type_text, "field 'mCallTypeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_msg_notity, "method 'onClick'");
    view2131165433 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
    view2131165439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_more_set, "method 'onClick'");
    view2131165437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_call_transfer, "method 'onClick'");
    view2131165436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_call_type, "method 'onClick'");
    view2131165434 = view;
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
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlAboutUs = null;
    target.mCallTypeText = null;

    view2131165438.setOnClickListener(null);
    view2131165438 = null;
    view2131165433.setOnClickListener(null);
    view2131165433 = null;
    view2131165439.setOnClickListener(null);
    view2131165439 = null;
    view2131165437.setOnClickListener(null);
    view2131165437 = null;
    view2131165436.setOnClickListener(null);
    view2131165436 = null;
    view2131165434.setOnClickListener(null);
    view2131165434 = null;
  }
}
