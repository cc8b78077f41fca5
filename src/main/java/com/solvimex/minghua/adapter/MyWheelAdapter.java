package com.solvimex.minghua.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvimex.minghua.factory.Axisc;
import com.wx.wheelview.adapter.BaseWheelAdapter;

/**
 * 闹钟滚轮的适配: each entry is one centred TextView. Text size and colour are set by the wheel's
 * style.
 */
public class MyWheelAdapter extends BaseWheelAdapter<String> {

    private Context context;

    public MyWheelAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        // A row shown before is reused; only its text changes.
        if (convertView instanceof TextView) {
            tv = (TextView) convertView;
        } else {
            tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, Axisc.scaleX(20), 0, Axisc.scaleX(20));
        }
        tv.setText(getItem(position));
        return tv;
    }
}
