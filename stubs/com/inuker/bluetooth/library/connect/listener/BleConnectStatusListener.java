// Stand-in for the BLE client library com.inuker.bluetooth.library (not served).
package com.inuker.bluetooth.library.connect.listener;

public interface BleConnectStatusListener {
    void onConnectStatusChanged(String mac, int status);
}
