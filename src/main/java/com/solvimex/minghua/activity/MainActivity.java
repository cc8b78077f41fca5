/*
 * Builds the main screen and keeps a Bluetooth LE link to the last used device. The screen has a
 * header, a pager holding three fragments and a three-tab footer; tab clicks and page changes stay
 * in sync through "m-<index>" tags. InitBLE checks the adapter, asks the user to enable Bluetooth
 * and registers a broadcast receiver. onResume or autoConnectedBluetooth then binds
 * BluetoothLeService and connects to the cached address. The receiver tracks connection state and,
 * once services are discovered, picks the notify and write characteristics that writeMessage
 * needs. onDestroy unregisters the receiver and disconnects and unbinds.
 */
package com.solvimex.minghua.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvimex.minghua.Base;
import com.solvimex.minghua.R.R;
import com.solvimex.minghua.adapter.NFragmentPagerAdapter;
import com.solvimex.minghua.factory.Axisc;
import com.solvimex.minghua.fragment.AlarmFragment;
import com.solvimex.minghua.fragment.MessageFragment;
import com.solvimex.minghua.fragment.PositionsFragment;
import com.solvimex.minghua.service.BluetoothLeService;
import com.solvimex.minghua.utils.ACache;
import com.solvimex.minghua.utils.L;
import com.solvimex.minghua.utils.UIHelper;
import com.solvimex.minghua.view.FooterTabView;
import com.solvimex.minghua.view.MHeaderView;
import com.solvimex.minghua.view.NViewPager;
import com.solvimex.minghua.view.ViewPagerScroller;
import com.vise.baseble.utils.HexUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MainActivity extends Base implements View.OnClickListener {
	/**
	 * Log tag used by autoConnectedBluetooth and disconnectBluetooth; the other methods log with
	 * an empty tag.
	 */
	public static final String TAG = MainActivity.class.getSimpleName();

	/**
	 * Indexed by pager position, so tabs[i] carries the tag "m-i" and shows page i; getView fills
	 * all three slots.
	 */
	private FooterTabView[] tabs = new FooterTabView[3];
	/**
	 * imgs holds the normal icons and imgs_current the highlighted ones, both indexed by tab
	 * position and sized to match tabs.
	 */
	private final int[] imgs = { R.drawable.tab_pos, R.drawable.tab_mas, R.drawable.tab_alarm };
	private final int[] imgs_current = { R.drawable.tab_pos_h, R.drawable.tab_mas_h, R.drawable.tab_alarm_h };

	private ArrayList<Fragment> fragmentList;
	private NFragmentPagerAdapter pagerAdapter;
	private NViewPager pager;
	private DisplayMetrics dm;
	/**
	 * Parsed from the launch intent in onCreate and passed to PositionsFragment; it stays -1 only
	 * until onCreate runs.
	 */
	private int MC = -1;
	private RelativeLayout view;
	private MHeaderView mHeaderView;

	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothLeService mBluetoothLeService;
	private String mDeviceAddress;
    private String mDeviceName;
    /**
     * Set by the connected and disconnected broadcasts; onResume and autoConnectedBluetooth bind
     * and connect only while it is false.
     */
    private boolean mConnected = false;
	private static final int REQUEST_ENABLE_BT = 1;
	/**
	 * Both characteristics are found by UUID in displayGattServices and cleared on disconnect;
	 * writeMessage and isInit do nothing useful unless both are set.
	 */
	private BluetoothGattCharacteristic readCharacteristic;
	private BluetoothGattCharacteristic sendCharacteristic;

	/**
	 * Becomes true only when displayGattServices finds both characteristics, and is reset on
	 * disconnect.
	 */
	private boolean isInitSuccess = false;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "obj" extra must be a decimal string; if it is missing or not numeric, parseInt
		// throws and onCreate fails before any layout is set.
		MC = Integer.parseInt(getIntent().getStringExtra("obj"));
		// getView caches its layout, so a view that is still attached to an old parent is detached
		// first; a view can have only one parent, and setContentView would otherwise fail.
		View v = getView();
		ViewGroup p = (ViewGroup) v.getParent();
		if (p != null) {
			p.removeView(v);
		}
		setContentView(v);
		// InitBLE sets mBluetoothAdapter here, before onResume reads it; it stays null on a device
		// without Bluetooth.
		InitBLE();
	}
	/*
      * GATT update receiver
      */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            
            // A connection alone only sets the flag; the characteristics arrive later with the
            // services-discovered broadcast.
            if ("com.ore.comfortfurniture.service.ACTION_GATT_CONNECTED".equals(action)) {
                mConnected = true;
            } else if ("com.ore.comfortfurniture.service.ACTION_GATT_DISCONNECTED".equals(action)) {
                // Clearing the characteristics and the init flag makes writeMessage return early
                // and isInit report false until services are discovered again.
                mConnected = false;
                isInitSuccess = false;
                sendCharacteristic = null;
                readCharacteristic = null;
                UIHelper.ToastMessage(context, "disconnect");
            } else if ("com.ore.comfortfurniture.service.ACTION_GATT_UNCONNECTED".equals(action)) {
            	UIHelper.ToastMessage(context, "please_reboot_bt");
            } else if ("com.ore.comfortfurniture.service.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                try {
                	// A null service is only logged; the call below then throws, and the catch
                	// logs that exception.
                	if (null == mBluetoothLeService) Log.e("", "null == mBluetoothLeService");
                    displayGattServices(mBluetoothLeService.getSupportedGattServices());
                } catch (Exception e) {
                	Log.e("", e.toString());
                }
            } else if ("com.ore.comfortfurniture.service.ACTION_DATA_AVAILABLE".equals(action)) {
                byte[] data = intent.getByteArrayExtra("com.ore.comfortfurniture.service.EXTRA_DATA");
            }
        }
    };

	/**
	 * Builds the whole layout on the first call and returns the same view on later calls.
	 */
	private View getView() {
		if (view == null) {
			view = new RelativeLayout(context);
			view.setBackgroundResource(R.drawable.bg);
			dm = view.getResources().getDisplayMetrics();

			mHeaderView = new MHeaderView(context);
			// The header is 132 units high after Axisc.scaleX; the pager's top margin uses the
			// same 132 so the pager starts right below it.
			RelativeLayout.LayoutParams mHeaderView_params = new RelativeLayout.LayoutParams(Axisc.scaleX(1080), Axisc.scaleX(132));
			view.addView(mHeaderView,mHeaderView_params);
			mHeaderView.setOnBackClickListener(new MHeaderView.OnBackClickListener() {
				@Override
				public void OnBackClick(View v) {
					// The header's back listener tells its buttons apart by tag: "left" finishes
					// the activity returned by Base.getInstance(), and "right" opens
					// SettingsActivity.
					if (v.getTag().toString().equals("left")) {
						Base.getInstance().finish();
					}else if (v.getTag().toString().equals("right")) {
						UIHelper.toActivityCommon(MainActivity.this.context, SettingsActivity.class);
					}
				}
			});

			fragmentList = new ArrayList<Fragment>();
			pager = new NViewPager(context);
			// A limit of 3 is more than the two other pages, so all three fragments stay alive
			// while the user switches pages.
			pager.setOffscreenPageLimit(3);
			pager.setNoScroll(true);
			pager.setBackgroundColor(0xEEEEEE);
			pager.setVerticalScrollBarEnabled(false);  
			pager.setVerticalFadingEdgeEnabled(false);
			pager.setOverScrollMode(View.OVER_SCROLL_NEVER);  
			RelativeLayout.LayoutParams Fpager_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			// The margins equal the header height (132) and the footer height (138), so the pager
			// fills exactly the space between them.
			Fpager_params.setMargins(0, Axisc.scaleX(132), 0, Axisc.scaleX(138));
			view.addView(pager, Fpager_params);

			
			// The order in which fragments are added sets the pager positions 0, 1 and 2, which
			// must match the tab tags and the titles chosen in ChangeFocus.
			PositionsFragment mPositionsFragment = PositionsFragment.newInstance(0,MC);
			fragmentList.add(mPositionsFragment);
			MessageFragment mMessageFragment = MessageFragment.newInstance(1);
			fragmentList.add(mMessageFragment);
			AlarmFragment mAlarmFragment = AlarmFragment.newInstance(2);
			fragmentList.add(mAlarmFragment);

			
			pagerAdapter = new NFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
			pager.setAdapter(pagerAdapter);
			ViewPagerScroller scroller = new ViewPagerScroller(context);
			// Sets 1000 as the duration of the animated page change started by
			// setCurrentItem(position, true) in onClick.
			scroller.setScrollDuration(1000);
			scroller.initViewPagerScroll(pager);

			pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageSelected(int i) {
					// Turns the selected position back into tag form, so a tab click reaches
					// ChangeFocus through the same path as any page change.
					ChangeFocus("m-" + i);
				}
			});
			


			RelativeLayout FooterViewLayout = new RelativeLayout(context);
			RelativeLayout.LayoutParams FooterView_params = new RelativeLayout.LayoutParams(Axisc.scaleX(1080),Axisc.scaleX(138));
			// The footer is pinned to the bottom at 138 units high; the pager's bottom margin
			// leaves room for it.
			FooterView_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			view.addView(FooterViewLayout, FooterView_params);
			
			LinearLayout FooterView = new LinearLayout(context);
			FooterView.setOrientation(LinearLayout.HORIZONTAL);
			RelativeLayout.LayoutParams _params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, Axisc.scaleX(138));
			_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			FooterViewLayout.addView(FooterView,_params);

			for (int i = 0; i < 3; i++) {
				FooterTabView tab = new FooterTabView(context);
				// Tab 0 starts highlighted because the pager opens on position 0 and no
				// page-selected event fires for the first page.
				if(i==0){
					tab.findViewWithTag("icon").setBackgroundResource(imgs_current[i]);
				}else{
					tab.findViewWithTag("icon").setBackgroundResource(imgs[i]);
				}
				// onClick and ChangeFocus parse this tag, so tabs[i] is the tab tagged "m-i".
				tab.setTag("m-" + i);
				FooterView.addView(tab);
				tab.setOnClickListener(this);
				tabs[i] = tab;
			}						
		}

		return view;
	}


	public void ChangeFocus(String tag) {
		// Reads the index after the dash, so "m-2" gives 2. A tag without a dash throws here, and
		// an index outside 0 to 2 leaves every tab unhighlighted.
		int position = Integer.parseInt(tag.split("-")[1]);
		for (int i = 0; i < tabs.length; i++) {
			if (position == i) {
				// Highlights only the selected tab and sets the header title for its page; every
				// other tab gets its normal icon back.
				tabs[i].findViewWithTag("icon").setBackgroundResource(imgs_current[position]);				
				if (i == 0) {
					mHeaderView.setTitle(R.drawable.imgpositions);
				}else if(i == 1){
					mHeaderView.setTitle(R.drawable.imgpadmassage);
				}else if(i == 2){
					mHeaderView.setTitle(R.drawable.imgalarm);
				}
			} else {
				tabs[i].findViewWithTag("icon").setBackgroundResource(imgs[i]);
			}
		} 
	}
	

	@Override
	protected void onChange(String eventType, Object data) {
		
	}

	
	
	@Override
	protected String[] getObserverEventType() {
		return null;
	}


	@Override
	public void onClick(View v) {
		// Only the three tab tags do anything. For example, "m-1" calls setCurrentItem(1, true),
		// which fires onPageSelected and then ChangeFocus("m-1").
		if (v.getTag().toString().equals("m-0") || v.getTag().toString().equals("m-1") || v.getTag().toString().equals("m-2")) {
			int position = Integer.parseInt(v.getTag().toString().split("-")[1]);
			pager.setCurrentItem(position, true);
			}else if (v.getTag().toString().equals("m2Tile")) {
				
			}else if (v.getTag().toString().equals("m3Tile")) {
				
			}else if (v.getTag().toString().equals("m4Tile")) {
				
				
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		Log.d("", "onResume");
		 // mBluetoothAdapter was set by InitBLE in onCreate, which always runs before onResume; a
		 // device without Bluetooth has none and skips the rest.
		 // While not connected, the service is bound again on every resume.
		 if (mBluetoothAdapter == null) return;
		 if (!mBluetoothAdapter.isEnabled()) {
        	UIHelper.ToastMessage(context, "please_activate_bt");
        }  else if (!mConnected) {
        	// The address comes from the ACache key "last_connected_address"; if it is null or
        	// empty, connect is skipped both here and in onServiceConnected.
        	mDeviceAddress = ACache.get(context).getAsString("last_connected_address");
        	Log.d("", "mDeviceAddress" + mDeviceAddress);
    		Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
            // Binding is asynchronous and its result is only logged; on the first bind the service
            // is still null here, so the connect happens in onServiceConnected.
            boolean bll = bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
            if (bll) {
                Log.d("", "---------------");
            }else {
                Log.d("", "===============");
            }
            // Connects here only when a service bound earlier is still held.
            if (mBluetoothLeService != null && StringUtils.isNotEmpty(mDeviceAddress)) {
	            final boolean result = mBluetoothLeService.connect(mDeviceAddress);
	            Log.d("", "Connect request result=" + result);
            }
        }
        		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After the enable dialog, RESULT_OK with REQUEST_ENABLE_BT starts autoConnectedBluetooth;
		// a cancel only shows a toast.
		if(resultCode == Activity.RESULT_OK){
			L.e("", "蓝牙已打开");
			switch(requestCode){			
			case REQUEST_ENABLE_BT:
				autoConnectedBluetooth();
				break;
			}
		}else if(resultCode == Activity.RESULT_CANCELED){
			UIHelper.ToastMessage(context, "不打开蓝牙无法使用该产品！");
		}
		super.onActivityResult(requestCode,resultCode,data);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registration made in InitBLE before the service link is dropped.
		unregisterReceiver(mGattUpdateReceiver);
		disconnectBluetooth();
	}

	/**
	 * BLE
	 */
    private final Handler handler = new Handler();
	/**
	 * When posted on handler, it writes through sendContinueMessage and posts itself again every
	 * 100 ms until it is removed from the handler.
	 */
	private Runnable runnable;
	/*
     * 获取Service
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The cast requires the binder to be BluetoothLeService's LocalBinder from this
            // process.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            // If initialize fails, finish() is requested, but the code below still runs.
            if (!mBluetoothLeService.initialize()) {
                Log.e("", "Unable to initialize Bluetooth");
                finish();
            }
            Log.d("", "service 绑定成功");
            // Uses the address stored by onResume or autoConnectedBluetooth just before they bound
            // the service.
            if (StringUtils.isNotEmpty(mDeviceAddress)) mBluetoothLeService.connect(mDeviceAddress);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d("", "onServiceDisconnected");
            // Clearing the field makes onResume, writeMessage and isInit treat the service as
            // absent.
            mBluetoothLeService = null;
        }
    };
	private void InitBLE() {
        // Use this check to determine whether BLE is supported on the device.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
        	// Only a toast; setup continues and still relies on the adapter check below.
        	UIHelper.ToastMessage(context, "ble_not_supported");
        }
        // Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
        // BluetoothAdapter through BluetoothManager.
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null) {
        	UIHelper.ToastMessage(context, "error_bluetooth_not_supported");
        }
        // Ensures Bluetooth is enabled on the device.  If Bluetooth is not currently enabled,
        // fire an intent to display a dialog asking the user to grant permission to enable it.
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
        // The receiver is registered even without an adapter, so the unregister in onDestroy
        // always has a matching registration.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        runnable = new Runnable() {
        	
			@Override
			public void run() {
				sendContinueMessage();
				handler.postDelayed(this, 100);
			}
		};
    }
    
    /**
     * Lists every action that onReceive handles; the screen-off action is also received but falls
     * through all branches.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ore.comfortfurniture.service.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.ore.comfortfurniture.service.ACTION_GATT_UNCONNECTED");
        intentFilter.addAction("com.ore.comfortfurniture.service.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.ore.comfortfurniture.service.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.ore.comfortfurniture.service.ACTION_DATA_AVAILABLE");
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        return intentFilter;
    }
    /**
     * Scans every characteristic of every service. The ffe4 characteristic becomes
     * readCharacteristic and gets notifications turned on both locally and on the device by
     * writing ENABLE_NOTIFICATION_VALUE to each of its descriptors. The ffe9 characteristic
     * becomes sendCharacteristic. A later match replaces an earlier one.
     */
    private void displayGattServices(List<BluetoothGattService> gattServices) {
        if (gattServices == null) return;
        String uuid = null;
              
        // Loops through available GATT Services.
        for (BluetoothGattService gattService : gattServices) {
            List<BluetoothGattCharacteristic> gattCharacteristics =
                    gattService.getCharacteristics();
            // Loops through available Characteristics.
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                uuid = gattCharacteristic.getUuid().toString();
                if ("0000ffe4-0000-1000-8000-00805f9b34fb".equals(uuid)) {
                	readCharacteristic = gattCharacteristic;
		            mBluetoothLeService.getmBluetoothGatt().setCharacteristicNotification(readCharacteristic, true);
					for (BluetoothGattDescriptor dp : readCharacteristic.getDescriptors()) {
						dp.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
						mBluetoothLeService.getmBluetoothGatt().writeDescriptor(dp);
					}
                } else if("0000ffe9-0000-1000-8000-00805f9b34fb".equals(uuid)) {
                	sendCharacteristic = gattCharacteristic;
                }
            }
        }    
        
        // Setup counts as done only when both were found; one without the other leaves
        // isInitSuccess false.
        if (readCharacteristic != null && sendCharacteristic != null) {
            isInitSuccess = true;
			UIHelper.ToastMessage(context, "connected_success");
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					
				}
			}, 3000);
        }
    }
	/**
	 * Decodes a hex string into bytes, so "A1B2" becomes {0xA1, 0xB2}. It returns without writing
	 * while either characteristic or the service is missing.
	 */
	private void writeMessage(String cmd) {
        if (sendCharacteristic == null || readCharacteristic == null || mBluetoothLeService == null) {
            return;
        }
        byte[] input = HexUtil.decodeHex(cmd.toCharArray());
        sendCharacteristic.setValue(input);
        // Blocks the calling thread for 10 ms between setting the value and writing it.
        SystemClock.sleep(10);
        mBluetoothLeService.wirteCharacteristic(sendCharacteristic);
    }
	private void sendContinueMessage() {
		writeMessage("");
	}

	/**
	 * Blocks the calling thread for 100 ms before each write.
	 */
	public void sendSingleMessage(long keyCode) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			writeMessage("");
	}

	/**
	 * Does the same as the connect path in onResume, and also replaces the receiver registration.
	 */
	public void autoConnectedBluetooth()
	{
		 // A device without Bluetooth has no adapter and nothing to connect.
		 if (mBluetoothAdapter == null) return;
		 if (!mBluetoothAdapter.isEnabled()) {
	        	UIHelper.ToastMessage(context, "please_activate_bt");
	        }  else if (!mConnected) {
	        	UIHelper.ToastMessage(context, "noDevice");
	        	mDeviceAddress = ACache.get(context).getAsString("last_connected_address");
	        	//有缓存的蓝牙地址,使用上次连接的
	    		Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
	            boolean bll = bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
	            if (bll) {
	                Log.d(TAG, "---------------");
	            }else {
	                Log.d(TAG, "===============");
	            }
	            
	            // InitBLE registered it already; it is registered once again, not twice.
	            unregisterReceiver(mGattUpdateReceiver);
	            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	            if (mBluetoothLeService != null && StringUtils.isNotEmpty(mDeviceAddress)) {
		            final boolean result = mBluetoothLeService.connect(mDeviceAddress);
		            Log.d(TAG, "Connect request result=" + result);
	            }
	        }
	}
	public void disconnectBluetooth()
	{
		try {
			// Sends a disconnect only for a live connection; the unbind below runs in either case.
			if (mConnected && mBluetoothLeService != null) {
				mBluetoothLeService.disconnect();
				mConnected = false;
			}
			// The binding is released even before onServiceConnected, or after
			// onServiceDisconnected cleared the field. unbindService does not trigger
			// onServiceDisconnected, so the field is cleared here instead.
			unbindService(mServiceConnection);
			if (mBluetoothLeService != null) {
				Log.d(TAG, "解除"+mBluetoothLeService.toString());
				mBluetoothLeService = null;
			}
		}catch (Exception e) {
			// Any failure, for example an unbind when no binding exists, is logged and swallowed.
			Log.e(TAG, e.getMessage());
		}
	}
	public boolean ismConnected() { return mConnected; }

	public void setmConnected(boolean mConnected) { this.mConnected = mConnected; }

	public BluetoothLeService getmBluetoothLeService() { return mBluetoothLeService; }

	public void setmBluetoothLeService(BluetoothLeService mBluetoothLeService) {
		this.mBluetoothLeService = mBluetoothLeService;
	}

	/**
	 * Reports readiness for writes. As a side effect, it disconnects a link whose setup is
	 * incomplete, so a caller that only checks readiness can still end a connection that lacks its
	 * characteristics.
	 */
	public boolean isInit() {
    	if (sendCharacteristic == null || readCharacteristic == null || !isInitSuccess) {
    		if (mBluetoothLeService != null) {
    			mBluetoothLeService.disconnect();
    		}
			return false;
		}
    	return true;
	}
}
