/*
 * Runs a seat-control screen for one Bluetooth LE device. It looks up the device's cached address
 * and label by the "obj" intent extra, builds its layout in code, and keeps a connection open
 * through the ClientManager client. On connect it scans the GATT profile for a write
 * characteristic and a notify characteristic. Holding a control button starts a Handler task that
 * repeats every 100 ms and writes an 8-byte packet with that button's key code; a release or
 * cancel stops the task and writes a packet with code 0. mConnected is set only by the status
 * listener and gates the button handling, and that listener starts a new connect whenever the link
 * is not up.
 */
package com.solvimex.minghua.activity;

import static com.inuker.bluetooth.library.Constants.REQUEST_SUCCESS;
import static com.inuker.bluetooth.library.Constants.STATUS_CONNECTED;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.inuker.bluetooth.library.BluetoothContext;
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
import com.solvimex.minghua.utils.CustomToast;
import com.solvimex.minghua.utils.L;
import com.vise.baseble.utils.HexUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import pl.droidsonroids.gif.GifDrawable;

public class MainActivity2 extends Base implements View.OnClickListener {
	public static final String TAG = MainActivity2.class.getSimpleName();
	/**
	 * Root layout built once by getView and returned again on later calls, which is why onCreate
	 * detaches it from any old parent.
	 */
	private RelativeLayout view;
	private TextView et_name;
	private ImageView bgImgView;
	private ImageButton btn_seat_back_up;
	private ImageButton btn_seat_back_down;
	private ImageButton btn_seat_foot_up;
	private ImageButton btn_seat_foot_down;
	private ImageButton btn_home;
	private DisplayMetrics dm;
	private ProgressBar mPbar;
	/**
	 * Holds the whole cached "address*name" string until getAddress splits it, and afterwards only
	 * the part before the first '*'.
	 */
	private String address = "";
	private String name = "";
	private String type;
	/**
	 * Written only by mConnectStatusListener; read by the touch handler, buttonUp and
	 * connectDeviceIfNeeded.
	 */
	private boolean mConnected = false;
	private BluetoothDevice mDevice;
	/**
	 * The no-argument Handler binds to the looper of the thread constructing the activity, so the
	 * repeat task runs on that thread.
	 */
	Handler handler = new Handler();
	Runnable runnable;
	private int height = 0;
	private int width = 0;
	/**
	 * Key codes queued since the last successful write response; every entry equals keyCode,
	 * because a new press clears the list.
	 */
	private ArrayList<Long> keyCodeList = new ArrayList<Long>();
	/**
	 * Key code of the button currently held, read by each repeat tick.
	 */
	private long keyCode;
	private GifDrawable drawableGif;

	/**
	 * 蓝牙特征值
	 */
	private UUID serviceUUID_WRITE;
	/**
	 * All four UUIDs stay null until connectDevice finds matching characteristics; writes use the
	 * first pair and notifications the second.
	 */
	private UUID characterUUID_WRITE;
	private UUID serviceUUID_NOTIFY;
	private UUID characterUUID_NOTIFY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BluetoothContext.set(this);// 蓝牙封装设置setContext
		type = getIntent().getStringExtra("obj");
		// getAddress must run before getView, which shows name, and before getRemoteDevice, which
		// needs address; a null extra fails inside getAddress.
		getAddress(type);
		L.e("type=============", "" + type);
		// getView returns the cached root on later calls, so it is removed from any previous
		// parent before setContentView attaches it.
		View v = getView();
		ViewGroup p = (ViewGroup) v.getParent();
		if (p != null) {
			p.removeView(v);
		}
		setContentView(v);
		mDevice = BluetoothUtils.getRemoteDevice(address);// 获取到远程蓝牙对象
		// Registered before the first connect, so the status changes of the connect below are
		// reported to the listener.
		ClientManager.getClient().registerConnectStatusListener(mDevice.getAddress(),
				mConnectStatusListener);

		connectDeviceIfNeeded();

		// Built here but not posted; setContinueKeyCode starts it and stopTimer removes it. Each
		// run writes one packet and re-posts itself 100 ms later, so a held button sends about ten
		// packets a second.
		runnable = new Runnable() {
			@Override
			public void run() {
				sendContinueMessage();
				handler.postDelayed(this, 100);// 每隔100ms发送蓝牙消息
			}
		};
	}

	/**
	 * <p>
	 * 监听字段 //
	 */
	private final BleConnectStatusListener mConnectStatusListener = new BleConnectStatusListener() {
		// Each status change is copied into mConnected; any status other than STATUS_CONNECTED
		// then makes connectDeviceIfNeeded start a new connect, so the link is retried after each
		// drop.
		@Override
		public void onConnectStatusChanged(String mac, int status) {
			BluetoothLog.v(String.format(
					"DeviceDetailActivity onConnectStatusChanged %d in %s",
					status, Thread.currentThread().getName()));// 蓝牙连接状态变化时收到消息

			mConnected = (status == STATUS_CONNECTED);// 如果status==STATUS_CONNECTED成立，则mConnected为true该语句
			if (mConnected) {

				L.e(" status==========", status + "蓝牙连接成功");

				CustomToast.showToast(getBaseContext(), "connect success", 1000);

			} else {
				L.e(" status==========", status + "蓝牙连接失败");
			}

			connectDeviceIfNeeded();

		}

	};

	/**
	 * <p>
	 * 连接设备//
	 */
	private void connectDevice() {

		// A non-success code is ignored, and the next try comes from the status listener or the
		// next button press. On success every characteristic of every service is checked, and a
		// UUID matching neither literal is skipped.
		ClientManager.getClient().connect(mDevice.getAddress(),
				new BleConnectResponse() {
					@Override
					public void onResponse(int code, BleGattProfile profile) {

						if (code == REQUEST_SUCCESS) {
							List<BleGattService> services = profile
									.getServices();
							L.e("链接成功-=-=-=-=-=-=-=-=-=");
							for (BleGattService service : services) {
								List<BleGattCharacter> characters = service
										.getCharacters();
								for (BleGattCharacter character : characters) {
									String charactersString = character
											.getUuid().toString();
									// This branch only records the service and characteristic
									// UUIDs; writeMessage uses them for every later packet.
									if ("0000ffe9-0000-1000-8000-00805f9b34fb"
											.equals(charactersString)) {
										serviceUUID_WRITE = service.getUUID();// 获取写的服务特征
										characterUUID_WRITE = character.getUuid();// 获取写的特征值
									} else if ("0000ffe4-0000-1000-8000-00805f9b34fb"
											.equals(charactersString)) {
										serviceUUID_NOTIFY = service.getUUID();// 获取通知的服务特征
										characterUUID_NOTIFY = character
												.getUuid();// 获取通知的特征值
										// Subscribes as soon as the characteristic is found, so
										// its notifications reach mNotifyRsp.
										ClientManager.getClient().notify(
												mDevice.getAddress(),
												serviceUUID_NOTIFY,
												characterUUID_NOTIFY,
												mNotifyRsp);
									}
								}
							}
						}
					}
				});

	}

	/**
	 * <p>
	 * 如果连接设备没有连通的话 执行connectDevice()//
	 */
	private void connectDeviceIfNeeded() {
		// Only the status callback sets mConnected, so this check sees the last reported state,
		// not a connect still in progress.
		if (!mConnected) {
			connectDevice();
		}
	}

	@Override
	protected void onDestroy() {
		// The listener is unregistered with the same address it was registered under in onCreate.
		if (mDevice != null) {
			ClientManager.getClient().disconnect(mDevice.getAddress());
			ClientManager.getClient().unregisterConnectStatusListener(
					mDevice.getAddress(), mConnectStatusListener);
		}
		finish();
		super.onDestroy();
	}

	/**
	 * <p>
	 * 通过type获取蓝牙信息//
	 */
	private void getAddress(String type) {
		// The cached value has the form "addr*label": for "mac*Sofa", name becomes "Sofa" and
		// address "mac". name is read before address is overwritten. An unknown type leaves
		// address empty, and a value without '*' makes index [1] throw.
		if (type.equals("CHAIR")) {
			address = ACache.get(context).getAsString("CHAIR");
		} else if (type.equals("LOVE_SEAT_LEFT")) {
			address = ACache.get(context).getAsString("LOVE_SEAT_LEFT");
		} else if (type.equals("LOVE_SEAT_RIGHT")) {
			address = ACache.get(context).getAsString("LOVE_SEAT_RIGHT");
		} else if (type.equals("SOFA_LEFT")) {
			address = ACache.get(context).getAsString("SOFA_LEFT");
		} else if (type.equals("SOFA_MID")) {
			address = ACache.get(context).getAsString("SOFA_MID");
		} else if (type.equals("SOFA_RIGHT")) {
			address = ACache.get(context).getAsString("SOFA_RIGHT");
		}
		name = address.split("\\*")[1];
		address = address.split("\\*")[0];
		L.e("address=============", "" + address);
		L.e("name=============", "" + name);
	}

	/**
	 * <p>
	 * 定义了一个通知对象//
	 */
	private final BleNotifyResponse mNotifyRsp = new BleNotifyResponse() {
		@Override
		public void onNotify(UUID service, UUID character, byte[] value) {
			// Only notifications from the subscribed characteristic pass this check.
			if (service.equals(serviceUUID_NOTIFY)
					&& character.equals(characterUUID_NOTIFY)) {
				HexUtil.encodeHexStr(value);
			}
		}

		@Override
		public void onResponse(int code) {
		};
	};

	/**
	 * 创建主界面
	 * 
	 * @return
	 */
	private View getView() {
		// Built only on the first call, with every size and margin passed through Axisc.scaleX;
		// later calls return the same tree.
		if (view == null) {
			view = new RelativeLayout(context);// 创建了一个Relative Layout
			view.setBackgroundResource(R.drawable.bg);
			dm = view.getResources().getDisplayMetrics();

			// 返回按钮
			ImageView left = new ImageView(context);
			left.setTag("left");
			left.setImageResource(R.drawable.back);
			RelativeLayout.LayoutParams left_params = new RelativeLayout.LayoutParams(
					Axisc.scaleX(142), Axisc.scaleX(78));
			left_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			left_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			left_params.setMargins(Axisc.scaleX(50), Axisc.scaleX(50), 0, 0);
			view.addView(left, left_params);
			left.setOnClickListener(this);

			et_name = new TextView(context);
			// setTextSize(float) takes sp, which Android multiplies by scaledDensity, so dividing
			// first cancels that factor and the text renders at the Axisc.scale value in pixels.
			et_name.setTextSize(Axisc.scale(44) / dm.scaledDensity); // 需要除掉放大系数scaledDensity。
			et_name.setTextColor(Color.WHITE);
			et_name.setSingleLine();
			et_name.setBackgroundColor(Color.TRANSPARENT);

			et_name.setImeOptions(EditorInfo.IME_ACTION_DONE
					| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			RelativeLayout.LayoutParams et_name_params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			et_name_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			et_name_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			et_name_params.setMargins(Axisc.scaleX(120), Axisc.scaleX(140), 0,
					0);
			// The label shows name, so getAddress must already have run.
			et_name.setText(name);
			view.addView(et_name, et_name_params);

			// 在bg上面创建一个bgView属性
			bgImgView = new ImageView(context);
			bgImgView.setImageResource(R.drawable.img_bgview);
			RelativeLayout.LayoutParams bgImgView_params = new RelativeLayout.LayoutParams(
					Axisc.scaleX(786), Axisc.scaleX(568));
			bgImgView_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			bgImgView_params.setMargins(0, Axisc.scaleX(250), 0, 0);
			view.addView(bgImgView, bgImgView_params);

			// 在bg上面放置上按钮界面rl1
			RelativeLayout rl1 = new RelativeLayout(context);
			// A zero alpha byte makes this background transparent. With splitting off, a second
			// finger's touches go to the child the first finger pressed, so only one button is
			// driven at a time.
			rl1.setBackgroundColor(0x00FFFF00);
			rl1.setMotionEventSplittingEnabled(false);
			RelativeLayout.LayoutParams rl1_params = new RelativeLayout.LayoutParams(
					Axisc.scaleX(780), Axisc.scaleX(580));
			rl1_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			rl1_params.setMargins(0, Axisc.scaleX(1000), 0, 0);
			view.addView(rl1, rl1_params);

			createRl1(rl1);

		}
		return view;

	}

	/**
	 * <p>
	 * 创建按钮界面//
	 * 
	 * @param rl1
	 */
	public void createRl1(RelativeLayout rl1) {
		// Each tag is the key ButtonListener dispatches on, so a tag change must be matched there.
		// The 0xFFFFFF backgrounds have alpha 0 and draw nothing.
		btn_seat_back_up = new ImageButton(context);
		btn_seat_back_up.setScaleType(ImageView.ScaleType.FIT_XY);
		btn_seat_back_up.setBackgroundColor(0xFFFFFF);
		btn_seat_back_up.setTag("btn_seat_back_up");
		btn_seat_back_up.setImageResource(R.drawable.seatheadupon);
		RelativeLayout.LayoutParams btn_seat_back_up_params = new RelativeLayout.LayoutParams(
				Axisc.scaleX(200), Axisc.scaleX(200));
		btn_seat_back_up_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		btn_seat_back_up_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		rl1.addView(btn_seat_back_up, btn_seat_back_up_params);// 最右上按钮
		btn_seat_back_up.setOnTouchListener(new ButtonListener());

		btn_seat_foot_down = new ImageButton(context);
		btn_seat_foot_down.setScaleType(ImageView.ScaleType.FIT_XY);
		btn_seat_foot_down.setTag("btn_seat_foot_down");
		btn_seat_foot_down.setBackgroundColor(0xFFFFFF);
		btn_seat_foot_down.setImageResource(R.drawable.seatunionupon);
		RelativeLayout.LayoutParams btn_seat_foot_down_params = new RelativeLayout.LayoutParams(
				Axisc.scaleX(200), Axisc.scaleX(200));
		btn_seat_foot_down_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		btn_seat_foot_down_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		rl1.addView(btn_seat_foot_down, btn_seat_foot_down_params);// 最左下按钮
		btn_seat_foot_down.setOnTouchListener(new ButtonListener());

		btn_seat_back_down = new ImageButton(context);
		btn_seat_back_down.setScaleType(ImageView.ScaleType.FIT_XY);
		btn_seat_back_down.setBackgroundColor(0xFFFFFF);
		// This tag differs from the field name; ButtonListener matches the tag string, which
		// selects key code 8.
		btn_seat_back_down.setTag("btn_seat_union_down");
		btn_seat_back_down.setImageResource(R.drawable.seatheaddownoon);
		RelativeLayout.LayoutParams btn_seat_union_down_params = new RelativeLayout.LayoutParams(
				Axisc.scaleX(200), Axisc.scaleX(200));
		btn_seat_union_down_params
				.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		btn_seat_union_down_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		rl1.addView(btn_seat_back_down, btn_seat_union_down_params);// 最右下按钮
		btn_seat_back_down.setOnTouchListener(new ButtonListener());

		btn_seat_foot_up = new ImageButton(context);
		btn_seat_foot_up.setScaleType(ImageView.ScaleType.FIT_XY);
		btn_seat_foot_up.setBackgroundColor(0xFFFFFF);
		btn_seat_foot_up.setTag("btn_seat_foot_up");
		btn_seat_foot_up.setImageResource(R.drawable.seatuniondownon);
		RelativeLayout.LayoutParams btn_seat_foot_up_params = new RelativeLayout.LayoutParams(
				Axisc.scaleX(200), Axisc.scaleX(200));
		btn_seat_foot_up_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		btn_seat_foot_up_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		rl1.addView(btn_seat_foot_up, btn_seat_foot_up_params);// 最左上按钮
		btn_seat_foot_up.setOnTouchListener(new ButtonListener());

		btn_home = new ImageButton(context);
		btn_home.setScaleType(ImageView.ScaleType.FIT_XY);
		btn_home.setBackgroundColor(0xFFFFFF);
		btn_home.setTag("btn_home");
		btn_home.setImageResource(R.drawable.home);
		RelativeLayout.LayoutParams btn_home_params = new RelativeLayout.LayoutParams(
				Axisc.scaleX(200), Axisc.scaleX(200));
		btn_home_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		btn_home_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		rl1.addView(btn_home, btn_home_params);// home按钮
		btn_home.setOnTouchListener(new ButtonListener());

		ViewTreeObserver vto = btn_seat_back_up.getViewTreeObserver();// 获取控件已绘制的宽和高
		// Runs before every frame and is never removed; returning true lets drawing go on, and it
		// only copies this button's measured size into height and width.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				height = btn_seat_back_up.getMeasuredHeight();
				width = btn_seat_back_up.getMeasuredWidth();
				return true;
			}
		});
	}

	/**
	 * <p>
	 * 设置蓝牙持续按键//
	 * 
	 * @param keyCode
	 */
	public void setContinueKeyCode(long keyCode) {
		this.keyCode = keyCode;
		// Codes still unacknowledged from an earlier press are dropped, so this press sends its own.
		keyCodeList.clear();
		// A zero delay queues the first tick at once instead of after 100 ms.
		handler.postDelayed(runnable, 0);
	}

	/**
	 * <p>
	 * 抬起//
	 */
	public void buttonUp() {// 判断按钮抬起下发指令停止
		// The timer is removed first so no pending tick writes the held code after the stop
		// packet; code 0 is sent only while connected.
		stopTimer();
		if (mConnected) {// 判断蓝牙连接，发送停止的蓝牙指令
			sendSingleMessage(0x00000000);
		}
	}

	/**
	 * <p>
	 * 停止计时器//
	 */
	public void stopTimer() {
		// Removes every pending post of runnable; since the removed run never executes, it cannot
		// re-post itself and the repeat ends.
		handler.removeCallbacks(runnable);
	}

	/**
	 * <p>
	 * 发送多条指令//
	 */
	private void sendContinueMessage() {
		// The held key code is queued on every tick. The list is cleared by a successful write
		// response and by a new press, so each tick sends the oldest code of this press queued
		// since the last acknowledged write.
		keyCodeList.add(keyCode);
		L.e("keyCodeList====================", "" + keyCodeList.size());
		// Three ticks with no write response leave three equal entries, and each tick still writes
		// get(0), the current keyCode.
		if (keyCodeList.size() > 0) {
			writeMessage(buildBluetoothPackage(keyCodeList.get(0)));
		}
	}

	/**
	 * <p>
	 * 发送单条指令//
	 * 
	 * @param keycode
	 */
	public void sendSingleMessage(long keycode) {
		// The 10 ms pause blocks the calling thread, which is the touch thread when reached from
		// buttonUp; an interrupt is printed and the write still happens.
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		L.e("", "stop");

		writeMessage(buildBluetoothPackage(keycode));

	}

	/**
	 * <p>
	 * 蓝牙写入服务特征//
	 */
	private void writeMessage(byte[] msg) {
		// Uses the UUIDs found by connectDevice; every write, repeated or single, reports to
		// mWriteRsp.
		ClientManager.getClient().write(mDevice.getAddress(),
				serviceUUID_WRITE,
				characterUUID_WRITE, msg, mWriteRsp);
	}

	/**
	 * 指令响应器 写入特征
	 */
	private final BleWriteResponse mWriteRsp = new BleWriteResponse() {
		@Override
		public void onResponse(int code) {
			// Only a success empties keyCodeList; a failed write leaves its entries, so the next
			// tick still sends get(0).
			if (code == REQUEST_SUCCESS) {
				keyCodeList.clear();
				L.e("", "写入成功");
			}
		}
	};

	/**
	 * <p>
	 * 单条指令最后需要发送给设备的byte[]//
	 * 
	 * @param keycode
	 * @return
	 */
	public byte[] buildBluetoothPackage(long keycode) {
		// Layout: three fixed header bytes, the low 32 bits of keycode in big-endian order, then
		// the checksum; higher bits of keycode are dropped. For the stop code 0 the packet ends in
		// checksum byte 06.
		byte[] bytes = new byte[8];
		bytes[0] = (byte) 0xE5;
		bytes[1] = (byte) 0xFE;
		bytes[2] = (byte) 0x16;
		int index = 3;

		bytes[index++] = (byte) (keycode >>> 24);
		bytes[index++] = (byte) (keycode >>> 16);
		bytes[index++] = (byte) (keycode >>> 8);
		bytes[index++] = (byte) (keycode >>> 0);

		// calcChecksum sums every byte except this last slot, so filling it last does not change
		// its own input.
		bytes[index] = (byte) calcChecksum(bytes);
		return bytes;
	}

	/**
	 * <p>
	 * 计算校验//
	 * 
	 * @param bytes
	 * @return
	 */
	public int calcChecksum(byte[] bytes) {
		// Bytes add as signed values, so 0xE5 counts as -27 and 0xFE as -2. For the header plus
		// key code 4 the sum is -27 - 2 + 22 + 4 = -3; ~(-3) is 2, and the caller keeps the low 8
		// bits, giving E5 FE 16 00 00 00 04 02.
		int sum = 0;
		for (int i = 0; i < bytes.length - 1; i++) {
			sum += bytes[i];
		}
		return ~sum;
	}

	//////// 子类实现 ///////////////////////////////////////

	@Override
	protected void onChange(String eventType, Object data) {

	}

	@Override
	protected String[] getObserverEventType() {
		// No event types are supplied to Base, and onChange above handles none.
		return null;
	}

	//////// 按钮响应 ///////////////////////////////////////

	class ButtonListener implements View.OnTouchListener { // 也就是关联的控件发生了触摸事件的处理，此时需要重写onTouch()方法

		/**
		 * Returning true consumes every event, so the button keeps receiving the gesture and no
		 * click fires. A press while disconnected starts a connect, but mConnected changes only in
		 * a later callback, so that same press still shows the toast.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// A gesture the system cancels ends like a release, so the motor stops.
			if (event.getAction() == MotionEvent.ACTION_CANCEL) event.setAction(MotionEvent.ACTION_UP);
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				connectDeviceIfNeeded();
			}

			if (!mConnected) {
				CustomToast.showToast(getBaseContext(), "no device connected",
						1000);
				// A release still stops the repeat that a press made while the link was up.
				if (event.getAction() == MotionEvent.ACTION_UP) buttonUp();
			} else {
				// Each tag maps a press to a key code and a GIF, and a release to the stop packet
				// and the idle image: btn_seat_back_up 4, btn_seat_foot_down 2,
				// btn_seat_union_down 8, btn_seat_foot_up 1, and btn_home 0x0A with no GIF. Moves
				// are ignored.
				if (v.getTag().toString().equals("btn_seat_back_up")) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						buttonUp();
						hideGifView();
						btn_seat_back_up
								.setImageResource(R.drawable.seatheadupon);
						L.e("event.getAction()=========", "" + event.getAction());

					} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
						L.e("event.getAction()=========", "" + event.getAction());
						setContinueKeyCode(Long.parseLong("00000004", 16));
						showGifView(R.drawable.seatheadup);
						btn_seat_back_up
								.setImageResource(R.drawable.seatheadupoff);
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					}
				} else if (v.getTag().toString().equals("btn_seat_foot_down")) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						L.e("event.getAction()=========", "" + event.getAction());
						buttonUp();
						hideGifView();
						btn_seat_foot_down
								.setImageResource(R.drawable.seatunionupon);
					} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
						L.e("event.getAction()=========", "" + event.getAction());
						setContinueKeyCode(Long.parseLong("00000002", 16));
						showGifView(R.drawable.seatunionup);
						btn_seat_foot_down
								.setImageResource(R.drawable.seatunionupoff);
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					}
				} else if (v.getTag().toString().equals("btn_seat_union_down")) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						L.e("event.getAction()=========", "" + event.getAction());
						buttonUp();
						hideGifView();
						btn_seat_back_down
								.setImageResource(R.drawable.seatheaddownoon);
					} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
						L.e("event.getAction()=========", "" + event.getAction());
						setContinueKeyCode(Long.parseLong("00000008", 16));
						showGifView(R.drawable.seatheaddown);
						btn_seat_back_down
								.setImageResource(R.drawable.seatheaddownoff);
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					}
				} else if (v.getTag().toString().equals("btn_seat_foot_up")) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						L.e("event.getAction()=========", "" + event.getAction());
						buttonUp();
						hideGifView();
						btn_seat_foot_up
								.setImageResource(R.drawable.seatuniondownon);
					} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
						L.e("event.getAction()=========", "" + event.getAction());
						setContinueKeyCode(Long.parseLong("00000001", 16));
						showGifView(R.drawable.seatuniondown);
						btn_seat_foot_up
								.setImageResource(R.drawable.seatuniondownoff);
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					}
				} else if (v.getTag().toString().equals("btn_home")) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						L.e("event.getAction()=========", "" + event.getAction());
						buttonUp();
						btn_home.setImageResource(R.drawable.home);
					} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
						L.e("event.getAction()=========", "" + event.getAction());
						setContinueKeyCode(Long.parseLong("0000000A", 16));
						btn_home.setImageResource(R.drawable.home2);
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					}
				}
			}

			return true;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back image has this listener; the control buttons consume their touches in
		// ButtonListener.
		if (v.getTag().toString().equals("left")) {
			Base.getInstance().finish();
		}
	}

	/**
	 * 销毁
	 */
	private void destroyDrawable() {

		// Recycling frees the GIF's native frame memory, and clearing the field makes a second
		// call do nothing.
		if (drawableGif != null) {
			drawableGif.recycle();
		}
		drawableGif = null;
	}

	/**
	 * 隐藏 GIF 动画
	 */
	@SuppressLint("ResourceAsColor")
	private void hideGifView() {
		// Restores the static picture and a transparent background, then frees the GIF that was
		// shown.
		bgImgView.setImageResource(R.drawable.img_bgview);
		bgImgView.setBackgroundColor(Color.TRANSPARENT);
		destroyDrawable();
	}

	/**
	 * 显示 GIF 动画
	 * 
	 * @param drawable
	 */
	private void showGifView(int drawable) {
		try {
			// The image is cleared so the GIF, set as the background, is not covered; the previous
			// GIF is freed first so only one is held. If loading fails, the image stays cleared
			// until hideGifView runs.
			bgImgView.setImageResource(0);
			destroyDrawable();
			drawableGif = new GifDrawable(getResources(), drawable);
			bgImgView.setBackground(drawableGif);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
