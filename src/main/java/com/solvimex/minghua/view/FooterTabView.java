/*
 * Creates a fixed-size tab cell, scaleX(260) by scaleX(138), with a transparent background and one
 * centred image. The image carries the tag "icon", so code holding the tab can reach it with
 * findViewWithTag and change its drawable.
 */
package com.solvimex.minghua.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvimex.minghua.R.R;
import com.solvimex.minghua.factory.Axisc;

public class FooterTabView extends RelativeLayout {

	public FooterTabView(Context context) {
		super(context);
		this.init(context);
	}

	private DisplayMetrics dm;

	private ImageView icon;

	private void init(Context context) {

		this.dm = super.getResources().getDisplayMetrics();

		super.setBackgroundColor(0x00ffffff);
		super.setLayoutParams(new LayoutParams(Axisc.scaleX(260), Axisc.scaleX(138)));

		this.icon = new ImageView(context);
		this.icon.setTag("icon");
		this.icon.setBackgroundResource(R.drawable.tab_pos);
		LayoutParams icon_Params = new LayoutParams(Axisc.scaleX(237), Axisc.scaleX(58));
		icon_Params.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
		icon_Params.setMargins(0, Axisc.scaleX(8), 0, 0);
		super.addView(icon, icon_Params);

	}

}
