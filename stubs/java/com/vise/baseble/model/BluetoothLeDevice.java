package com.vise.baseble.model;

/**
 * Stand-in for the vise baseble scan result (the library is not served).
 */
public class BluetoothLeDevice {

    private final String address;
    private final String name;
    private final byte[] scanRecord;

    public BluetoothLeDevice(String address, String name, byte[] scanRecord) {
        this.address = address;
        this.name = name;
        this.scanRecord = scanRecord;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }
}
