// Stand-in for the BLE scan library com.vise.baseble (not served): LE scan over BluetoothAdapter.startLeScan, with an optional timeout.
package com.vise.baseble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vise.baseble.callback.scan.PeriodScanCallback;

public class ViseBluetooth {
    private static ViseBluetooth instance;
    private BluetoothAdapter adapter;
    private Handler handler;
    private int scanTimeout = -1;
    private PeriodScanCallback scanning;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            PeriodScanCallback callback = scanning;
            if (callback != null) {
                stopScan(callback);
                callback.scanTimeout();
            }
        }
    };

    public static synchronized ViseBluetooth getInstance() {
        if (instance == null) {
            instance = new ViseBluetooth();
        }
        return instance;
    }

    public void init(Context context) {
        if (handler != null) {
            handler.removeCallbacks(timeout);
        }
        handler = new Handler(Looper.getMainLooper());
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    /** In ms; -1 (or 0) scans until stopScan. */
    public ViseBluetooth setScanTimeout(int scanTimeout) {
        this.scanTimeout = scanTimeout;
        return this;
    }

    public void startScan(PeriodScanCallback callback) {
        if (adapter == null || callback == null) {
            return;
        }
        handler.removeCallbacks(timeout);
        scanning = callback;
        if (scanTimeout > 0) {
            handler.postDelayed(timeout, scanTimeout);
        }
        adapter.startLeScan(callback);
    }

    public void stopScan(PeriodScanCallback callback) {
        if (adapter == null || callback == null) {
            return;
        }
        handler.removeCallbacks(timeout);
        if (scanning == callback) {
            scanning = null;
        }
        adapter.stopLeScan(callback);
    }
}
