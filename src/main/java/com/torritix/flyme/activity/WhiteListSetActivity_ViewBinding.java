/*
 * ButterKnife binding for WhiteListSetActivity: the constructor looks up the two SwitchButton
 * views by id and assigns them to the activity's fields, and unbind() sets them back to null.
 */
package com.torritix.flyme.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torritix.flyme.R;
import com.suke.widget.SwitchButton;

public class WhiteListSetActivity_ViewBinding implements Unbinder {
  private WhiteListSetActivity target;

  @UiThread
  public WhiteListSetActivity_ViewBinding(WhiteListSetActivity target) {
    // When no root view is given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WhiteListSetActivity_ViewBinding(WhiteListSetActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, when the id is missing or the view is
    // of another type.
    target.mSbDirectAnswer = Utils.findRequiredViewAsType(source, R.id.sb_direct_answer, "field 'mSbDirectAnswer'", SwitchButton.class);
    target.mSbIntercept = Utils.findRequiredViewAsType(source, R.id.sb_intercept, "field 'mSbIntercept'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WhiteListSetActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSbDirectAnswer = null;
    target.mSbIntercept = null;
  }
}
