/*
 * Binds ListMsgActivity's mMsgRcv field to the RecyclerView with id msg_rcv and clears it again on
 * unbind; ButterKnife.bind in the activity creates this binding.
 */
package com.torritix.flyme.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torritix.flyme.R;

public class ListMsgActivity_ViewBinding implements Unbinder {
  private ListMsgActivity target;

  @UiThread
  public ListMsgActivity_ViewBinding(ListMsgActivity target) {
    // The window's decor view is the root searched for the view id, so the activity's content view
    // must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListMsgActivity_ViewBinding(ListMsgActivity target, View source) {
    this.target = target;

    target.mMsgRcv = Utils.findRequiredViewAsType(source, R.id.msg_rcv, "field 'mMsgRcv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListMsgActivity target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsgRcv = null;
  }
}
