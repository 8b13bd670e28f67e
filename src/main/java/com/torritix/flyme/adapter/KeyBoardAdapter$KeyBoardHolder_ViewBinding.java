/*
 * Puts the number TextView of a keyboard key item into a KeyBoardHolder and releases it again on
 * unbind.
 */
package com.torritix.flyme.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torritix.flyme.R;

public class KeyBoardAdapter$KeyBoardHolder_ViewBinding implements Unbinder {
  private KeyBoardAdapter.KeyBoardHolder target;

  @UiThread
  public KeyBoardAdapter$KeyBoardHolder_ViewBinding(KeyBoardAdapter.KeyBoardHolder target,
      View source) {
    this.target = target;

    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before the field makes unbind one-shot; calling it again throws
    // IllegalStateException.
    KeyBoardAdapter.KeyBoardHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNum = null;
  }
}
