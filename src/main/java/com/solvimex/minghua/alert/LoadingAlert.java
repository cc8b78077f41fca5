/*
 * Shows a modal loading dialog that cannot be cancelled; its content is a centered image that
 * spins once per second. init builds the layout and prepares an endless linear rotation about the
 * image's centre. show starts that rotation after the dialog is displayed, and dismiss stops it
 * before the dialog closes.
 */
package com.solvimex.minghua.alert;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvimex.minghua.R.R;
import com.solvimex.minghua.factory.Axisc;

/**
 * 无定制项目进度条
 */
public class LoadingAlert extends Dialog {

    private DisplayMetrics dm;
    RotateAnimation animation;
    ImageView iv_loading;

    public LoadingAlert(Context context) {

        // The back key and touches outside cannot close it; only a call to dismiss does.
        super(context, R.style.LoadingDialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init(context);
    }

    private String message = "正在努力为您加载,请稍等";
    private TextView tv_message;

    private void init(Context context) {

        dm = context.getResources().getDisplayMetrics();

        LinearLayout ll_main = new LinearLayout(context);
        ll_main.setOrientation(LinearLayout.VERTICAL);
        ll_main.setGravity(Gravity.CENTER);

        iv_loading = new ImageView(context);
        iv_loading.setImageResource(R.drawable.ll_loading_outside);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Axisc.scaleX(114), Axisc.scaleX(114));
        ll_main.addView(iv_loading, lp);


        // Pivots at 0.5 of the view's own width and height, so the image spins about its centre.
        animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setInterpolator(new LinearInterpolator());
        // 一直执行,知道人为的中断动画
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillAfter(false);
        animation.setDuration(1000);// 设置动画时间

        setContentView(ll_main);
    }

    @Override
    public void show() {
        super.show();
        // Posting to the image's queue runs the start on the UI thread after the show call
        // returns, once the dialog's views are attached.
        iv_loading.post(new Runnable() {
            @Override
            public void run() {
                iv_loading.startAnimation(animation);
            }
        });
    }

    @Override
    public void dismiss() {
        // Clears the endless animation first so that it does not keep running after the dialog
        // closes.
        iv_loading.clearAnimation();
        super.dismiss();
    }

    /**
     * Keeps the text and updates tv_message only when that view exists.
     */
    public void setMessage(String message) {
        this.message = message;
        if (tv_message != null) {
            tv_message.setText(message);
        }
    }
}
