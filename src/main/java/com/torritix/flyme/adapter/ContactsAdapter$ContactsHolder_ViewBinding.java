/*
 * Looks up the letter header, name text, contact row and tag image inside a contact item and
 * stores them on a ContactsHolder, then sets all four to null on unbind. Each lookup is required,
 * so the layout must hold all four ids with exactly these view types.
 */
package com.torritix.flyme.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torritix.flyme.R;

public class ContactsAdapter$ContactsHolder_ViewBinding implements Unbinder {
  private ContactsAdapter.ContactsHolder target;

  @UiThread
  public ContactsAdapter$ContactsHolder_ViewBinding(ContactsAdapter.ContactsHolder target,
      View source) {
    this.target = target;

    target.mTvLetter = Utils.findRequiredViewAsType(source, R.id.tv_letter, "field 'mTvLetter'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mLlContact = Utils.findRequiredViewAsType(source, R.id.ll_contact, "field 'mLlContact'", LinearLayout.class);
    target.mIvTag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'mIvTag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before nulling the fields makes unbind one-shot; a repeat call finds null
    // and throws IllegalStateException instead of clearing the fields twice.
    ContactsAdapter.ContactsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLetter = null;
    target.mTvName = null;
    target.mLlContact = null;
    target.mIvTag = null;
  }
}
