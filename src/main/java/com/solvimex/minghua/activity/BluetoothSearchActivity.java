/*
 * Scans for Bluetooth LE devices, lists them, and saves the one the user taps under a cache key
 * chosen by the "obj" intent extra, then closes the screen. onCreate builds the layout,
 * initialises ViseBluetooth and creates the device store. onResume starts scanning if Bluetooth is
 * on, or asks to enable it with request code 1, and onActivityResult resumes from that answer.
 * onPause and onDestroy stop the scan. Each found device goes into the store, and the store's list
 * is handed to the adapter on the UI thread.
 */
package com.solvimex.minghua.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solvimex.minghua.Base;
import com.solvimex.minghua.adapter.ScanDevAdapter;
import com.solvimex.minghua.devicmd.Constantss;
import com.solvimex.minghua.factory.Axisc;
import com.solvimex.minghua.utils.ACache;
import com.solvimex.minghua.utils.L;
import com.solvimex.minghua.view.HeaderView;
import com.vise.baseble.ViseBluetooth;
import com.vise.baseble.callback.scan.PeriodScanCallback;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.BluetoothLeDeviceStore;
import com.vise.baseble.utils.BleUtil;

import java.util.ArrayList;
import java.util.List;

public class BluetoothSearchActivity extends Base {

    private DisplayMetrics dm;

    private RelativeLayout view;
    private ListView mDeviceListView;
    private ScanDevAdapter mScanDevAdapter;
    /**
     * The "obj" extra: null makes a tap save address and name under the last-connected keys, while
     * each seat string picks the single key that gets "address*name".
     */
    private String type;

    private BluetoothLeDeviceStore bluetoothLeDeviceStore;
    /**
     * Replaced from the scan callback and read inside the UI-thread runnable, so volatile keeps
     * the new reference visible there.
     */
    private volatile List<BluetoothLeDevice> bluetoothLeDeviceList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("obj");
        L.e("type=============", "" + type);
        // getView builds the layout once and returns the cached instance after that.
        View contentView = getView();
        // A view that still has a parent cannot be set as content without an
        // IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        setContentView(contentView);
        // Must run before startScan, which onResume calls after onCreate.
        ViseBluetooth.getInstance().init(getApplicationContext());
        bluetoothLeDeviceStore = new BluetoothLeDeviceStore();


    }

    private View getView() {
        if (view == null) //创建主mView
        {
            view = new RelativeLayout(context);
            view.setBackgroundColor(0xfff5f5f5);


            dm = view.getResources().getDisplayMetrics();

            HeaderView mHeaderView = new HeaderView(context, "Scanning...", 0, 1, "left_btn_black.png", "");
            // The header is Axisc.scaleX(132) tall, the same value as the list's top margin below,
            // so the list begins just under the header.
            RelativeLayout.LayoutParams mHeaderView_params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, Axisc.scaleX(132));
            view.addView(mHeaderView, mHeaderView_params);
            mHeaderView.setOnBackClickListener(new HeaderView.OnBackClickListener() {
                @Override
                public void OnBackClick(View view) {
                    // Only a click whose view is tagged "MenueIcon" closes the screen.
                    if (view.getTag().equals("MenueIcon")) {
                        getInstance().finish();

                    }
                }
            });

            mDeviceListView = new ListView(context);
            mDeviceListView.setDivider(null);
            mDeviceListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            mDeviceListView.setVerticalScrollBarEnabled(false);
            mDeviceListView.setVerticalFadingEdgeEnabled(false);
            mDeviceListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            RelativeLayout.LayoutParams mDeviceListView_Params = new RelativeLayout.LayoutParams(Axisc.scaleX(1080), RelativeLayout.LayoutParams.MATCH_PARENT);
            mDeviceListView_Params.setMargins(0, Axisc.scaleX(132), 0, 0);
            view.addView(mDeviceListView, mDeviceListView_Params);


            mScanDevAdapter = new ScanDevAdapter(context, bluetoothLeDeviceList);
            mDeviceListView.setAdapter(mScanDevAdapter);

            mDeviceListView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {

                            // The device comes from the adapter's current data rather than from
                            // bluetoothLeDeviceList.
                            BluetoothLeDevice device = (BluetoothLeDevice) parent.getAdapter().getItem(position);
                            if (device != null) {
                                if (type == null) {
                                    // Opened from SettingsActivity: the device becomes the last
                                    // connected one that the mode screens use.
                                    ACache.get(context).put(Constantss.LAST_CONNECTED_ADDRESS, device.getAddress());
                                    // String concatenation turns a null name into the text "null".
                                    ACache.get(context).put(Constantss.LAST_CONNECTED_NAME, "" + device.getName());
                                } else if (type.equals("CHAIR")) {
                                    // A device with address A and name N is stored as "A*N"; a
                                    // null name gives "A*null".
                                    ACache.get(context).put("CHAIR", device.getAddress() + "*" + device.getName());
                                } else if (type.equals("LOVE_SEAT_LEFT")) {
                                    ACache.get(context).put("LOVE_SEAT_LEFT", device.getAddress() + "*" + device.getName());
                                } else if (type.equals("LOVE_SEAT_RIGHT")) {
                                    ACache.get(context).put("LOVE_SEAT_RIGHT", device.getAddress() + "*" + device.getName());
                                } else if (type.equals("SOFA_LEFT")) {
                                    ACache.get(context).put("SOFA_LEFT", device.getAddress() + "*" + device.getName());
                                } else if (type.equals("SOFA_MID")) {
                                    ACache.get(context).put("SOFA_MID", device.getAddress() + "*" + device.getName());
                                } else if (type.equals("SOFA_RIGHT")) {
                                    ACache.get(context).put("SOFA_RIGHT", device.getAddress() + "*" + device.getName());
                                }
                                // Runs for every non-null device, so a type that matches no branch
                                // still closes the screen without saving anything.
                                getInstance().finish();

                            }
                        }
                    });


        }
        return view;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // These two checks only feed the log lines; the scan decision below asks BleUtil again.
        boolean isSupport = BleUtil.isSupportBle(this);
        boolean isOpenBle = BleUtil.isBleEnable(this);
        if (isSupport) {
            L.e("蓝牙扫描----", "is SupportBle");
        } else {
            L.e("蓝牙扫描----", "is not SupportBle");
        }
        if (isOpenBle) {
            L.e("蓝牙扫描----", "is OpenBle");
        } else {
            L.e("蓝牙扫描----", "is not OpenBle");
        }

        if (BleUtil.isBleEnable(this)) {
            startScan();
        } else {
            // Request code 1 is the value onActivityResult checks before starting the scan.
            BleUtil.enableBluetooth(this, 1);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // RESULT_OK starts the scan only for request code 1, but RESULT_CANCELED closes the screen
        // whatever the request code.
        if (resultCode == RESULT_OK) {
            L.e("", "蓝牙已打开");
            if (requestCode == 1) {
                startScan();
            }
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops scanning while the screen is hidden; onResume starts it again.
        stopScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopScan();
    }

    private void stopScan() {
        ViseBluetooth.getInstance().stopScan(periodScanCallback);
    }

    private void startScan() {
        if (bluetoothLeDeviceStore != null) {
            // Clearing the store lets a restarted scan rebuild the list, though the adapter keeps
            // its old rows until the next onDeviceFound hands it the store's list.
            bluetoothLeDeviceStore.clear();
        }
        ViseBluetooth.getInstance().setScanTimeout(-1).startScan(periodScanCallback);
    }

    /**
     * The same callback instance goes to startScan and stopScan, so stopping targets the scan this
     * screen started.
     */
    private PeriodScanCallback periodScanCallback = new PeriodScanCallback() {
        @Override
        public void scanTimeout() {
            L.e("蓝牙扫描----", "scan timeout");

        }

        @Override
        public void onDeviceFound(BluetoothLeDevice bluetoothLeDevice) {
            if (bluetoothLeDeviceStore != null) {
                bluetoothLeDeviceStore.addDevice(bluetoothLeDevice);
                // The field takes the store's list rather than being appended to, so the adapter
                // always gets the store's full set.
                bluetoothLeDeviceList = bluetoothLeDeviceStore.getDeviceList();
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // setDatas hands over the new list, and notifyDataSetChanged redraws the rows.
                    mScanDevAdapter.setDatas(bluetoothLeDeviceList);
                    mScanDevAdapter.notifyDataSetChanged();
                }
            });


        }
    };

    @Override
    protected void onChange(String eventType, Object data) {
    }

    @Override
    protected String[] getObserverEventType() {
        // An empty array subscribes this screen to no event types.
        return new String[0];
    }
}
