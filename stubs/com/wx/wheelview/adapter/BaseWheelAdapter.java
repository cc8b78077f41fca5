// Stand-in for the wheel picker library com.wx.wheelview (not served): adapter base that holds
// the wheel's data and makes the row view for one entry.
package com.wx.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseWheelAdapter<T> {
    private List<T> mList;

    public void setData(List<T> list) {
        mList = list;
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    /** Returns the row for the entry at position; convertView is the row shown there before, or null. */
    public abstract View bindView(int position, View convertView, ViewGroup parent);
}
