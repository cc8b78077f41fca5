/*
 * Builds a control screen entirely in code, with no XML layout. A transparent root RelativeLayout
 * holds a background panel, a row of three minute buttons, a row of start, timer and stop buttons,
 * and three slider rows, each followed by an icon. onCreateView builds that tree once per fragment
 * instance and reads the index passed through newInstance. It then calls setPrepared and DataLoad
 * in that order. Sizes and top margins are given as unscaled units passed to Axisc, and rows are
 * stacked by top margin alone, so moving one row means adjusting the margins of the rows below it.
 */
package com.solvimex.minghua.fragment;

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
import android.widget.SeekBar;

import com.solvimex.minghua.R.R;
import com.solvimex.minghua.factory.Axisc;

import java.util.ArrayList;

public class MessageFragment extends BaseFragment {

    /**
     * Index read from the arguments in onCreateView; it stays -1 when the fragment was created
     * without arguments, for example through the plain constructor instead of newInstance.
     */
    private int mCurIndex = -1;
    /**
     * Bundle key shared by newInstance and onCreateView; both must use the same string or the
     * index is never found.
     */
    private static final String FRAGMENT_INDEX = "fragment_index";
    private ArrayList<Fragment> fragmentList;
    private ArrayList<View> Dots = new ArrayList<View>();
    /**
     * Root of the whole screen; once it is set, onCreateView returns it instead of building a new
     * tree.
     */
    private RelativeLayout view;
    private DisplayMetrics dm;

    /**
     * Passes the index through the arguments Bundle, which the framework keeps when it recreates
     * the fragment, so onCreateView can restore mCurIndex.
     */
    public static MessageFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt(FRAGMENT_INDEX, index);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The tree is built only on the first call; later calls for the same instance return the
        // cached root, so getNView, setPrepared and DataLoad run once per instance.
        if (view == null) {
            view = new RelativeLayout(context);
            // getNView adds children to the field view, so the field must be assigned first; the
            // reference it returns is the same object and is ignored here.
            getNView();
            Bundle bundle = getArguments();
            if (bundle != null) {
                mCurIndex = bundle.getInt(FRAGMENT_INDEX);
            }
            // setPrepared comes before DataLoad, whose body is gated by canDataLoad().
            setPrepared();
            DataLoad();
        }
        return view;
    }

    /**
     * Children are drawn in the order they are added. Vertical stack in unscaled units: panel 100
     * to 668, minute row 716 to 816, button row 816 to 1020, then slider rows 60 high at 1050,
     * 1180 and 1300, with icons at 1130, 1260 and 1380.
     */
    public View getNView() {
        // dm is only assigned here; nothing below reads it.
        dm = view.getResources().getDisplayMetrics();//取得螢幕資訊

        //整個背景
        view.setBackgroundColor(0x00FFFFFF);

        RelativeLayout show = new RelativeLayout(context);
        show.setBackgroundResource(R.drawable.img_bgview);
        // The panel is 786 by 568 units and centred horizontally, so with its 100-unit top margin
        // its bottom edge lands at 668.
        RelativeLayout.LayoutParams show_params = new RelativeLayout.LayoutParams(Axisc.scaleX(786), Axisc.scaleX(568));
        show_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        show_params.setMargins(0, Axisc.scaleX(100), 0, 0);
        view.addView(show, show_params);

        //以下為3個ImageButon的排列設定，依序為10,20,30分鐘
        RelativeLayout rl = new RelativeLayout(context);
        // A 680-wide row for three 136-wide buttons placed at the left edge, the centre and the
        // right edge, leaving (680 - 3*136) / 2 = 136 units between neighbours; its 716 top margin
        // puts it 48 units below the panel's bottom.
        RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(Axisc.scaleX(680), Axisc.scaleX(100));
        rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rl_params.setMargins(0, Axisc.scaleX(716), 0, 0);
        view.addView(rl, rl_params);

        ImageButton min10 = new ImageButton(context);
        // The 10-minute button starts with the _on drawable and the other two with _off.
        min10.setBackgroundResource(R.drawable.img_pad_10min_on);
        RelativeLayout.LayoutParams min10_params = new RelativeLayout.LayoutParams(Axisc.scaleX(136), Axisc.scaleX(100));
        min10_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // With no horizontal rule, a RelativeLayout child sits at the left edge.
        rl.addView(min10, min10_params);

        ImageButton min20 = new ImageButton(context);
        min20.setBackgroundResource(R.drawable.img_pad_20min_off);
        RelativeLayout.LayoutParams min20_params = new RelativeLayout.LayoutParams(Axisc.scaleX(136), Axisc.scaleX(100));
        // CENTER_IN_PARENT centres both horizontally and vertically, placing this button between
        // its neighbours.
        min20_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rl.addView(min20, min20_params);

        ImageButton min30 = new ImageButton(context);
        min30.setBackgroundResource(R.drawable.img_pad_30min_off);
        RelativeLayout.LayoutParams min30_params = new RelativeLayout.LayoutParams(Axisc.scaleX(136), Axisc.scaleX(100));
        min30_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        min30_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rl.addView(min30, min30_params);


        RelativeLayout rl2 = new RelativeLayout(context);
        // Same 786 width as the panel; its top at 816 meets the minute row's bottom, so the two
        // rows touch. Three 252-wide buttons leave (786 - 3*252) / 2 = 15 units between
        // neighbours.
        RelativeLayout.LayoutParams rl2_params = new RelativeLayout.LayoutParams(Axisc.scaleX(786), Axisc.scaleX(204));
        rl2_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rl2_params.setMargins(0, Axisc.scaleX(816), 0, 0);
        view.addView(rl2, rl2_params);
        ImageButton start = new ImageButton(context);
        start.setBackgroundResource(R.drawable.btn_start_selector);
        RelativeLayout.LayoutParams start_params = new RelativeLayout.LayoutParams(Axisc.scaleX(252), Axisc.scaleX(163));
        start_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rl2.addView(start, start_params);

        ImageButton timer = new ImageButton(context);
        timer.setBackgroundResource(R.drawable.btn_timer_selector);
        RelativeLayout.LayoutParams timer_params = new RelativeLayout.LayoutParams(Axisc.scaleX(252), Axisc.scaleX(163));
        timer_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rl2.addView(timer, timer_params);

        ImageButton stop = new ImageButton(context);
        stop.setBackgroundResource(R.drawable.btn_stop_selector);
        RelativeLayout.LayoutParams stop_params = new RelativeLayout.LayoutParams(Axisc.scaleX(252), Axisc.scaleX(163));
        stop_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        stop_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rl2.addView(stop, stop_params);

        RelativeLayout seek1Layout = new RelativeLayout(context);
        // The container is 780 wide and the SeekBar inside is 740, leaving 20 units on each side;
        // the 24-wide min icon and the 22-wide max icon are pinned to those edges.
        RelativeLayout.LayoutParams seek1Layout_params = new RelativeLayout.LayoutParams(Axisc.scaleX(780), Axisc.scaleX(60));
        seek1Layout_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        seek1Layout_params.setMargins(0, Axisc.scaleX(1050), 0, 0);
        view.addView(seek1Layout, seek1Layout_params);

        //拉霸丁
        SeekBar seek1 = new SeekBar(context);
        // Progress runs from 0 to 100.
        seek1.setMax(100);
        // The 40-unit side padding insets the track so that, from the container edge, it starts at
        // 20 + 40 = 60 units, clear of the min icon's 24.
        seek1.setPadding(Axisc.scaleX(40), 0, Axisc.scaleX(40), 0);
        seek1.setThumb(getResources().getDrawable(R.drawable.player_settings_bright_thumb));//轉圈圈圖
        seek1.setProgressDrawable(getResources().getDrawable(R.drawable.progress_holo_light));//rule圖
        RelativeLayout.LayoutParams seek1_params = new RelativeLayout.LayoutParams(Axisc.scaleX(740), Axisc.scaleX(60));
        seek1_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        seek1Layout.addView(seek1, seek1_params);

        ImageButton min = new ImageButton(context);
        min.setBackgroundResource(R.drawable.imgpadmin);
        RelativeLayout.LayoutParams min_params = new RelativeLayout.LayoutParams(Axisc.scaleX(24), Axisc.scaleX(4));
        min_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        min_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        seek1Layout.addView(min, min_params);

        ImageButton max = new ImageButton(context);
        max.setBackgroundResource(R.drawable.imgpadmax);
        RelativeLayout.LayoutParams max_params = new RelativeLayout.LayoutParams(Axisc.scaleX(22), Axisc.scaleX(22));
        max_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        max_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        seek1Layout.addView(max, max_params);

        ImageButton img1 = new ImageButton(context);
        img1.setBackgroundResource(R.drawable.wpadwave);
        // Sized through Axisc.scale but positioned through Axisc.scaleX; every other child here
        // uses scaleX for both.
        RelativeLayout.LayoutParams img1_params = new RelativeLayout.LayoutParams(Axisc.scale(60), Axisc.scale(15));
        img1_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Top at 1130, 20 units below the first slider row, which ends at 1050 + 60 = 1110.
        img1_params.setMargins(0, Axisc.scaleX(1130), 0, 0);
        view.addView(img1, img1_params);

        RelativeLayout seek2Layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams seek2Layout_params = new RelativeLayout.LayoutParams(Axisc.scaleX(780), Axisc.scaleX(60));
        seek2Layout_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Slider rows start at 1050, 1180 and 1300, so the steps between them are 130 and then 120
        // units.
        seek2Layout_params.setMargins(0, Axisc.scaleX(1180), 0, 0);
        view.addView(seek2Layout, seek2Layout_params);

        //拉霸丁
        SeekBar seek2 = new SeekBar(context);
        // Configured the same way as seek1, so any change to the slider look has to be repeated in
        // all three blocks.
        seek2.setMax(100);
        seek2.setPadding(Axisc.scaleX(40), 0, Axisc.scaleX(40), 0);
        seek2.setThumb(getResources().getDrawable(R.drawable.player_settings_bright_thumb));//轉圈圈圖
        seek2.setProgressDrawable(getResources().getDrawable(R.drawable.progress_holo_light));// rule圖
        RelativeLayout.LayoutParams seek2_params = new RelativeLayout.LayoutParams(Axisc.scaleX(740), Axisc.scaleX(60));
        seek2_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        seek2Layout.addView(seek2, seek2_params);

        ImageButton min2 = new ImageButton(context);
        min2.setBackgroundResource(R.drawable.imgpadmin);
        RelativeLayout.LayoutParams min2_params = new RelativeLayout.LayoutParams(Axisc.scaleX(24), Axisc.scaleX(4));
        min2_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        min2_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        seek2Layout.addView(min2, min2_params);

        ImageButton max2 = new ImageButton(context);
        max2.setBackgroundResource(R.drawable.imgpadmax);
        RelativeLayout.LayoutParams max2_params = new RelativeLayout.LayoutParams(Axisc.scaleX(22), Axisc.scaleX(22));
        max2_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        max2_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        seek2Layout.addView(max2, max2_params);

        ImageButton img2 = new ImageButton(context);
        img2.setBackgroundResource(R.drawable.wpadhead);
        RelativeLayout.LayoutParams img2_params = new RelativeLayout.LayoutParams(Axisc.scale(60), Axisc.scale(15));
        img2_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Each icon sits 80 units below the top of the slider row above it: 1180 + 80 = 1260.
        img2_params.setMargins(0, Axisc.scaleX(1260), 0, 0);
        view.addView(img2, img2_params);

        RelativeLayout seek3Layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams seek3Layout_params = new RelativeLayout.LayoutParams(Axisc.scaleX(780), Axisc.scaleX(60));
        seek3Layout_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        seek3Layout_params.setMargins(0, Axisc.scaleX(1300), 0, 0);
        view.addView(seek3Layout, seek3Layout_params);

        //拉霸丁
        SeekBar seek3 = new SeekBar(context);
        // Same settings as the other two sliders: range 0 to 100, 40-unit padding and the same
        // thumb and track drawables.
        seek3.setMax(100);
        seek3.setPadding(Axisc.scaleX(40), 0, Axisc.scaleX(40), 0);
        seek3.setThumb(getResources().getDrawable(R.drawable.player_settings_bright_thumb));//轉圈圈圖
        seek3.setProgressDrawable(getResources().getDrawable(R.drawable.progress_holo_light));//rule圖
        RelativeLayout.LayoutParams seek3_params = new RelativeLayout.LayoutParams(Axisc.scaleX(740), Axisc.scaleX(60));
        seek3_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        seek3Layout.addView(seek3, seek3_params);

        ImageButton min3 = new ImageButton(context);
        min3.setBackgroundResource(R.drawable.imgpadmin);
        RelativeLayout.LayoutParams min3_params = new RelativeLayout.LayoutParams(Axisc.scaleX(24), Axisc.scaleX(4));
        min3_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        min3_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        seek3Layout.addView(min3, min3_params);

        ImageButton max3 = new ImageButton(context);
        max3.setBackgroundResource(R.drawable.imgpadmax);
        RelativeLayout.LayoutParams max3_params = new RelativeLayout.LayoutParams(Axisc.scaleX(22), Axisc.scaleX(22));
        max3_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        max3_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        seek3Layout.addView(max3, max3_params);

        ImageButton img3 = new ImageButton(context);
        img3.setBackgroundResource(R.drawable.wpadfoot);
        RelativeLayout.LayoutParams img3_params = new RelativeLayout.LayoutParams(Axisc.scale(60), Axisc.scale(15));
        img3_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Lowest child on the screen: 1300 + 80 = 1380.
        img3_params.setMargins(0, Axisc.scaleX(1380), 0, 0);
        view.addView(img3, img3_params);

        // Returns the root already stored in the field view.
        return view;
    }

    @Override
    protected String[] getObserverEventType() {
        // Returns null, not an empty array, for the event types.
        return null;
    }

    @Override
    protected void onChange(String eventType, Object data) {

    }

    @Override
    protected void DataLoad() {
        // The body runs only when canDataLoad() returns true; setting mHasLoadedOnce records that
        // this instance has loaded.
        if (canDataLoad()) {
            mHasLoadedOnce = true;
            // Logs the index at error level under the tag =====; without arguments it prints -1.
            Log.e("=====", "" + mCurIndex);
        }
    }
}
