// Stand-in for the BLE client library com.inuker.bluetooth.library (not served): the services found on a device.
package com.inuker.bluetooth.library.model;

import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;

public class BleGattProfile {
    private final List<BleGattService> services = new ArrayList<BleGattService>();

    public BleGattProfile(List<BluetoothGattService> gattServices) {
        if (gattServices != null) {
            for (BluetoothGattService s : gattServices) {
                services.add(new BleGattService(s));
            }
        }
    }

    public List<BleGattService> getServices() {
        return services;
    }
}
