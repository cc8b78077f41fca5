/*
 * Shows an empty layout for half a second, then opens SelectViewActivity2 in a new task with a
 * slide animation. It then finishes itself, so pressing back does not return to the splash.
 */
package com.solvimex.minghua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.solvimex.minghua.Base;

public class SplashActivity extends  Base {
	
	private RelativeLayout view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = new RelativeLayout(context);

		this.initView();
		this.setContentView(view);
	}

	private void initView() {
		// The Handler is created on the main thread, so the Runnable also runs there, 500 ms after
		// onCreate.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.setClass(SplashActivity.this.getApplication(), SelectViewActivity2.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			
				finish();
			}
		}, 500);
	}

	@Override
	protected String[] getObserverEventType() {
		return null;
	}

	@Override
	protected void onChange(String key, Object args) {
	}
	
}
