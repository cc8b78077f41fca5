/*
 * Draws a left-anchored bar whose width is the measured width times progress, as a rounded
 * rectangle with 8-pixel corners.
 */
package com.solvimex.minghua.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class ProgressView extends View {
	
	private float progress = 0.0f;
	Paint paint = new Paint();

	public ProgressView(Context context) {
		super(context);
		paint.setColor(0xff0099cc);// 画笔为color
		paint.setAntiAlias(true);// 设置画笔锯齿效果

	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// progress is a fraction: with width 400 and progress 0.25 the bar ends at x = 100; values
		// above 1 draw past the view's width.
		RectF oval3 = new RectF(0, 0, Math.round(this.getMeasuredWidth() * progress), this.getMeasuredHeight());// 按进度宽度设置长方形
		canvas.drawRoundRect(oval3, 8, 8, paint);

	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}
	

}
