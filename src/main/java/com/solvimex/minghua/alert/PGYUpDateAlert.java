/*
 * Shows an update prompt with a scrollable message, a progress bar and one or two buttons, and
 * closes only from code or through the cancel button. The bottom bar layers the update button over
 * a ProgressView. With isAll, or once the update button is tapped, the cancel button and its
 * divider are hidden and the update button fills the bar. The caller's listener receives the tap
 * and then drives the dialog through setProgress and changeType. Both post messages to a Handler,
 * so the button text, its enabled state and the progress change on the thread that built the
 * dialog.
 */
package com.solvimex.minghua.alert;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvimex.minghua.R.R;
import com.solvimex.minghua.factory.Axisc;
import com.solvimex.minghua.view.ProgressView;

import java.text.DecimalFormat;

/**
 * 蒲公英更新弹出框
 */
public class PGYUpDateAlert extends Dialog {

    public PGYUpDateAlert(Context context, String message, boolean isAll, View.OnClickListener onClickListener) {
        super(context, R.style.dialogs);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.isAll = isAll;
        // A Handler built without a Looper binds to the constructing thread's Looper, so
        // setProgress and changeType may be called from a download thread while the view updates
        // run on this one.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // msg.obj holds the Float boxed by setProgress; a value such as 0.456
                        // gives the label 46%, since "##0" keeps no decimals.
                        progress.setProgress((float) msg.obj);
                        tv_button.setText(fnum.format((float) msg.obj * 100) + "%");
                        // The button stays disabled while progress arrives, so it cannot be tapped
                        // again in the middle of a download.
                        if (tv_button.isEnabled()) {
                            tv_button.setEnabled(false);
                        }
                        break;
                    // Cases 1, 3, 4 and 5 enable the button, so the next tap reaches the caller's
                    // listener again to retry or install; case 2 shows a disabled label.
                    case 1://立即更新
                        tv_button.setText("立即更新");
                        tv_button.setEnabled(true);
                        break;
                    case 2://下载文件
                        tv_button.setText("下载文件");
                        tv_button.setEnabled(false);
                        break;
                    case 3://更新失败
                        tv_button.setText("更新失败，点击重试！");
                        tv_button.setEnabled(true);
                        break;
                    case 4://下载成功
                        tv_button.setText("文件下载成功，点击安装！");
                        tv_button.setEnabled(true);
                        break;
                    case 5://文件缺失
                        tv_button.setText("下载文件缺失，点击重试！");
                        tv_button.setEnabled(true);
                        break;
                }
            }
        };
        init(context, message, onClickListener);
    }

    ProgressView progress;
    TextView tv_cancle;
    TextView tv_button;

    /**
     * The pattern "##0" prints whole numbers only, with at least one digit.
     */
    DecimalFormat fnum = new DecimalFormat("##0");

    View v_line;
    private boolean isAll = false;

    Handler handler;

    private void init(Context context, String message, final View.OnClickListener onClickListener) {
        LinearLayout ll_main = new LinearLayout(context);
        ll_main.setOrientation(LinearLayout.VERTICAL);
        ll_main.setGravity(Gravity.CENTER);
        ll_main.setBackgroundResource(R.drawable.loginunadsstyle);

        TextView tv_title = new TextView(context);
        tv_title.setTextColor(0xFF333333);
        tv_title.setTextSize(Axisc.scaleTextSize(46));
        tv_title.setText("发现新版本");
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.topMargin = Axisc.scaleX(30);
        ll_main.addView(tv_title, llp);

        // Weight 1 lets the scrolling message take the height left over by the title, the divider
        // and the bottom bar (120 tall) within the dialog, which is 800 tall.
        LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        llp1.leftMargin = Axisc.scaleX(20);
        llp1.rightMargin = Axisc.scaleX(20);
        llp1.topMargin = Axisc.scaleX(20);

        ScrollView sc_main = new ScrollView(context);

        ll_main.addView(sc_main, llp1);

        TextView tv_title1 = new TextView(context);
        tv_title1.setTextColor(0xFF878787);
        tv_title1.setTextSize(Axisc.scaleTextSize(46));
        tv_title1.setText(message);

        sc_main.addView(tv_title1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        v_line = new View(context);
        v_line.setBackgroundColor(0xFFEFF0F2);
        LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Axisc.scaleX(3));

        ll_main.addView(v_line, llp2);

        RelativeLayout rl_bottom = new RelativeLayout(context);
        LinearLayout.LayoutParams llp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Axisc.scaleX(120));

        ll_main.addView(rl_bottom, llp3);

        progress = new ProgressView(context);
        // Added first, so it is drawn under the button and fills the whole bar.
        rl_bottom.addView(progress, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        tv_button = new TextView(context);
        tv_button.setTextColor(0xFFB80808);
        tv_button.setTextSize(Axisc.scaleTextSize(46));
        tv_button.setText("立即更新");
        tv_button.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(Axisc.scaleX(399), RelativeLayout.LayoutParams.MATCH_PARENT);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Starts at 399 so that it shares the bar with the cancel button, which is 399 wide; this
        // layout holds only while cancel is visible.
        rlp.leftMargin = Axisc.scaleX(399);

        rl_bottom.addView(tv_button, rlp);
        tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses the bar to a single full-width button before handing the tap on, so
                // the progress labels use the whole bar.
                tv_cancle.setVisibility(View.GONE);
                v_line.setVisibility(View.GONE);

                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                tv_button.setLayoutParams(rlp);
                // The caller gets tv_button as the clicked view; work it starts reports back
                // through setProgress and changeType.
                onClickListener.onClick(tv_button);
            }
        });

        tv_cancle = new TextView(context);
        tv_cancle.setTextColor(0xFFB80808);
        tv_cancle.setTextSize(Axisc.scaleTextSize(46));
        tv_cancle.setText("取消");
        tv_cancle.setGravity(Gravity.CENTER);

        // Has no horizontal rule, so the cancel button sits at the left edge, from 0 to 399.
        RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(Axisc.scaleX(399), RelativeLayout.LayoutParams.MATCH_PARENT);
        rlp1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        rl_bottom.addView(tv_cancle, rlp1);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // v_line is reassigned here, so from now on it refers to this vertical divider between the
        // buttons; the horizontal divider added earlier keeps its own view and stays visible.
        v_line = new View(context);
        v_line.setBackgroundColor(0xFFEFF0F2);
        RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(Axisc.scaleX(3), RelativeLayout.LayoutParams.MATCH_PARENT);
        rlp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rlp2.leftMargin = Axisc.scaleX(399);

        rl_bottom.addView(v_line, rlp2);

        // With isAll the dialog opens already in single-button form, so it offers no cancel and
        // can be closed only from code.
        if (isAll) {
            tv_cancle.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);

            RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rlp3.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            tv_button.setLayoutParams(rlp3);
        } else {
            tv_cancle.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.VISIBLE);
        }

        // Gives the dialog content a scaled size of 800 by 800.
        setContentView(ll_main, new ViewGroup.LayoutParams(Axisc.scaleX(800), Axisc.scaleX(800)));
    }

    /**
     * 设置进度
     *
     * @param progresssize 进度
     */
    public void setProgress(float progresssize) {
        // Sends what 0 with the fraction in obj; for example, 0.5 shows 50%.
        Message msg = new Message();
        msg.what = 0;
        msg.obj = progresssize;
        handler.sendMessage(msg);
    }


    /**
     * Types 1 to 5 select the labelled states in handleMessage; values above 5 match no case and
     * leave the dialog unchanged.
     */
    public void changeType(int type) {
        Message msg = new Message();
        msg.what = type;
        handler.sendMessage(msg);
    }
}
