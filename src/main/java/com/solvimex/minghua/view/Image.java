/*
 * Draws one bitmap stretched over the whole view with anti-aliasing and bitmap filtering on. A key
 * set through setImg wins and is fetched from ImageCache on every draw; the setImage Bitmap is
 * drawn only when no key is set. Neither setter invalidates, so callers must request a redraw.
 */
package com.solvimex.minghua.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.view.View;

public class Image extends View {
	protected Rect dst = new Rect();
	protected PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public Image(Context context) {
		super(context);
	}

	private String img;
	private Bitmap image;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.setDrawFilter(pfd);
		/* 描画 */
		this.dst.left = 0;
		this.dst.top = 0;
		this.dst.right = super.getWidth();
		this.dst.bottom = super.getHeight();
		if (img != null) {
			Bitmap bitmap = ImageCache.load(this.img);
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, null, this.dst, null);
			}
		} else {
			if (image != null) {
				canvas.drawBitmap(image, null, dst, null);
			}
		}
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

}
