/*
 * Draws a fixed scaleX(200) circle, a rounded square with half-side corners, ignoring the Shape's
 * given bounds; it overwrites the paint colour first.
 */
package com.solvimex.minghua.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

import com.solvimex.minghua.factory.Axisc;

public class ShapeCircleTextView extends Shape
{
   public ShapeCircleTextView()
   {
   }
   @Override
   public void draw(Canvas canvas, Paint paint)
   {
	  
      paint.setColor(0xff33b6e4);
      RectF rectF = new RectF(0, 0, Axisc.scaleX(200), Axisc.scaleX(200));
      canvas.drawRoundRect(rectF, Axisc.scaleX(100), Axisc.scaleX(100), paint);
   }
}
