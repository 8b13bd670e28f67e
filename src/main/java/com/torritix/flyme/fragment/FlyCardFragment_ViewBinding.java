/*
 * Connects a FlyCardFragment to its inflated layout. The constructor looks up each required view
 * by id in the source view, assigns it to the matching fragment field, and attaches debounced
 * click listeners that forward to the fragment's onClick methods. The three clickable views are
 * also kept here so that unbind can detach their listeners. The constructor must run before the
 * fragment uses these fields, and unbind must run only once afterwards.
 */
package com.torritix.flyme.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torritix.flyme.R;
import com.torritix.flyme.web.EliteWebView;

public class FlyCardFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; a null value marks the bindings as already cleared.
   */
  private FlyCardFragment target;

  /**
   * Views that got click listeners are kept only so unbind can remove those listeners. The other
   * bound views need no such handle here.
   */
  private View flBleStateView;
  private View ivDetailView;
  private View rlBuyView;

  @UiThread
  public FlyCardFragment_ViewBinding(final FlyCardFragment target, View source) {
    this.target = target;

    target.mLlFlyCard = Utils.findRequiredViewAsType(source, R.id.fly_card, "field 'mLlFlyCard'", SwipeRefreshLayout.class);
    target.mRvBle = Utils.findRequiredViewAsType(source, R.id.rv_ble, "field 'mRvBle'", RecyclerView.class);
    target.mTvCurrNumber = Utils.findRequiredViewAsType(source, R.id.tv_curr_number, "field 'mTvCurrNumber'", TextView.class);
    target.mRvNum = Utils.findRequiredViewAsType(source, R.id.rv_num, "field 'mRvNum'", RecyclerView.class);
    target.mIvLoad = Utils.findRequiredViewAsType(source, R.id.iv_load, "field 'mIvLoad'", ImageView.class);
    target.mTvBleState = Utils.findRequiredViewAsType(source, R.id.tv_ble_state, "field 'mTvBleState'", TextView.class);
    target.mPbConn = Utils.findRequiredViewAsType(source, R.id.pb_conn, "field 'mPbConn'", ProgressBar.class);
    target.mTvBle = Utils.findRequiredViewAsType(source, R.id.tv_ble, "field 'mTvBle'", TextView.class);
    // The view is found once and used twice: cast into the field and given a listener. The
    // description string names both uses for the lookup error.
    View view = Utils.findRequiredView(source, R.id.fl_ble_state, "field 'mFlBleState' and method 'onClick'");
    target.mFlBleState = Utils.castView(view, R.id.fl_ble_state, "field 'mFlBleState'", FrameLayout.class);
    flBleStateView = view;
    // The debounced listener drops rapid repeat clicks. This one calls the no-argument onClick,
    // while the other two pass the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mIvBluetooth = Utils.findRequiredViewAsType(source, R.id.iv_bluetooth, "field 'mIvBluetooth'", ImageView.class);
    target.mIvSim = Utils.findRequiredViewAsType(source, R.id.iv_sim, "field 'mIvSim'", ImageView.class);
    target.mLlBleConn = Utils.findRequiredViewAsType(source, R.id.ll_ble_conn, "field 'mLlBleConn'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_detail, "field 'mIvDetail' and method 'onClick'");
    target.mIvDetail = Utils.castView(view, R.id.iv_detail, "field 'mIvDetail'", ImageView.class);
    ivDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvLocal = Utils.findRequiredViewAsType(source, R.id.tv_local, "field 'mTvLocal'", TextView.class);
    target.mTvBlance = Utils.findRequiredViewAsType(source, R.id.tv_blance, "field 'mTvBlance'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wl_elite_wv, "field 'mWebView'", EliteWebView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
    // rl_buy binds only a click handler and no field, so the fragment reaches it solely through
    // onClick(View).
    view = Utils.findRequiredView(source, R.id.rl_buy, "method 'onClick'");
    rlBuyView = view;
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
    FlyCardFragment target = this.target;
    // Guards against a double unbind: the first call nulls target, so a second call fails here
    // instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlFlyCard = null;
    target.mRvBle = null;
    target.mTvCurrNumber = null;
    target.mRvNum = null;
    target.mIvLoad = null;
    target.mTvBleState = null;
    target.mPbConn = null;
    target.mTvBle = null;
    target.mFlBleState = null;
    target.mIvBluetooth = null;
    target.mIvSim = null;
    target.mLlBleConn = null;
    target.mIvDetail = null;
    target.mTvLocal = null;
    target.mTvBlance = null;
    target.mWebView = null;
    target.mSrlRefresh = null;

    // Removing the listeners drops the references that the anonymous listeners hold from these
    // views back to the fragment.
    flBleStateView.setOnClickListener(null);
    flBleStateView = null;
    ivDetailView.setOnClickListener(null);
    ivDetailView = null;
    rlBuyView.setOnClickListener(null);
    rlBuyView = null;
  }
}
