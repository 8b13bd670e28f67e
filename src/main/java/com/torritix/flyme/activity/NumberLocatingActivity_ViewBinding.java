/*
 * Binds NumberLocatingActivity's RecyclerView field by id when constructed and clears it on
 * unbind(); calling unbind() a second time throws IllegalStateException.
 */
package com.torritix.flyme.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torritix.flyme.R;

public class NumberLocatingActivity_ViewBinding implements Unbinder {
  private NumberLocatingActivity target;

  @UiThread
  public NumberLocatingActivity_ViewBinding(NumberLocatingActivity target) {
    // Uses the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NumberLocatingActivity_ViewBinding(NumberLocatingActivity target, View source) {
    this.target = target;

    // Throws if rv_locat is missing from the source view or is not a RecyclerView.
    target.mRvLocat = Utils.findRequiredViewAsType(source, R.id.rv_locat, "field 'mRvLocat'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NumberLocatingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvLocat = null;
  }
}
