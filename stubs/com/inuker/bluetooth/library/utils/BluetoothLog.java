// Stand-in for the BLE client library com.inuker.bluetooth.library (not served): logging.
package com.inuker.bluetooth.library.utils;

import android.util.Log;

public class BluetoothLog {
    public static void v(String msg) {
        Log.v("BluetoothLog", msg);
    }
}
