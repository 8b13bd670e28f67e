/*
 * Looks up the guide screen's pager, four radio buttons and radio group in a root view and stores
 * them in GuideActivity's fields, then clears them again on unbind. Each lookup is required, so a
 * missing id or a view of the wrong type fails while the binding is built.
 */
package com.torritix.flyme.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torritix.flyme.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    // With no root given, the window's decor view is searched, so the activity's content must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    target.mGuideVp = Utils.findRequiredViewAsType(source, R.id.guide_vp, "field 'mGuideVp'", ViewPager.class);
    target.rb_first = Utils.findRequiredViewAsType(source, R.id.radio_first, "field 'rb_first'", RadioButton.class);
    target.rb_second = Utils.findRequiredViewAsType(source, R.id.radio_second, "field 'rb_second'", RadioButton.class);
    target.rb_thrid = Utils.findRequiredViewAsType(source, R.id.radio_thrid, "field 'rb_thrid'", RadioButton.class);
    target.rb_four = Utils.findRequiredViewAsType(source, R.id.radio_four, "field 'rb_four'", RadioButton.class);
    target.radio_group_guide = Utils.findRequiredViewAsType(source, R.id.radio_group_guide, "field 'radio_group_guide'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    // A second unbind fails here instead of nulling the fields again; clearing target first is
    // what makes the check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGuideVp = null;
    target.rb_first = null;
    target.rb_second = null;
    target.rb_thrid = null;
    target.rb_four = null;
    target.radio_group_guide = null;
  }
}
