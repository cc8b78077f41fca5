package com.solvimex.minghua.factory;

import android.util.DisplayMetrics;

import com.solvimex.minghua.Base;

/**
 * Scales sizes from the 1080 x 1920 px design to the display of the current activity.
 */
public class Axisc {

	private static float scaleX = 1f;
	private static float scale = 1f;
	private static float scaledDensity = 1f;

	public static void init() {
		DisplayMetrics dm = Base.getInstance().getResources().getDisplayMetrics();
		scaleX = dm.widthPixels / 1080f;
		// The whole design fits the screen at the smaller of the two ratios.
		scale = Math.min(scaleX, dm.heightPixels / 1920f);
		scaledDensity = dm.scaledDensity;
	}

	public static int scaleX(int x) {
		return Math.round(x * scaleX);
	}

	public static int scale(int x) {
		return Math.round(x * scale);
	}

	/**
	 * In sp for setTextSize, so the text draws at scale(size) pixels.
	 */
	public static float scaleTextSize(int size) {
		return scale(size) / scaledDensity;
	}
}
