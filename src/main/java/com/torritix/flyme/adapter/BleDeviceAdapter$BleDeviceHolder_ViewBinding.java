/*
 * Puts the device-name TextView from a BLE device item into a BleDeviceHolder when the binding is
 * built, and drops that reference on unbind so the holder no longer points at the view.
 */
package com.torritix.flyme.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torritix.flyme.R;

public class BleDeviceAdapter$BleDeviceHolder_ViewBinding implements Unbinder {
  private BleDeviceAdapter.BleDeviceHolder target;

  @UiThread
  public BleDeviceAdapter$BleDeviceHolder_ViewBinding(BleDeviceAdapter.BleDeviceHolder target,
      View source) {
    this.target = target;

    target.mTvBleDevice = Utils.findRequiredViewAsType(source, R.id.tv_ble_device, "field 'mTvBleDevice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and clearing target before the field makes unbind single-use, so a second call finds
    // null and throws IllegalStateException.
    BleDeviceAdapter.BleDeviceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBleDevice = null;
  }
}
