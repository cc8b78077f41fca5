// Stand-in for the BLE scan library com.vise.baseble (not served): a scanned device and its signal strength.
package com.vise.baseble.model;

import android.bluetooth.BluetoothDevice;

public class BluetoothLeDevice {
    private final BluetoothDevice device;
    private final int rssi;

    public BluetoothLeDevice(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public String getAddress() {
        return device.getAddress();
    }

    public String getName() {
        return device.getName();
    }

    public int getRssi() {
        return rssi;
    }
}
