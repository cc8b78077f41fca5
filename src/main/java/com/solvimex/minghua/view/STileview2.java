/*
 * Builds a list row in code with a label on the left and a second label on the right, over a
 * background colour chosen by the caller. Texts change through settv and settv2, settvcolor
 * switches the left label to a fixed highlight colour, and jumptoselect opens
 * BluetoothSearchActivity through UIHelper with the given type string.
 */
package com.solvimex.minghua.view;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvimex.minghua.activity.BluetoothSearchActivity;
import com.solvimex.minghua.factory.Axisc;
import com.solvimex.minghua.utils.UIHelper;

public class STileview2 extends RelativeLayout {

	public STileview2(Context context, int background) {
		super(context);
		// Kept for jumptoselect, which starts the activity from this context.
		this.context = context;
		// This runs after the field initialiser, so the caller's colour replaces the default white
		// before init uses it.
		this.background = background;
		this.init(context);
	}

	public TextView tv, tv2;
	public int background = Color.WHITE;
	public Context context;

	public void init(Context context) {

		DisplayMetrics dm = super.getResources().getDisplayMetrics();

		super.setBackgroundColor(background);
		super.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Axisc.scaleX(160)));
		// Children cannot take focus, so focus stays on the row itself.
		super.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

		tv = new TextView(context);
		tv.setTextSize(Axisc.scale(55) / dm.scaledDensity);
		tv.setText("ACTUATOR1");
		tv.setTextColor(0xff666666);
		LayoutParams tv_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv_params.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
		tv_params.setMargins(Axisc.scaleX(100), 0, 0, 0);
		super.addView(tv, tv_params);

		tv2 = new TextView(context);
		tv2.setTextSize(Axisc.scale(55) / dm.scaledDensity);
		tv2.setText("Select device");
		tv2.setTextColor(0xff1e90ff);
		LayoutParams tv2_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv2_params.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
		tv2_params.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		tv2_params.setMargins(0, 0, Axisc.scaleX(20), 0);
		super.addView(tv2, tv2_params);

	}

	public void settv(String s) {
		tv.setText(s);
	}

	public void settv2(String s) {
		tv2.setText(s);
	}
	
	/**
	 * The change lasts for the life of the view; nothing here restores the earlier colour.
	 */
	public void settvcolor() {
		tv.setTextColor(0xffcd6600);
	}
	
	
	public void jumptoselect(String type) {
		UIHelper.toActivityCommon(context, BluetoothSearchActivity.class, type);
	}

}
