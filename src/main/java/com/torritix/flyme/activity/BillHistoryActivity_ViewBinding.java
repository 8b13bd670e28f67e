package com.torritix.flyme.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torritix.flyme.R;

public class BillHistoryActivity_ViewBinding implements Unbinder {
  private BillHistoryActivity target;

  @UiThread
  public BillHistoryActivity_ViewBinding(BillHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillHistoryActivity_ViewBinding(BillHistoryActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mVpAccess = Utils.findRequiredViewAsType(source, R.id.vp_access, "field 'mVpAccess'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mVpAccess = null;
  }
}
