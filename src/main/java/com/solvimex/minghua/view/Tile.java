/*
 * Builds a tile that shows an image above a white title, both centered horizontally; the
 * constructor stores the image resource and title before init reads them, and every size passes
 * through Axisc scaling.
 */
package com.solvimex.minghua.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvimex.minghua.factory.Axisc;

public class Tile extends RelativeLayout {
	public ImageView img;
	public TextView tv;
	public int resorce;
	public String title;
	public Tile(Context context, int resorce, String title) {
		super(context);
		this.resorce = resorce;
		this.title = title;
		init(context);
	}
	

	public void init(Context context) {
		DisplayMetrics dm = this.getResources().getDisplayMetrics();// 获取屏幕分辨率
		// A color int of 0xFFFFFF has zero alpha, so this background is fully transparent.
		this.setBackgroundColor(0xFFFFFF);
		LayoutParams lay_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lay_params);
		// The tile takes focus as one unit instead of its children.
		this.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		img = new ImageView(context);
		img.setBackgroundResource(resorce);
		LayoutParams img_Params = new LayoutParams(Axisc.scaleX(260), Axisc.scaleX(260));
		img_Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		img_Params.setMargins(Axisc.scaleX(96), 0, 0, 0);
		this.addView(img, img_Params);

		tv = new TextView(context);
		tv.setTextColor(0xFFFFFFFF);
		// setTextSize expects sp, so the scaled pixel size is divided by scaledDensity; e.g. 72 px
		// at density 2 gives 36 sp, which renders as 72 px.
		tv.setTextSize(Axisc.scale(48) / dm.scaledDensity);
		tv.setText(title);
		LayoutParams tv_Params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv_Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The top margin of 280 against an image height of 260 leaves a 20-unit gap below the
		// image.
		tv_Params.setMargins(0, Axisc.scaleX(280), 0, 0);
		this.addView(tv, tv_Params);
	}

}
