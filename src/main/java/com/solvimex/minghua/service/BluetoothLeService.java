/*
 * Bound service that holds at most one BluetoothGatt. A client binds, calls initialize to get the
 * adapter, then calls connect with a device address. The GATT callback turns connection changes,
 * service discovery and characteristic notifications into broadcasts with the ACTION_ constants,
 * and notified bytes go under EXTRA_DATA. mConnected and isDiscoverying are shared between the
 * callback and connect/close. Unbinding closes the GATT, so a later connect opens a new one.
 */
package com.solvimex.minghua.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.solvimex.minghua.utils.L;

import java.util.List;

/**
 * Keeps the GATT link to one device and broadcasts what happens on it to MainActivity.
 */
public class BluetoothLeService extends Service {
	private static final String TAG = BluetoothLeService.class.getSimpleName();

	public final static String ACTION_GATT_CONNECTED = "com.ore.comfortfurniture.service.ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_UNCONNECTED = "com.ore.comfortfurniture.service.ACTION_GATT_UNCONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "com.ore.comfortfurniture.service.ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.ore.comfortfurniture.service.ACTION_GATT_SERVICES_DISCOVERED";
	public final static String ACTION_DATA_AVAILABLE = "com.ore.comfortfurniture.service.ACTION_DATA_AVAILABLE";
	public final static String EXTRA_DATA = "com.ore.comfortfurniture.service.EXTRA_DATA";

	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothGatt mBluetoothGatt;
	private String mBluetoothDeviceAddress;
	/**
	 * Set by a successful connect callback and cleared on disconnect or close; it tells a failed
	 * first attempt apart from the loss of a link that was already up.
	 */
	private boolean mConnected = false;
	/**
	 * True from the connection until service discovery ends.
	 */
	public boolean isDiscoverying = false;

	private final IBinder mBinder = new LocalBinder();

	public class LocalBinder extends Binder {
		public BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Closing here frees the GATT; a later connect to the same address then opens a new GATT,
		// because mBluetoothGatt is null.
		close();
		return super.onUnbind(intent);
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			L.e(TAG, "status=" + status + " newState=" + newState);
			// Connected: announce it, then start service discovery. If discoverServices cannot
			// start, the flag is cleared at once, because no discovery callback is expected.
			if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
				mConnected = true;
				broadcastUpdate(ACTION_GATT_CONNECTED);
				isDiscoverying = true;
				if (!gatt.discoverServices()) {
					isDiscoverying = false;
				}
			} else if (!mConnected && status != BluetoothGatt.GATT_SUCCESS) {
				// The connection attempt failed.
				isDiscoverying = false;
				broadcastUpdate(ACTION_GATT_UNCONNECTED);
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// Reached for any disconnect with a success status, and for a disconnect with a
				// failure status while mConnected is true, since the branch before needs
				// !mConnected.
				mConnected = false;
				isDiscoverying = false;
				broadcastUpdate(ACTION_GATT_DISCONNECTED);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// Cleared whatever the status; only a successful discovery is broadcast, so listeners
			// get no services event after a failed one.
			isDiscoverying = false;
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			Intent intent = new Intent(ACTION_DATA_AVAILABLE);
			intent.putExtra(EXTRA_DATA, characteristic.getValue());
			sendBroadcast(intent);
		}
	};

	private void broadcastUpdate(String action) {
		sendBroadcast(new Intent(action));
	}

	public boolean initialize() {
		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		if (bluetoothManager != null) {
			mBluetoothAdapter = bluetoothManager.getAdapter();
		}
		// False when the system has no Bluetooth manager or no adapter; connect refuses to run
		// until this has returned true.
		return mBluetoothAdapter != null;
	}

	/**
	 * Reuses the GATT of the last device when the address is the same.
	 */
	public boolean connect(String address) {
		if (mBluetoothAdapter == null || address == null) {
			return false;
		}
		// Same address and the GATT still held: ask it to reconnect instead of opening a second
		// one.
		if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
			return mBluetoothGatt.connect();
		}
		// Any earlier GATT is closed first so that only one stays open; autoConnect false makes
		// this a direct connection attempt.
		close();
		mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, mGattCallback);
		mBluetoothDeviceAddress = address;
		return mBluetoothGatt != null;
	}

	public void disconnect() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
		}
	}

	private void close() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
		mConnected = false;
	}

	public List<BluetoothGattService> getSupportedGattServices() {
		return mBluetoothGatt == null ? null : mBluetoothGatt.getServices();
	}

	public BluetoothGatt getmBluetoothGatt() {
		return mBluetoothGatt;
	}

	public boolean wirteCharacteristic(BluetoothGattCharacteristic characteristic) {
		return mBluetoothGatt != null && mBluetoothGatt.writeCharacteristic(characteristic);
	}
}
