/*
 * Shows a seat-selection screen, with a chair, a two-seat pair, a three-seat row of image buttons
 * and a settings icon, and routes each tap to the next screen. onCreate builds and caches the
 * layout, then checks BLE support and asks the user to turn Bluetooth on if it is off. onClick
 * checks the adapter found there again before any navigation. For a seat, it reads the address
 * saved in ACache under the seat's tag and opens SettingsActivity2 when none is stored, or
 * MainActivity2 with the tag otherwise. checkFileAndOpen hands a fully downloaded apk to the
 * package installer.
 */
package com.solvimex.minghua.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvimex.minghua.Base;
import com.solvimex.minghua.R.R;
import com.solvimex.minghua.alert.PGYUpDateAlert;
import com.solvimex.minghua.factory.Axisc;
import com.solvimex.minghua.utils.ACache;
import com.solvimex.minghua.utils.DownLoadForUpDate;
import com.solvimex.minghua.utils.UIHelper;

import java.io.File;

public class SelectViewActivity2 extends Base implements View.OnClickListener {
	private RelativeLayout view;
	private DisplayMetrics dm;
	/**
	 * Set only in InitBLE, when the device has the BLE feature; otherwise it stays null, and every
	 * tap in onClick shows the not-supported toast.
	 */
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Together with fileContentLength, decides in checkFileAndOpen whether the download counts as
	 * complete: the file's length must equal that expected value.
	 */
	File downfile;
	long fileContentLength;
	DownLoadForUpDate download = new DownLoadForUpDate();
	PGYUpDateAlert alert;
	/**
	 * One field per seat, each holding the address last read for that seat in onClick. The ACache
	 * key for each is the same string as the seat's tag.
	 */
	public String CHAIR_address, LOVE_SEAT_LEFT_address,
			LOVE_SEAT_RIGHT_address, SOFA_LEFT_address, SOFA_MID_address,
			SOFA_RIGHT_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cached view may still have a parent, so it is detached before setContentView
		// attaches it again.
		View v = getView();
		ViewGroup p = (ViewGroup) v.getParent();
		if (p != null) {
			p.removeView(v);
		}
		setContentView(v);

		InitBLE();
	}

	private void InitBLE() {
		// Use this check to determine whether BLE is supported on the device.
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			UIHelper.ToastMessage(context,"not supported BLE");
		} else {
			// Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
			// BluetoothAdapter through BluetoothManager.
			final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = bluetoothManager.getAdapter();

			// Checks if Bluetooth is supported on the device.
			if (mBluetoothAdapter == null) {
				UIHelper.ToastMessage(context,"error_bluetooth_not_supported");
			} else if (!mBluetoothAdapter.isEnabled()) {
				// Request code 1 marks the enable prompt. The Bluetooth state is checked again on
				// each tap in onClick, so if the user declines, the prompt returns on the next
				// tap.
				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, 1);
			}
		}
	}

	/**
	 * Built once and cached in view. Before Axisc.scaleX, the chair sits alone at top margin 300,
	 * the love-seat halves share a 460-wide container at 800, and the sofa parts share a 690-wide
	 * container at 1300. Each part is 230 wide, so two fill 460 and three fill 690 exactly.
	 */
	private View getView() {
		if (view == null) {
			view = new RelativeLayout(context);
			view.setBackgroundResource(R.drawable.bg);  /// 背景主图
			dm = view.getResources().getDisplayMetrics();

			ImageView logo = new ImageView(context); /// logo
			logo.setBackgroundResource(R.drawable.logo);
			RelativeLayout.LayoutParams logo_rlp = new RelativeLayout.LayoutParams(Axisc.scaleX(260),
					Axisc.scaleX(240));
			logo_rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			logo_rlp.setMargins(0, Axisc.scaleX(100), Axisc.scaleX(50), 0);
			view.addView(logo, logo_rlp);


			ImageButton CHAIR = new ImageButton(context);
			// The tag is used three ways: the click dispatch, the ACache key and the extra passed
			// to MainActivity2. All three must stay identical for each seat.
			CHAIR.setTag("CHAIR");
			CHAIR.setBackgroundResource(R.drawable.btn_sofa_single_selector);
			RelativeLayout.LayoutParams sofa_single_rlp = new RelativeLayout.LayoutParams(Axisc.scaleX(260),Axisc.scaleX(237));
			sofa_single_rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			sofa_single_rlp.setMargins(0,Axisc.scaleX(300),0,0);
			view.addView(CHAIR,sofa_single_rlp);
			CHAIR.setOnClickListener(this);

			RelativeLayout rl = new RelativeLayout(context);
			RelativeLayout.LayoutParams rl_rlp = new RelativeLayout.LayoutParams(Axisc.scaleX(460),Axisc.scaleX(240));
			rl_rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			rl_rlp.setMargins(0,Axisc.scaleX(800),0,0);
			view.addView(rl,rl_rlp);

			//// 左右座椅
			ImageButton LOVE_SEAT_LEFT = new ImageButton(context);
			LOVE_SEAT_LEFT.setTag("LOVE_SEAT_LEFT");
			LOVE_SEAT_LEFT.setBackgroundResource(R.drawable.btn_sofa_left_selector);
			RelativeLayout.LayoutParams sofa_left_rlp = new RelativeLayout.LayoutParams(Axisc.scaleX(230),Axisc.scaleX(240));
			sofa_left_rlp.addRule(RelativeLayout.ALIGN_LEFT, -1);
			rl.addView(LOVE_SEAT_LEFT, sofa_left_rlp);
			LOVE_SEAT_LEFT.setOnClickListener(this);

			ImageButton LOVE_SEAT_RIGHT = new ImageButton(context);
			LOVE_SEAT_RIGHT.setTag("LOVE_SEAT_RIGHT");
			LOVE_SEAT_RIGHT.setBackgroundResource(R.drawable.btn_sofa_right_selector);
			RelativeLayout.LayoutParams sofa_rght_rlp = new RelativeLayout.LayoutParams(Axisc.scaleX(230),Axisc.scaleX(240));
			// Pinned to the container's right edge; with both halves 230 wide in a 460-wide
			// container, they meet with no gap.
			sofa_rght_rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			rl.addView(LOVE_SEAT_RIGHT, sofa_rght_rlp);
			LOVE_SEAT_RIGHT.setOnClickListener(this);

			RelativeLayout rl2 = new RelativeLayout(context);
			RelativeLayout.LayoutParams rl2_rlp = new RelativeLayout.LayoutParams(Axisc.scaleX(690),Axisc.scaleX(240));
			rl2_rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			rl2_rlp.setMargins(0,Axisc.scaleX(1300),0,0);
			view.addView(rl2,rl2_rlp);
			///// 三人座椅
			ImageButton SOFA_LEFT = new ImageButton(context);
			SOFA_LEFT.setTag("SOFA_LEFT");
			SOFA_LEFT.setBackgroundResource(R.drawable.btn_three_left_selector);
			RelativeLayout.LayoutParams SOFA_LEFT_rlp = new RelativeLayout.LayoutParams(Axisc.scaleX(230),Axisc.scaleX(240));
			SOFA_LEFT_rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			rl2.addView(SOFA_LEFT, SOFA_LEFT_rlp);
			SOFA_LEFT.setOnClickListener(this);

			ImageButton SOFA_MID = new ImageButton(context);
			SOFA_MID.setTag("SOFA_MID");
			SOFA_MID.setBackgroundResource(R.drawable.btn_sofa_mid_selector);
			RelativeLayout.LayoutParams SOFA_MID_rlp = new RelativeLayout.LayoutParams(Axisc.scaleX(230),Axisc.scaleX(240));
			// Left-aligned, centred and right-aligned children of width 230 in 690 fill the row as
			// 0–230, 230–460 and 460–690.
			SOFA_MID_rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			rl2.addView(SOFA_MID, SOFA_MID_rlp);
			SOFA_MID.setOnClickListener(this);


			ImageButton SOFA_RIGHT = new ImageButton(context);
			SOFA_RIGHT.setTag("SOFA_RIGHT");
			SOFA_RIGHT.setBackgroundResource(R.drawable.btn_three_right_selector);
			RelativeLayout.LayoutParams SOFA_RIGHT_rlp = new RelativeLayout.LayoutParams(Axisc.scaleX(230),Axisc.scaleX(240));
			SOFA_RIGHT_rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			rl2.addView(SOFA_RIGHT, SOFA_RIGHT_rlp);
			SOFA_RIGHT.setOnClickListener(this);

			/// 配置图片
			ImageView settings = new ImageView(context);
			// The settings tag opens SettingsActivity2 without checking any saved address, but
			// only once the Bluetooth checks in onClick pass.
			settings.setTag("settings");
			settings.setBackgroundResource(R.drawable.settings);
			RelativeLayout.LayoutParams settings_rlp = new RelativeLayout.LayoutParams(Axisc.scaleX(124),
					Axisc.scaleX(91));
			settings_rlp.setMargins(Axisc.scaleX(100), Axisc.scaleX(100), 0, 0);
			view.addView(settings, settings_rlp);
			settings.setOnClickListener(this);


			//// 提示
			TextView title = new TextView(context);
			title.setText("Please select your position");
			title.setGravity(Gravity.CENTER);
			title.setTextColor(Color.WHITE);
			RelativeLayout.LayoutParams title_rlp = new RelativeLayout.LayoutParams(Axisc.scaleX(900),
					Axisc.scaleX(100));
			title_rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			title_rlp.setMargins(0, Axisc.scaleX(1600), 0, 0);
			view.addView(title, title_rlp);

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

	@Override
	public void onClick(View v) {

///// 检测蓝牙
		if (mBluetoothAdapter == null) {
			UIHelper.ToastMessage(context,"error_bluetooth_not_supported");
		} else if(!(mBluetoothAdapter.isEnabled())) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, 1);

		}else {
			// Each seat branch reads its saved address fresh on every tap, so an address stored
			// later in SettingsActivity2 takes effect without recreating this screen.
			if (v.getTag().toString().equals("CHAIR")) {
				CHAIR_address = ACache.get(context).getAsString(
						"CHAIR");

				// With no saved address the user goes to SettingsActivity2; otherwise
				// MainActivity2 receives the seat's tag. For example, tapping SOFA_MID with an
				// address stored passes "SOFA_MID".
				if (CHAIR_address == null) {
					UIHelper.toActivityCommon(context, SettingsActivity2.class);
				} else {
					UIHelper.toActivityCommon(context, MainActivity2.class,"CHAIR");
				}

			}else if (v.getTag().toString().equals("LOVE_SEAT_LEFT")) {
				LOVE_SEAT_LEFT_address = ACache.get(context).getAsString(
						"LOVE_SEAT_LEFT");

				if (LOVE_SEAT_LEFT_address == null) {
					UIHelper.toActivityCommon(context, SettingsActivity2.class);
				} else {
					UIHelper.toActivityCommon(context, MainActivity2.class,"LOVE_SEAT_LEFT");
				}

			}else if (v.getTag().toString().equals("LOVE_SEAT_RIGHT")) {
				LOVE_SEAT_RIGHT_address = ACache.get(context).getAsString(
						"LOVE_SEAT_RIGHT");

				if (LOVE_SEAT_RIGHT_address == null) {
					UIHelper.toActivityCommon(context, SettingsActivity2.class);
				} else {
					UIHelper.toActivityCommon(context, MainActivity2.class,"LOVE_SEAT_RIGHT");
				}

			}else if (v.getTag().toString().equals("SOFA_LEFT")) {
				SOFA_LEFT_address = ACache.get(context).getAsString(
						"SOFA_LEFT");

				if (SOFA_LEFT_address == null) {
					UIHelper.toActivityCommon(context, SettingsActivity2.class);
				} else {
					UIHelper.toActivityCommon(context, MainActivity2.class,"SOFA_LEFT");
				}

			}else if (v.getTag().toString().equals("SOFA_MID")) {
				SOFA_MID_address = ACache.get(context).getAsString(
						"SOFA_MID");

				if (SOFA_MID_address == null) {
					UIHelper.toActivityCommon(context, SettingsActivity2.class);
				} else {
					UIHelper.toActivityCommon(context, MainActivity2.class,"SOFA_MID");
				}

			}else if (v.getTag().toString().equals("SOFA_RIGHT")) {
				SOFA_RIGHT_address = ACache.get(context).getAsString(
						"SOFA_RIGHT");

				if (SOFA_RIGHT_address == null) {
					UIHelper.toActivityCommon(context, SettingsActivity2.class);
				} else {
					UIHelper.toActivityCommon(context, MainActivity2.class,"SOFA_RIGHT");
				}

			}else if (v.getTag().toString().equals("settings")) {
				UIHelper.toActivityCommon(context,SettingsActivity2.class);
			}
		}
	}

	// Opens the downloaded apk for installation once it is complete
	private boolean checkFileAndOpen() {
		boolean res = false;

		// The launch needs three things: a file, a nonzero expected length, and bytes on disk
		// equal to it. For example, an expected 2048000 with 1500000 on disk returns false and
		// opens nothing.
		if (downfile != null && fileContentLength != 0 && downfile.length() == fileContentLength) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			// The MIME type application/vnd.android.package-archive routes the intent to the
			// package installer.
			i.setDataAndType(Uri.fromFile(downfile), "application/vnd.android.package-archive");
			// FLAG_ACTIVITY_NEW_TASK starts the installer in its own task.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			res = true;
		}

		return res;
	}
}
