/*
 * Builds a settings row in code: a label at the left, a toggle switch at the right and a centred
 * scaleX(800)-wide divider along the bottom. Only the label is kept in a field; the ToggleButton
 * is local to init, so its state is reachable only through the view hierarchy.
 */
package com.solvimex.minghua.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solvimex.minghua.R.R;
import com.solvimex.minghua.factory.Axisc;

public class STileview extends RelativeLayout {

	public STileview(Context context) {
		super(context);
		this.init(context);
	}

	public TextView tv;

	public void init(Context context) {

		DisplayMetrics dm = super.getResources().getDisplayMetrics();

		super.setBackgroundColor(0xffffffff);
		super.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Axisc.scaleX(160)));
		// Children cannot take focus, which keeps focus on the row itself when it sits inside a
		// list.
		super.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

		tv = new TextView(context);
		tv.setTextSize(Axisc.scale(55) / dm.scaledDensity);
		tv.setText("ACTUATOR1");
		tv.setTextColor(0xff333333);
		LayoutParams tv_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv_params.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
		tv_params.setMargins(Axisc.scaleX(100), 0, 0, 0);
		super.addView(tv, tv_params);

		View line = new View(context);
		line.setBackgroundColor(0xffe8e8e8);
		LayoutParams line_params = new LayoutParams(Axisc.scaleX(800), 2);
		line_params.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
		line_params.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		super.addView(line, line_params);

		ToggleButton mSwitch = new ToggleButton(context);
		mSwitch.setBackgroundResource(R.drawable.setting_checkbox_button);
		// Empty on and off texts leave only the background drawable to show the switch's state.
		mSwitch.setTextOff("");
		mSwitch.setTextOn("");
		LayoutParams mSwitch_params = new LayoutParams(Axisc.scaleX(196), Axisc.scaleX(79));
		mSwitch_params.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
		mSwitch_params.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		mSwitch_params.setMargins(0, 0, Axisc.scaleX(20), 0);
		super.addView(mSwitch, mSwitch_params);

	}

}
