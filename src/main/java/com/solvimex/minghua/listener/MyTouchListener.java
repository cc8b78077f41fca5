/*
 * Starts MainActivity's automatic Bluetooth connect on each press, but only while no device search
 * is running, and consumes every touch event.
 */
package com.solvimex.minghua.listener;

import android.view.MotionEvent;
import android.view.View;

import com.solvimex.minghua.activity.MainActivity;

/**
 * 按钮的触摸监听：未在搜索蓝牙时，按下即尝试自动连接
 */
public class MyTouchListener implements View.OnTouchListener {
    public MainActivity mainActivity;

    public MyTouchListener(MainActivity mainActivity){
        this.mainActivity = mainActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A null service counts as not searching, so a press before the service exists still
        // triggers the connect.
        if (null==mainActivity.getmBluetoothLeService()||!mainActivity.getmBluetoothLeService().isDiscoverying) {
            //重新搜索连接
            if(event.getAction()==MotionEvent.ACTION_DOWN) {
                mainActivity.autoConnectedBluetooth();
            }

            if (mainActivity.ismConnected() && mainActivity.isInit() || event.getAction() == MotionEvent.ACTION_UP) {}
        }
        return true;
    }
}
