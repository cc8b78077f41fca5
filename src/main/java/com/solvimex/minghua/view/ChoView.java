/*
 * Builds a fixed-height row in code: a thin line along the top and the bottom, a label at the
 * left, an image at the right edge and a second, grey label just left of that image. Callers
 * change the two texts after construction through settv and settv2 or the public tv and tv2
 * fields; everything else is fixed in init.
 */
package com.solvimex.minghua.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvimex.minghua.R.R;
import com.solvimex.minghua.factory.Axisc;

public class ChoView extends RelativeLayout {

	public ChoView(Context context) {
		super(context);
		this.init(context);
	}

	public TextView tv, tv2;

	/**
	 * Called once by the constructor; calling it again would add a second set of children on top
	 * of the first. The scaleX(100) horizontal padding insets every child, the two lines included.
	 */
	public void init(Context context) {

		DisplayMetrics dm = super.getResources().getDisplayMetrics();

		super.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Axisc.scaleX(160)));
		super.setPadding(Axisc.scaleX(100), 0, Axisc.scaleX(100), 0);

		View linetop = new View(context);
		linetop.setBackgroundColor(0xff9fb2ae);
		// The height is 2 raw pixels, not scaled, so the line keeps the same pixel thickness on
		// every screen.
		LayoutParams linetop_Params = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
		linetop_Params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		super.addView(linetop, linetop_Params);

		View linebottom = new View(context);
		linebottom.setBackgroundColor(0xff9fb2ae);
		LayoutParams linebottom_Params = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
		linebottom_Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		super.addView(linebottom, linebottom_Params);

		tv = new TextView(context);
		tv.setTextColor(0xffffffff);
		tv.setText("None");
		// setTextSize takes sp, so dividing the pixel size by scaledDensity makes the text come
		// out at Axisc.scale(48) pixels; for example 96 / 2.0 gives 48 sp, drawn again as 96 px.
		tv.setTextSize(Axisc.scale(48) / dm.scaledDensity);
		LayoutParams tv_Params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv_Params.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
		super.addView(tv, tv_Params);

		ImageView jt = new ImageView(context);
		jt.setBackgroundResource(R.drawable.jt);
		LayoutParams jt_Params = new LayoutParams(Axisc.scaleX(80), Axisc.scaleX(80));
		jt_Params.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		jt_Params.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
		super.addView(jt, jt_Params);

		tv2 = new TextView(context);
		tv2.setTextColor(0xff999999);
		tv2.setText("Repeat");
		tv2.setTextSize(Axisc.scale(48) / dm.scaledDensity);
		LayoutParams tv2_Params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv2_Params.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
		tv2_Params.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		// A right margin of scaleX(90) moves this label past the scaleX(80)-wide image that also
		// sits on the right edge, so the two do not overlap.
		tv2_Params.setMargins(0, 0, Axisc.scaleX(90), 0);
		super.addView(tv2, tv2_Params);

	}

	public void settv(String s) {
		tv.setText(s);
	}

	public void settv2(String s) {
		tv2.setText(s);
	}

}
