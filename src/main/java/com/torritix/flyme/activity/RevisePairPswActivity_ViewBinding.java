/*
 * Connects RevisePairPswActivity to its layout with Butter Knife. The constructor looks up the
 * password field, confirm button, password-state icon and tip text by id, stores them in the
 * activity's fields, and sends clicks on the button and the icon to the activity's single onClick.
 * unbind reverses all of this, so it can be called only once, after the views are no longer
 * needed.
 */
package com.torritix.flyme.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torritix.flyme.R;

public class RevisePairPswActivity_ViewBinding implements Unbinder {
  private RevisePairPswActivity target;

  /**
   * Kept so unbind can remove the click listeners. The activity's fields are cleared separately.
   */
  private View confrimView;
  private View pswStateView;

  @UiThread
  public RevisePairPswActivity_ViewBinding(RevisePairPswActivity target) {
    // With no explicit root, views are searched for under the window's decor view, so the
    // activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RevisePairPswActivity_ViewBinding(final RevisePairPswActivity target, View source) {
    this.target = target;

    View view;
    target.mEtPsw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'mEtPsw'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confrim, "field 'mBtnConfrim' and method 'onClick'");
    target.mBtnConfrim = Utils.castView(view, R.id.btn_confrim, "field 'mBtnConfrim'", Button.class);
    confrimView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_psw_state, "field 'mIvPswState' and method 'onClick'");
    target.mIvPswState = Utils.castView(view, R.id.iv_psw_state, "field 'mIvPswState'", ImageView.class);
    pswStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RevisePairPswActivity target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on the view references that
    // the first call set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPsw = null;
    target.mBtnConfrim = null;
    target.mIvPswState = null;
    target.mTvTip = null;

    confrimView.setOnClickListener(null);
    confrimView = null;
    pswStateView.setOnClickListener(null);
    pswStateView = null;
  }
}
