package com.torritix.flyme.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torritix.flyme.R;

public class ContactSeachActivity_ViewBinding implements Unbinder {
  private ContactSeachActivity target;

  private View view2131165354;

  private View view2131165355;

  @UiThread
  public ContactSeachActivity_ViewBinding(ContactSeachActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactSeachActivity_ViewBinding(final ContactSeachActivity target, View source) {
    this.target = target;

    View view;
    target.mEtSeach = Utils.findRequiredViewAsType(source, R.id.et_seach, "field 'mEtSeach'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'onClick'");
    target.mIvDelete = Utils.castView(view, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    view2131165354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRvSeach = Utils.findRequiredViewAsType(source, R.id.rv_seach, "field 'mRvSeach'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view2131165355 = view;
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
    ContactSeachActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSeach = null;
    target.mIvDelete = null;
    target.mRvSeach = null;

    view2131165354.setOnClickListener(null);
    view2131165354 = null;
    view2131165355.setOnClickListener(null);
    view2131165355 = null;
  }
}
