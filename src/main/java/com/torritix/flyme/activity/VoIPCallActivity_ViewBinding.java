package com.torritix.flyme.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torritix.flyme.R;

public class VoIPCallActivity_ViewBinding implements Unbinder {
  private VoIPCallActivity target;

  private View view2131165444;

  private View view2131165445;

  private View view2131165442;

  private View view2131165443;

  @UiThread
  public VoIPCallActivity_ViewBinding(VoIPCallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoIPCallActivity_ViewBinding(final VoIPCallActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fl_close, "field 'mFlClose' and method 'onClick'");
    target.mFlClose = Utils.castView(view, R.id.fl_close, "field 'mFlClose'", FrameLayout.class);
    view2131165444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_open, "field 'mFlOpen' and method 'onClick'");
    target.mFlOpen = Utils.castView(view, R.id.fl_open, "field 'mFlOpen'", FrameLayout.class);
    view2131165445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", Chronometer.class);
    view = Utils.findRequiredView(source, R.id.ll_freehand, "field 'mLlFreehand' and method 'onClick'");
    target.mLlFreehand = Utils.castView(view, R.id.ll_freehand, "field 'mLlFreehand'", LinearLayout.class);
    view2131165442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mute, "field 'mLlMute' and method 'onClick'");
    target.mLlMute = Utils.castView(view, R.id.ll_mute, "field 'mLlMute'", LinearLayout.class);
    view2131165443 = view;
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
    VoIPCallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlClose = null;
    target.mFlOpen = null;
    target.mTvName = null;
    target.mTvType = null;
    target.timer = null;
    target.mLlFreehand = null;
    target.mLlMute = null;

    view2131165444.setOnClickListener(null);
    view2131165444 = null;
    view2131165445.setOnClickListener(null);
    view2131165445 = null;
    view2131165442.setOnClickListener(null);
    view2131165442 = null;
    view2131165443.setOnClickListener(null);
    view2131165443 = null;
  }
}
