// Stand-in for the BLE scan library com.vise.baseble (not served): wraps each LE scan result into a BluetoothLeDevice.
package com.vise.baseble.callback.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.vise.baseble.model.BluetoothLeDevice;

public abstract class PeriodScanCallback implements BluetoothAdapter.LeScanCallback {
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        onDeviceFound(new BluetoothLeDevice(device, rssi));
    }

    public abstract void onDeviceFound(BluetoothLeDevice bluetoothLeDevice);

    public abstract void scanTimeout();
}
