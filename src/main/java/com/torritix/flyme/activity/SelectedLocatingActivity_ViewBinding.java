/*
 * Binds SelectedLocatingActivity's location RecyclerView from the layout by id. unbind clears that
 * field, and calling unbind twice throws IllegalStateException.
 */
package com.torritix.flyme.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torritix.flyme.R;

public class SelectedLocatingActivity_ViewBinding implements Unbinder {
  private SelectedLocatingActivity target;

  @UiThread
  public SelectedLocatingActivity_ViewBinding(SelectedLocatingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectedLocatingActivity_ViewBinding(SelectedLocatingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if rv_location is missing or is not a RecyclerView, so a
    // layout mismatch shows up as soon as binding runs.
    target.mRvLocation = Utils.findRequiredViewAsType(source, R.id.rv_location, "field 'mRvLocation'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectedLocatingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvLocation = null;
  }
}
