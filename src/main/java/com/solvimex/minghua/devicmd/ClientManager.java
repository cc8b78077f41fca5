/*
 * Creates the BluetoothClient on the first getClient call, using double-checked locking so that
 * concurrent first calls build only one client; later calls return that same instance.
 */
package com.solvimex.minghua.devicmd;

import com.inuker.bluetooth.library.BluetoothClient;
import com.solvimex.minghua.Base;

/**
 * The app's one BLE client.
 */
public class ClientManager {

	private static BluetoothClient mClient;

	public static BluetoothClient getClient() {
		if (mClient == null) {
			synchronized (ClientManager.class) {
				if (mClient == null) {
					mClient = new BluetoothClient(Base.getInstance().getApplicationContext());
				}
			}
		}
		return mClient;
	}
}
