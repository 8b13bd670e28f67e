package com.vise.baseble.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the vise baseble device list (the library is not served): one entry per address,
 * the latest result, in the order first found.
 */
public class BluetoothLeDeviceStore {

    private final Map<String, BluetoothLeDevice> devices = new LinkedHashMap<String, BluetoothLeDevice>();

    public void addDevice(BluetoothLeDevice device) {
        devices.put(device.getAddress(), device);
    }

    public void clear() {
        devices.clear();
    }

    public List<BluetoothLeDevice> getDeviceList() {
        return new ArrayList<BluetoothLeDevice>(devices.values());
    }
}
