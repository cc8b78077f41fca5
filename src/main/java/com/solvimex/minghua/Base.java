/*
 * Serves as the common parent activity. On creation it resolves a process-wide storage directory
 * into SDPATH, then subscribes a weakly held observer to the shared JEventSubject for the event
 * types the subclass returns; onDestroy unsubscribes it. Events arrive through
 * ActivityEventObserver and are forwarded to the subclass's onChange. Touch dispatch hides the
 * soft keyboard when a press lands outside the focused EditText, and a loading dialog is built on
 * demand.
 */
package com.solvimex.minghua;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.solvimex.minghua.R.R;
import com.solvimex.minghua.alert.LoadingAlert;
import com.solvimex.minghua.factory.Axisc;
import com.solvimex.minghua.factory.Manager;
import com.solvimex.minghua.observer.JEventAbstractObserver;
import com.solvimex.minghua.observer.JEventSubject;
import com.solvimex.minghua.utils.SDPATH;
import com.solvimex.minghua.utils.SDPermission;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.UUID;

public abstract class Base extends FragmentActivity {

    /**
     * This flag belongs to each instance, so every new activity object runs Axisc.init and init in
     * its first onCreate.
     */
    private boolean isInit = false;
    protected Context context;
    private String base_Tag;
    private LoadingAlert loadingAlert;
    private ActivityEventObserver mActivityEventObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static pointer is refreshed here and in onResume, so it follows the most recently
		// created or resumed activity.
		instance = this;
		context = this;
		if (!isInit) {
			Axisc.init();
			init();
			isInit = true;
		}
        mActivityEventObserver = new ActivityEventObserver(this);
        registerObserver(mActivityEventObserver);
	}
    /**
     * A null or empty event list registers nothing. removeObserver asks for the list again, so the
     * subclass must return the same types both times for removal to match registration.
     */
    public void registerObserver(JEventAbstractObserver observer) {
        String[] eventTypes = getObserverEventType();
        if (eventTypes != null && eventTypes.length > 0) {
            JEventSubject subject = JEventSubject.getInstance();
            for (String eventType : eventTypes) {
                subject.registerObserver(eventType, observer);
            }
        }
    }

    public void removeObserver(JEventAbstractObserver observer) {
        String[] eventTypes = getObserverEventType();
        if (eventTypes != null && eventTypes.length > 0) {
            JEventSubject subject = JEventSubject.getInstance();
            for (String eventType : eventTypes) {
                subject.removeObserver(eventType, observer);
            }
        }
    }

	// 初始化配置
	private void init() {
		// SD_PATH is static, so the directory is chosen once per process. Mounted, writable
		// external storage gives its root plus /sleep_supervise/, created if missing. Mounted but
		// not writable storage gives the cache dir. No card gives the files dir.
		if (SDPATH.SD_PATH == null) {
			SDPATH.sdcardExit = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
			SDPATH.sdCardPer = SDPermission.checkFsWritable();
			// 判断sdcard是否存在
			if (SDPATH.sdcardExit) {
				// 判断sdcard是否有写入权限
				if (!SDPATH.sdCardPer) {// 有存储卡无权限
					SDPATH.SD_PATH = getCacheDir().toString();
				} else {// 有存储卡读写权限
					SDPATH.SD_PATH = Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/sleep_supervise/";
					File file = new File(SDPATH.SD_PATH);
					if (!file.exists()) {
						file.mkdirs();
					}
				}
			} else {// 无存储卡
				SDPATH.SD_PATH = getFilesDir().toString();
			}
		}
		// The result is discarded; the call only touches Manager.getInstance().
		getManager();
	}

	/**
	 * isfinish only picks the transition: true plays no enter animation and zoomout on exit, while
	 * false plays zoomin in and fade out. The current activity stays either way.
	 */
	public void setActivity(Class clz, boolean isfinish) {
		Intent i = new Intent(this, clz);
		startActivity(i);
		if (isfinish) {
			overridePendingTransition(0, R.anim.zoomout);
		} else {
			overridePendingTransition(R.anim.zoomin, R.anim.fade);
		}
	}

	@Override
	protected void onResume() {
		instance = this;
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
        super.onDestroy();
        removeObserver(mActivityEventObserver);
	}

	public Manager getManager() {
		return Manager.getInstance();
	}

	// 透明状态栏
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

		if (on) {
			// OR sets the translucent-status bit and AND with its complement clears it;
			// setAttributes then applies the change.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private static Base instance;

	public static Base getInstance() {
		return instance;
	}

	public String getTag() {
		// A null or empty tag is replaced once by a random UUID, which is then reused for this
		// activity.
		if (base_Tag == null || base_Tag.equals("")) {
			base_Tag = UUID.randomUUID().toString();
		}
		return base_Tag;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a press-down checks the keyboard, and the event is still dispatched normally
		// afterwards.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// The bounds are strict. With the EditText at (100,200) sized 300x80, a tap at
			// (250,240) keeps the keyboard. A tap at (250,280) on the bottom edge, or at (250,300)
			// below it, hides the keyboard.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

    public void showLoad() {
        // One dialog is built lazily and reused, and the isShowing check keeps repeated calls from
        // showing it twice.
        if(loadingAlert == null){
            loadingAlert = new LoadingAlert(this);
        }
        if(!loadingAlert.isShowing()){
            loadingAlert.show();
        }
    }

    public void hideLoad() {
        if (loadingAlert != null && loadingAlert.isShowing()) {
            loadingAlert.dismiss();
        }
    }

    private static class ActivityEventObserver extends JEventAbstractObserver {
        /**
         * The weak reference lets the activity be collected while the shared JEventSubject still
         * holds this observer; events that arrive after that are dropped by the null check.
         */
        private final WeakReference<Base> mActivity;

        public ActivityEventObserver(Base activity) {
            mActivity = new WeakReference<Base>(activity);
        }

        @Override
        public void onChange(String eventType, Object data) {
            Base baseActivity = mActivity.get();
            if (baseActivity != null) {
                baseActivity.onChange(eventType, data);
            }
        }
    }

    protected abstract String[] getObserverEventType();
    protected abstract void onChange(String eventType, Object data);
}
