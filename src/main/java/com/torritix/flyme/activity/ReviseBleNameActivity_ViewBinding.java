package com.torritix.flyme.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torritix.flyme.R;

public class ReviseBleNameActivity_ViewBinding implements Unbinder {
  private ReviseBleNameActivity target;

  private View view2131165449;

  private View view2131165354;

  @UiThread
  public ReviseBleNameActivity_ViewBinding(ReviseBleNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReviseBleNameActivity_ViewBinding(final ReviseBleNameActivity target, View source) {
    this.target = target;

    View view;
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confrim, "field 'mBtnConfrim' and method 'onClick'");
    target.mBtnConfrim = Utils.castView(view, R.id.btn_confrim, "field 'mBtnConfrim'", Button.class);
    view2131165449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onClick'");
    view2131165354 = view;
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
    ReviseBleNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtName = null;
    target.mBtnConfrim = null;

    view2131165449.setOnClickListener(null);
    view2131165449 = null;
    view2131165354.setOnClickListener(null);
    view2131165354 = null;
  }
}
