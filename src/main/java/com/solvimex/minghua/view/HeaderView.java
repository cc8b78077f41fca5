/*
 * Builds a title bar in code: an optional image button at each side, a centred title, a one-pixel
 * bottom divider and, only when the right button is shown, a small round badge near the top-right
 * corner. Both buttons forward clicks to one OnBackClickListener, which tells them apart by view
 * tag. Visibility switches and icon keys must be set before init runs, so the six-argument
 * constructor assigns them first; the two-argument one keeps the defaults, so both side buttons
 * start hidden and the badge is never added.
 */
package com.solvimex.minghua.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvimex.minghua.factory.Axisc;

public class HeaderView extends RelativeLayout {

	/**
	 * Receives clicks from both side buttons; check v.getTag() for "MenueIcon" or "AddIcon" to
	 * tell which one fired.
	 */
	public interface OnBackClickListener {
		public void OnBackClick(View v);
	}

	private OnBackClickListener onBackClickListener;

	private TextView tv_title, msgcount;
	private Image MenueIcon, AddIcon;
	private int BackgroundColor = 0xffe6f0e7;
	private int titleSize = 47;
	private int textcolor = 0xff272c28;
	/**
	 * Side-button switches read by init: 0 shows the button, 1 hides it with GONE, and any other
	 * value leaves the default, which is visible.
	 */
	private int LeftShow = 1, RightShow = 1;
	/**
	 * ImageCache keys for the side buttons; null makes the button draw nothing.
	 */
	private String LeftIcon, RightIcon;

	public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
		this.onBackClickListener = onBackClickListener;
	}

	public HeaderView(Context context, String title, int LeftShow, int RightShow, String LeftIcon, String RightIcon) {
		super(context);
		this.LeftShow = LeftShow;
		this.RightShow = RightShow;
		this.LeftIcon = LeftIcon;
		this.RightIcon = RightIcon;
		init(context, title);
	}

	public HeaderView(Context context, String title) {
		super(context);
		init(context, title);
	}

	@SuppressWarnings("deprecation")
	public void init(Context context, String title) {

		DisplayMetrics dm = super.getResources().getDisplayMetrics();

		super.setBackgroundColor(BackgroundColor);
		super.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Axisc.scaleX(132)));

		MenueIcon = new Image(context);
		if (this.LeftShow == 0) {
			this.MenueIcon.setVisibility(View.VISIBLE);
		} else if (this.LeftShow == 1) {
			this.MenueIcon.setVisibility(View.GONE);
		}
		// Image fetches this key from ImageCache, so the picture may come from the save directory
		// or from the app assets.
		this.MenueIcon.setImg(this.LeftIcon);
		this.MenueIcon.setTag("MenueIcon");
		this.MenueIcon.invalidate();
		this.MenueIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onBackClickListener != null) {
					onBackClickListener.OnBackClick(v);
				}
			}
		});
		LayoutParams backIcon_Params = new LayoutParams(Axisc.scaleX(90), Axisc.scaleX(90));
		backIcon_Params.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
		backIcon_Params.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		backIcon_Params.setMargins(Axisc.scale(25), 0, 0, 0);
		super.addView(MenueIcon, backIcon_Params);

		AddIcon = new Image(context);
		LayoutParams AddIcon_Params = new LayoutParams(Axisc.scaleX(90), Axisc.scaleX(90));
		AddIcon_Params.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
		AddIcon_Params.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		AddIcon_Params.setMargins(0, 0, Axisc.scale(25), 0);
		super.addView(AddIcon, AddIcon_Params);
		this.AddIcon.setImg(this.RightIcon);
		this.AddIcon.setTag("AddIcon");
		this.AddIcon.invalidate();
		this.AddIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onBackClickListener != null) {
					onBackClickListener.OnBackClick(v);
				}
			}
		});

		msgcount = new TextView(context);
		// The badge is only styled and added to the layout when RightShow is 0; in every other
		// case msgcount stays a detached TextView, so setMsgcountVis has no visible effect.
		if (RightShow == 0) {
			this.AddIcon.setVisibility(View.VISIBLE);
			msgcount.setVisibility(View.GONE);
			msgcount.setTag("msgcount");
			msgcount.setGravity(Gravity.CENTER);
			// This colour is replaced when the circle ShapeDrawable becomes the background a few
			// lines below.
			msgcount.setBackgroundColor(0xfff80000);
			msgcount.setText("");
			msgcount.setTextSize(Axisc.scale(29) / dm.scaledDensity);
			ShapeDrawable shapeDrawable = new ShapeDrawable();
			shapeDrawable.setShape(new ShapeCircleTextView());
			msgcount.setBackgroundDrawable(shapeDrawable);
			LayoutParams msgcount_Params = new LayoutParams(Axisc.scaleX(30), Axisc.scaleX(30));
			msgcount_Params.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			msgcount_Params.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			msgcount_Params.setMargins(0, Axisc.scaleX(15), Axisc.scaleX(20), 0);
			super.addView(msgcount, msgcount_Params);
		} else if (RightShow == 1) {
			this.AddIcon.setVisibility(View.GONE);
		}

		tv_title = new TextView(context);
		tv_title.setText(title);
		tv_title.setTag("title");
		tv_title.setTextColor(textcolor);
		tv_title.setTextSize(Axisc.scale(titleSize) / dm.scaledDensity);
		LayoutParams titlet_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titlet_params.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
		super.addView(tv_title, titlet_params);

		View line = new View(context);
		line.setBackgroundColor(0xffb6bdb6);
		LayoutParams line_params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		line_params.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		super.addView(line, line_params);

	}

	/**
	 * Toggles only the badge, starting hidden; msgcount is never null here because both
	 * constructors run init.
	 */
	public void setMsgcountVis(boolean visible) {
		if (visible) {
			msgcount.setVisibility(View.VISIBLE);
		} else {
			msgcount.setVisibility(View.GONE);
		}
	}

}
