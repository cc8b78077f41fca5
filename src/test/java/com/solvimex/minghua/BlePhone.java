/*
 * Sets up Robolectric's Bluetooth shadows for tests. on declares the BLE feature, grants the
 * connect and scan permissions, sets the adapter state and drops ClientManager's cached client.
 * connect then plays the peripheral for the newest GATT the app opened to an address. It offers
 * one primary service ffe0 with a writable ffe9 and a notifying ffe4, reports the connection and
 * drains the main looper.
 */
package com.solvimex.minghua;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.solvimex.minghua.devicmd.ClientManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

/** Test helper: the phone's Bluetooth and the seat's controller, played by Robolectric's shadows. */
public class BlePhone {
    public static final UUID WRITE = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");

    /** A phone with BLE and Bluetooth on (or off), and a fresh BLE client for the app. */
    public static BluetoothAdapter on(boolean enabled) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(enabled);
        // Clearing the private static mClient through reflection makes the next getClient build a
        // new BluetoothClient, so no client carries over from an earlier test.
        Field client = ClientManager.class.getDeclaredField("mClient");
        client.setAccessible(true);
        client.set(null, null);
        return adapter;
    }

    /** The controller accepts the app's last connectGatt to mac: it connects and shows ffe9 / ffe4. */
    public static BluetoothGatt connect(String mac) {
        List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).getBluetoothGatts();
        // The last GATT in the list is the app's most recent connectGatt; if connect is called
        // before any connectGatt to mac, get(-1) throws.
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        // The shadow only lets notification be enabled on ffe4 after this call, so the app's
        // request to subscribe can succeed.
        shadow.allowCharacteristicNotification(notify);
        // notifyConnection fires the connected callback, and idle then runs whatever the app
        // posted to the main looper in response.
        shadow.notifyConnection(mac);
        idle();
        return gatt;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
