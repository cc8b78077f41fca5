/*
 * Shows a start screen with three tiles and a connect/disconnect pair of buttons, and drives a BLE
 * link to the device whose address is saved in ACache under "last_connected_address". onCreate
 * builds the layout. If an address is stored, it then registers mConnectStatusListener and starts
 * a connection through connectDeviceIfNeeded. The connect button goes through the same gate, so
 * mConnected, which only the listener updates, decides whether a new connect is issued. A
 * successful connect scans the GATT profile, writes a fixed command to one characteristic and
 * subscribes to notifications on another, logging what arrives; onDestroy disconnects and
 * unregisters the listener, while tile taps only choose the next screen.
 */
package com.solvimex.minghua.activity;

import static com.inuker.bluetooth.library.Constants.REQUEST_SUCCESS;
import static com.inuker.bluetooth.library.Constants.STATUS_CONNECTED;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.inuker.bluetooth.library.utils.BluetoothUtils;
import com.solvimex.minghua.Base;
import com.solvimex.minghua.R.R;
import com.solvimex.minghua.devicmd.ClientManager;
import com.solvimex.minghua.factory.Axisc;
import com.solvimex.minghua.utils.ACache;
import com.solvimex.minghua.utils.L;
import com.solvimex.minghua.utils.UIHelper;
import com.solvimex.minghua.view.Tile;
import com.vise.baseble.utils.HexUtil;

import java.util.List;
import java.util.UUID;

public class SelectViewActivity extends Base implements View.OnClickListener {
	private RelativeLayout view;
	private DisplayMetrics dm;
	private BluetoothDevice mDevice;
	/**
	 * Filled in by connectDevice from the discovered profile; they stay null until a successful
	 * connect finds the matching characteristics.
	 */
	private UUID serviceUUID_WRITE, characterUUID_WRITE, serviceUUID_NOTIFY,
			characterUUID_NOTIFY;
	private String mDeviceAddress;
	/**
	 * Written only by mConnectStatusListener after construction; it reads false until the library
	 * reports STATUS_CONNECTED.
	 */
	private boolean mConnected = false;

	/**
	 * Keeps mConnected in step with the link state. Any status other than STATUS_CONNECTED clears it, so after a
	 * drop the connect button can try again.
	 */
	private final BleConnectStatusListener mConnectStatusListener = new BleConnectStatusListener() {

		@Override
		public void onConnectStatusChanged(String mac, int status) {
			BluetoothLog.v(String.format(
					"DeviceDetailActivity onConnectStatusChanged %d in %s",
					status, Thread.currentThread().getName()));

			L.e("status============", "" + status);

			mConnected = (status == STATUS_CONNECTED);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getView caches the layout in view and may return a tree that is still attached to a
		// parent, so it is detached first; setContentView would otherwise reject a view that
		// already has a parent.
		View v = getView();
		ViewGroup p = (ViewGroup) v.getParent();
		if (p != null) {
			p.removeView(v);
		}
		setContentView(v);

		// Connecting on start happens only when an address has been saved. Without one, mDevice
		// stays null, which makes connectDeviceIfNeeded and the disconnect button do nothing.
		mDeviceAddress = ACache.get(context).getAsString(
				"last_connected_address");
		if (mDeviceAddress != null && !mConnected) {
			L.e("mDeviceAddress===================", "" + mDeviceAddress);

			mDevice = BluetoothUtils.getRemoteDevice(mDeviceAddress);

			// The listener is registered before the connect request so that the status change
			// caused by that request reaches mConnected.
			ClientManager.getClient().registerConnectStatusListener(
					mDevice.getAddress(), mConnectStatusListener);
			connectDeviceIfNeeded();
		}
	}

	/**
	 * On a successful connect (REQUEST_SUCCESS), every characteristic of every service is checked.
	 * 0000ffe9-... becomes the write target and at once receives a fixed command, and 0000ffe4-...
	 * has notifications enabled. Any other code does nothing.
	 */
	private void connectDevice() {
		ClientManager.getClient().connect(mDevice.getAddress(),
				new BleConnectResponse() {
					@Override
					public void onResponse(int code, BleGattProfile data) {
						// A non-success code leaves the UUID fields as they were, so a failed
						// attempt keeps whatever an earlier success stored.
						if (code == REQUEST_SUCCESS) {

							List<BleGattService> services = data.getServices();

							// Every service and characteristic is visited. If several match the
							// same UUID, the last one seen is left in the fields, and each match
							// triggers its own write or subscription.
							for (BleGattService service : services) {

								List<BleGattCharacter> characters = service
										.getCharacters(); // 对不同的service，获取不同的Characters

								for (BleGattCharacter character : characters) {

									// The comparison uses the string form of java.util.UUID, which
									// UUID.toString renders in lowercase, so the literals below
									// must stay lowercase to match.
									String cuuid = character.getUuid()
											.toString();

									if ("0000ffe9-0000-1000-8000-00805f9b34fb"
											.equals(cuuid)) {
										serviceUUID_WRITE = service.getUUID();
										characterUUID_WRITE = character
												.getUuid();

										L.e(
												"serviceUUID====WRITE======",
												"" + serviceUUID_WRITE);
										L.e(
												"characterUUID====WRITE======",
												"" + characterUUID_WRITE);

										// Sleeps 100 ms on the thread delivering this callback,
										// which delays the write and the rest of the scan.
										SystemClock.sleep(100);

										// Sent as raw bytes: HexUtil.decodeHex turns each pair of
										// hex digits into one byte, so these 16 digits become an
										// 8-byte payload.
										String cmd = "A5C7110000000082";

										ClientManager.getClient().write(
												mDevice.getAddress(),
												serviceUUID_WRITE,
												characterUUID_WRITE,
												HexUtil.decodeHex(cmd
														.toCharArray()),
												new BleWriteResponse() {
													@Override
													public void onResponse(
															int code) {
														// Only success is logged; a failed write gets no
														// retry and no other handling.
														if (code == REQUEST_SUCCESS) {
															L.e(
																	"write ==========",
																	"write");
														}
													}
												});

									} else if ("0000ffe4-0000-1000-8000-00805f9b34fb"
											.equals(cuuid)) {
										serviceUUID_NOTIFY = service.getUUID();
										characterUUID_NOTIFY = character
												.getUuid();

										L.e(
												"serviceUUID====NOTIFY======",
												"" + serviceUUID_NOTIFY);
										L.e(
												"characterUUID====NOTIFY======",
												"" + characterUUID_NOTIFY);

										// The subscription's result code is ignored. Each incoming
										// value is turned back into a hex string with encodeHexStr
										// and only logged; nothing else in this class reads it.
										ClientManager.getClient()
												.notify(mDevice.getAddress(),
														serviceUUID_NOTIFY,
														characterUUID_NOTIFY,
														new BleNotifyResponse() {
															@Override
															public void onResponse(
																	int code) {
															}

															@Override
															public void onNotify(
																	UUID s, UUID h,
																	byte[] value) {
																String hex = HexUtil
																		.encodeHexStr(value);
																L.e(
																		"ssss ==========",
																		""
																				+ hex);
															}
														});

									}
								}
							}
						}
					}
				});

	}

	/**
	 * Does nothing without mDevice, which onCreate sets only when a saved address exists.
	 */
	private void connectDeviceIfNeeded() {
		// The mConnected check avoids issuing a second connect while the listener reports the link
		// as up.
		if (!mConnected && mDevice != null) {
			connectDevice();
		}
	}

	@Override
	protected void onDestroy() {
		// mDevice is null when no address was saved at start; in that case no listener was
		// registered and there is nothing to release.
		if (mDevice != null) {
			// Disconnecting before unregistering leaves the listener in place while the disconnect
			// is requested.
			ClientManager.getClient().disconnect(mDevice.getAddress());
			ClientManager.getClient().unregisterConnectStatusListener(
					mDevice.getAddress(), mConnectStatusListener);
		}

		super.onDestroy();
	}

	/**
	 * Builds the layout once and caches it in view, so later calls return the same tree. Sizes and
	 * offsets are fixed numbers passed through Axisc.scaleX.
	 */
	private View getView() {
		if (view == null) {
			view = new RelativeLayout(context);
			view.setBackgroundResource(R.drawable.bg);
			dm = view.getResources().getDisplayMetrics();

			ImageView logo = new ImageView(context);
			logo.setBackgroundResource(R.drawable.logo);
			RelativeLayout.LayoutParams logo_rlp = new RelativeLayout.LayoutParams(
					Axisc.scaleX(260), Axisc.scaleX(240));
			logo_rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			logo_rlp.setMargins(0, Axisc.scaleX(100), Axisc.scaleX(50), 0);
			view.addView(logo, logo_rlp);

			// The three tiles share horizontal centring and differ only by top margin (400, 800
			// and 1200 before scaling), so they stack vertically. The tag string set on each is
			// what onClick matches.
			Tile m2Tile = new Tile(context, R.drawable.btn_bedding, "M2");
			RelativeLayout.LayoutParams m2Tile_rlp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			m2Tile_rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			m2Tile_rlp.setMargins(0, Axisc.scaleX(400), 0, 0);
			view.addView(m2Tile, m2Tile_rlp);
			m2Tile.setTag("m2Tile");
			m2Tile.setOnClickListener(this);

			Tile m3Tile = new Tile(context, R.drawable.btn_bedding, "M3");
			RelativeLayout.LayoutParams m3Tile_rlp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			m3Tile_rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			m3Tile_rlp.setMargins(0, Axisc.scaleX(800), 0, 0);
			view.addView(m3Tile, m3Tile_rlp);
			m3Tile.setTag("m3Tile");
			m3Tile.setOnClickListener(this);

			Tile m4Tile = new Tile(context, R.drawable.btn_bedding, "M4");
			RelativeLayout.LayoutParams m4Tile_rlp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			m4Tile_rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			m4Tile_rlp.setMargins(0, Axisc.scaleX(1200), 0, 0);
			view.addView(m4Tile, m4Tile_rlp);
			m4Tile.setTag("m4Tile");
			m4Tile.setOnClickListener(this);

			// Connect goes through connectDeviceIfNeeded, so it does nothing while mConnected is
			// true or when no device was resolved in onCreate.
			Button btn_connect = new Button(context);
			btn_connect.setText("btn_connect");
			RelativeLayout.LayoutParams btn_connect_rlp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			btn_connect_rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			btn_connect_rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			view.addView(btn_connect, btn_connect_rlp);
			btn_connect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					connectDeviceIfNeeded();
				}
			});

			Button btn_disconnect = new Button(context);
			btn_disconnect.setText("btn_disconnect");
			RelativeLayout.LayoutParams btn_disconnect_rlp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			btn_disconnect_rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			btn_disconnect_rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			view.addView(btn_disconnect, btn_disconnect_rlp);
			btn_disconnect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener stays registered after this disconnect, so the resulting status
					// change clears mConnected and the connect button can connect again.
					if (mDevice != null) ClientManager.getClient().disconnect(mDevice.getAddress());
				}
			});
		}
		return view;
	}

	@Override
	protected void onChange(String eventType, Object data) {

	}

	@Override
	protected String[] getObserverEventType() {
		return null;
	}

	/**
	 * The saved address is read again on every tap because it may have been stored since onCreate.
	 * Without one the user goes to SettingsActivity; otherwise MainActivity receives "2", "3" or
	 * "4" for the tapped tile.
	 */
	@Override
	public void onClick(View v) {
		// Only the three tiles use this activity as click listener, and each has a tag. A tag that
		// matches none of the three branches does nothing.
		if (v.getTag().toString().equals("m2Tile")) {
			mDeviceAddress = ACache.get(context).getAsString(
					"last_connected_address");

			if (mDeviceAddress == null) {
				UIHelper.toActivityCommon(context, SettingsActivity.class);
			} else {
				UIHelper.toActivityCommon(context, MainActivity.class, "2");
			}

		} else if (v.getTag().toString().equals("m3Tile")) {

			mDeviceAddress = ACache.get(context).getAsString(
					"last_connected_address");

			if (mDeviceAddress == null) {
				UIHelper.toActivityCommon(context, SettingsActivity.class);
			} else {
				UIHelper.toActivityCommon(context, MainActivity.class, "3");
			}

		} else if (v.getTag().toString().equals("m4Tile")) {

			mDeviceAddress = ACache.get(context).getAsString(
					"last_connected_address");

			if (mDeviceAddress == null) {
				UIHelper.toActivityCommon(context, SettingsActivity.class);
			} else {
				UIHelper.toActivityCommon(context, MainActivity.class, "4");
			}
		}
	}
}
