// Stand-in for the BLE scan library com.vise.baseble (not served): scanned devices, one per address, in first-seen order.
package com.vise.baseble.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BluetoothLeDeviceStore {
    private final Map<String, BluetoothLeDevice> devices = new LinkedHashMap<String, BluetoothLeDevice>();

    /** A device seen again replaces the earlier entry but keeps its place. */
    public synchronized void addDevice(BluetoothLeDevice device) {
        if (device != null) {
            devices.put(device.getAddress(), device);
        }
    }

    public synchronized List<BluetoothLeDevice> getDeviceList() {
        return new ArrayList<BluetoothLeDevice>(devices.values());
    }

    public synchronized void clear() {
        devices.clear();
    }
}
