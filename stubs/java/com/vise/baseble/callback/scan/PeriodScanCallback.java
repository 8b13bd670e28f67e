package com.vise.baseble.callback.scan;

import com.vise.baseble.model.BluetoothLeDevice;

/**
 * Stand-in for the vise baseble scan callback (the library is not served).
 */
public abstract class PeriodScanCallback {

    public abstract void scanTimeout();

    public abstract void onDeviceFound(BluetoothLeDevice bluetoothLeDevice);
}
