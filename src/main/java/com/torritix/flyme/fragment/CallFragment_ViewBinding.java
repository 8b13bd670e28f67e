package com.torritix.flyme.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torritix.flyme.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

/**
 * Looks up the fragment's views by id, attaches the click handlers and clears both in unbind.
 */
public class CallFragment_ViewBinding implements Unbinder {
  private CallFragment target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View view2131296794;

  private View view2131296835;

  @UiThread
  public CallFragment_ViewBinding(final CallFragment target, View source) {
    this.target = target;

    // Required lookups throw when the id is missing from the layout or has the wrong view type.
    target.mRvRecord = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'mRvRecord'", LRecyclerView.class);
    target.mTvNoRecord = Utils.findRequiredViewAsType(source, R.id.tv_no_record, "field 'mTvNoRecord'", RelativeLayout.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_leave, "field 'mTvLeave' and method 'onViewClicked'");
    target.mTvLeave = Utils.castView(view, R.id.tv_leave, "field 'mTvLeave'", TextView.class);
    view2131296794 = view;
    // The debouncing listener ignores repeated taps that arrive before the current click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_take_phone, "field 'mTvTakePhone' and method 'onViewClicked'");
    target.mTvTakePhone = Utils.castView(view, R.id.tv_take_phone, "field 'mTvTakePhone'", TextView.class);
    view2131296835 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallFragment target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvRecord = null;
    target.mTvNoRecord = null;
    target.mSrlRefresh = null;
    target.mTvLeave = null;
    target.mTvTakePhone = null;
    target.mTvCount = null;

    view2131296794.setOnClickListener(null);
    view2131296794 = null;
    view2131296835.setOnClickListener(null);
    view2131296835 = null;
  }
}
