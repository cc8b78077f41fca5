/*
 * Builds an alarm settings screen in code and caches it: an on/off toggle, hour and minute wheels,
 * Repeat and Ringtone rows, and memory A, flat and memory B buttons. onCreateView builds the tree
 * only on its first call, then reads the index from the arguments and marks the base class
 * prepared. It then tries DataLoad, which only logs the index once the fragment is visible. Of the
 * views made here, only the toggle gets a click listener, and no event types are observed.
 */
package com.solvimex.minghua.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.solvimex.minghua.R.R;
import com.solvimex.minghua.adapter.MyWheelAdapter;
import com.solvimex.minghua.factory.Axisc;
import com.solvimex.minghua.view.ChoView;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlarmFragment extends BaseFragment implements View.OnClickListener {
    private static final String FRAGMENT_INDEX = "fragment_index";
    /**
     * Index from the arguments bundle; it stays -1 when the fragment was created without
     * arguments.
     */
    private int mCurIndex = -1;
    /**
     * Root view, built once: a non-null value means later onCreateView calls return the same tree
     * without rebuilding it.
     */
    private RelativeLayout view;
    private ArrayList<Fragment> fragmentList;
    private ArrayList<View> Dots = new ArrayList<>();
    private DisplayMetrics dm;
    private ImageButton img_switch;
    /**
     * Toggle state. It starts true to match the sw_to_on drawable set in getNView, and onClick
     * keeps the flag and the drawable in step.
     */
    private boolean switched=true;

    /**
     * Stores the index in the arguments bundle, which onCreateView reads into mCurIndex.
     */
    public static AlarmFragment newInstance(int i) {
        Bundle bundle = new Bundle();
        bundle.putInt(FRAGMENT_INDEX, i);
        AlarmFragment fragment = new AlarmFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = new RelativeLayout(context);
            getNView();
            Bundle bundle = getArguments();
            if (bundle != null) {
                mCurIndex = bundle.getInt(FRAGMENT_INDEX);
            }
            // Prepared must be set before DataLoad so canDataLoad can pass. If the fragment is not
            // yet visible, DataLoad returns early and BaseFragment.onVisible loads later.
            setPrepared();
            DataLoad();
        }
        return view;
    }




    public View getNView() {

        dm= view.getResources().getDisplayMetrics();
        view.setBackgroundColor(0xffffff);
        img_switch =new ImageButton(context);
        // onClick matches this tag and calls getTag().toString(), so any other view given this
        // listener needs a non-null tag.
        img_switch.setTag("img_switch");
        img_switch.setBackgroundResource(R.drawable.sw_to_on);
        // All sizes and offsets go through Axisc.scaleX, heights included. Children are stacked by
        // fixed top margins, not by layout rules: toggle at 40, wheels at 120, Repeat row at 700,
        // Ringtone row at 860, buttons at 1140.
        RelativeLayout.LayoutParams img_switch_params=new RelativeLayout.LayoutParams(Axisc.scaleX(189), Axisc.scaleX(84));
        img_switch_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        img_switch_params.setMargins(0,Axisc.scaleX(40),0,0);
        view.addView(img_switch,img_switch_params);
        img_switch.setOnClickListener(this);


        //闹钟时间设置
        RelativeLayout wheelLayout=new RelativeLayout(context);
        // Padding of 100 on each side; the two 440-wide wheels sit at the left and right edges
        // inside it.
        wheelLayout.setPadding(Axisc.scaleX(100),0,Axisc.scaleX(100),0);
        RelativeLayout.LayoutParams wheelView_params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wheelView_params.setMargins(0,Axisc.scaleX(120),0,0);
        view.addView(wheelLayout,wheelView_params);
        createWheelLayout(wheelLayout);
        ChoView Cho1=new ChoView(context);
        RelativeLayout.LayoutParams Cho1_params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Axisc.scaleX(160));
        // The Repeat row spans 700 to 860, exactly where the Ringtone row begins, which ends at
        // 1020, 120 above the buttons. Changing a row height means moving every later margin too.
        Cho1_params.setMargins(0,Axisc.scaleX(700),0,0);
        view.addView(Cho1,Cho1_params);
        Cho1.settv("None");
        Cho1.settv2("Repeat");
        ChoView Cho2=new ChoView(context);
        RelativeLayout.LayoutParams Cho2_params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Axisc.scaleX(160));
        Cho2_params.setMargins(0,Axisc.scaleX(860),0,0);
        view.addView(Cho2,Cho2_params);
        Cho2.settv("Jazz");
        Cho2.settv2("Ringtone");
        RelativeLayout rl=new RelativeLayout(context);
        rl.setPadding(Axisc.scaleX(100),0,Axisc.scaleX(100),0);
        RelativeLayout.LayoutParams rl_params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Axisc.scaleX(200));
        rl_params.setMargins(0,Axisc.scaleX(1140),0,0);
        view.addView(rl,rl_params);
        ImageButton Ma=new ImageButton(context);
        Ma.setBackgroundResource(R.drawable.btn_memory_a_selector);
        RelativeLayout.LayoutParams Ma_params=new RelativeLayout.LayoutParams(Axisc.scaleX(232), Axisc.scaleX(87));
        Ma_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Memory A has no horizontal rule, so it sits at the left; Flat is centred and Memory B is
        // aligned right. None of the three gets a click listener.
        rl.addView(Ma,Ma_params);

        ImageButton Flat=new ImageButton(context);
        Flat.setBackgroundResource(R.drawable.btn_flat_selector);
        RelativeLayout.LayoutParams Flat_params=new RelativeLayout.LayoutParams(Axisc.scaleX(232), Axisc.scaleX(87));
        Flat_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rl.addView(Flat,Flat_params);

        ImageButton Mb=new ImageButton(context);
        Mb.setBackgroundResource(R.drawable.btn_memory_b_selector);
        RelativeLayout.LayoutParams Mb_params=new RelativeLayout.LayoutParams(Axisc.scaleX(232), Axisc.scaleX(87));
        Mb_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        Mb_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rl.addView(Mb,Mb_params);








        return view;
    }

    /**
     * Supplies the values 01 to 14 for both wheels. Each call wraps a new array in a fixed-size
     * list, so add or remove on it throws.
     */
    private List<String> createMainDatas() {
        String[] strings={"01","02","03","04","05","06","07","08","09","10","11","12","13","14"};
        return Arrays.asList(strings);
    }

    public void createWheelLayout( RelativeLayout wheelLayout) {

        WheelView<String> wheelleft = new WheelView<String>(context);
        wheelleft.setBackgroundColor(0xffffff);
         wheelleft.setWheelAdapter(new MyWheelAdapter(context)); // 文本数据源
        wheelleft.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wheelleft.setWheelSize(3);
        wheelleft.setLoop(true);//循环
        // Index 6 in the 01 to 14 list selects 07; the right wheel's index 9 selects 10.
        wheelleft.setSelection(6);
        wheelleft.setExtraText("H", Color.parseColor("#0288ce"), 40, 70);
         wheelleft.setWheelData(createMainDatas());
        // One style object is shared by both wheels, so changing a field here restyles the minute
        // wheel as well.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize =16;
        style.textSize=12;
        style.backgroundColor=0xffffff;
        style.textColor=Color.GRAY;
        style.selectedTextColor=Color.WHITE;
        style.holoBorderColor=0xff9fb2ae;
        wheelleft.setStyle(style);

        RelativeLayout.LayoutParams wheelleft_params=new RelativeLayout.LayoutParams(Axisc.scaleX(440), ViewGroup.LayoutParams.WRAP_CONTENT);
         wheelLayout.addView(wheelleft,wheelleft_params);

        WheelView<String> wheelright = new WheelView<String>(context);
        wheelright.setExtraText("M", Color.parseColor("#0288ce"), 40, 70);
        wheelright.setBackgroundColor(0xffffff);
        wheelright.setWheelSize(3);
        wheelright.setLoop(true);//循环
        wheelright.setSelection(9);
        wheelright.setWheelAdapter(new MyWheelAdapter(context)); // 文本数据源
        wheelright.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wheelright.setWheelData(createMainDatas());
        wheelright.setStyle(style);

        RelativeLayout.LayoutParams wheelright_params=new RelativeLayout.LayoutParams(Axisc.scaleX(440), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Right-aligned inside the padded layout; the left wheel needs no rule because
        // RelativeLayout places children top-left by default.
        wheelright_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        wheelLayout.addView(wheelright,wheelright_params);
    }


    @Override
    protected void DataLoad() {
        if (!canDataLoad())
            return;
        mHasLoadedOnce = true;
        Log.e("=====",""+mCurIndex);
    }


    @Override
    protected String[] getObserverEventType() {
        return null;
    }

    @Override
    protected void onChange(String eventType, Object data) {

    }

    @Override
    public void onClick(View v) {
        // Only the tagged toggle is handled: each click flips switched and swaps the drawable to
        // match.
        if (v.getTag().toString().equals("img_switch")) {
            if (switched) {
                switched = false;
                img_switch.setBackgroundResource(R.drawable.sw_to_off);
            } else {
                switched = true;
                img_switch.setBackgroundResource(R.drawable.sw_to_on);
            }
        }
    }
}
