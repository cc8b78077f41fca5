// Stand-in for the BLE client library com.inuker.bluetooth.library (not served): holds the app context.
package com.inuker.bluetooth.library;

import android.content.Context;

public class BluetoothContext {
    private static Context sContext;

    public static void set(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
