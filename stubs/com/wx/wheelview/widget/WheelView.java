// Stand-in for the wheel picker library com.wx.wheelview (not served): a vertical LinearLayout of
// wheelSize equal-height rows made by the adapter; the middle row is the selected entry.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

/**
 * Unlike the library's WheelView, which is a scrolling ListView, this stub keeps a fixed set of
 * rows and rebinds them in place whenever the selection changes.
 */
public class WheelView<T> extends LinearLayout {

    public enum Skin {
        Holo, None
    }

    /** Text sizes in sp. */
    public static class WheelViewStyle {
        public int backgroundColor = Color.TRANSPARENT;
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
        public int holoBorderColor = Color.BLACK;
        public int textSize = 14;
        public int selectedTextSize = 16;
    }

    private BaseWheelAdapter<T> adapter;
    private List<T> data;
    private Skin skin = Skin.None;
    private WheelViewStyle style = new WheelViewStyle();
    private int wheelSize = 3;
    private boolean loop;
    private int selection;
    private String extraText;
    private int extraColor, extraSize, extraMargin;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastY;

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // With weight 1 on every row, each row gets the height of the tallest one.
        setMeasureWithLargestChildEnabled(true);
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        this.adapter = adapter;
        removeAllViews();
        refresh();
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
        refresh();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        refresh();
    }

    /** Kept until data and adapter are there, then clamped (or wrapped when looping) into range. */
    public void setSelection(int selection) {
        this.selection = selection;
        refresh();
    }

    public void setWheelData(List<T> data) {
        this.data = data;
        refresh();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        setBackgroundColor(style.backgroundColor);
        refresh();
    }

    /** Drawn textSize px high, margin px right of the centre, on the selected row. */
    public void setExtraText(String text, int color, int textSize, int margin) {
        extraText = text;
        extraColor = color;
        extraSize = textSize;
        extraMargin = margin;
        invalidate();
    }

    /** Binds row i to entry selection - wheelSize / 2 + i; rows past either end are kept but hidden. */
    private void refresh() {
        int n = adapter == null || data == null ? 0 : data.size();
        if (n == 0) {
            removeAllViews();
            return;
        }
        adapter.setData(data);
        selection = loop ? (selection % n + n) % n : Math.max(0, Math.min(selection, n - 1));
        while (getChildCount() > wheelSize) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < wheelSize; i++) {
            int p = selection - wheelSize / 2 + i;
            if (loop) {
                p = (p % n + n) % n;
            }
            boolean shown = p >= 0 && p < n;
            View old = getChildAt(i);
            View row = adapter.bindView(shown ? p : 0, old, this);
            if (row != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(row, i, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            row.setVisibility(shown ? VISIBLE : INVISIBLE);
            if (row instanceof TextView) {
                boolean selected = i == wheelSize / 2;
                ((TextView) row).setTextSize(selected ? style.selectedTextSize : style.textSize);
                ((TextView) row).setTextColor(selected ? style.selectedTextColor : style.textColor);
            }
        }
    }

    /** A drag up by one row height selects the next entry, a drag down the previous one. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View mid = getChildAt(wheelSize / 2);
        int rowHeight = mid == null ? 0 : mid.getHeight();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if ((action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) && rowHeight > 0) {
            // Drags move the selection only in whole rows; unlike the library's smoothly scrolling
            // list, this stub has no fling, no settling animation and no partial-row offset.
            int rows = (int) ((lastY - event.getY()) / rowHeight);
            if (rows != 0) {
                lastY -= rows * rowHeight;
                selection += rows;
                refresh();
            }
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View mid = getChildAt(wheelSize / 2);
        if (mid == null) {
            return;
        }
        if (skin == Skin.Holo) {
            float line = getResources().getDisplayMetrics().density;
            paint.setColor(style.holoBorderColor);
            canvas.drawRect(0, mid.getTop(), getWidth(), mid.getTop() + line, paint);
            canvas.drawRect(0, mid.getBottom() - line, getWidth(), mid.getBottom(), paint);
        }
        if (extraText != null) {
            paint.setColor(extraColor);
            paint.setTextSize(extraSize);
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(extraText, getWidth() / 2f + extraMargin,
                    (mid.getTop() + mid.getBottom() - fm.ascent - fm.descent) / 2f, paint);
        }
    }
}
