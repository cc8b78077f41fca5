/*
 * Builds the settings screen in code: a header with a back button, a "Select device" row that
 * opens BluetoothSearchActivity, an "ACTUATOR DIRECTION" label and four STileview rows. getView
 * creates the layout once and keeps it in a field, and onCreate installs it as the content view.
 * onResume then swaps the "Select device" prompt for the name cached under "last_connected_name"
 * when there is one. Only the device row is wired to onClick.
 */
package com.solvimex.minghua.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.solvimex.minghua.Base;
import com.solvimex.minghua.factory.Axisc;
import com.solvimex.minghua.utils.ACache;
import com.solvimex.minghua.utils.UIHelper;
import com.solvimex.minghua.view.HeaderView;
import com.solvimex.minghua.view.STileview;

public class SettingsActivity extends Base implements OnClickListener{
	
	private DisplayMetrics dm;
	private TextView stv;
	/**
	 * Root layout built lazily by getView; later calls return this same instance.
	 */
	private  RelativeLayout view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View view = this.getView();
		// The cached root may still sit in an earlier parent, and a view can have only one parent,
		// so it is detached before setContentView adds it again.
		ViewGroup parent = (ViewGroup) view.getParent();
		if(parent != null){
			parent.removeView(view);
		}
		
		this.setContentView(view);
		
	}

	private View getView() {
		if (view == null) {
			view = new RelativeLayout(context);
			view.setBackgroundColor(0xfff5f5f5);
			dm = view.getResources().getDisplayMetrics(); 

			HeaderView mHeaderView = new HeaderView(context, "Settings",
					0, 1,
					"left_btn_black.png", "");
			LayoutParams mHeaderView_params = new LayoutParams(
					LayoutParams.MATCH_PARENT, Axisc.scaleX(132));
			view.addView(mHeaderView, mHeaderView_params);
			
			mHeaderView.setOnBackClickListener(new HeaderView.OnBackClickListener() {
				@Override
				public void OnBackClick(View obj) {
					
					// Only a tag of "MenueIcon" finishes the activity returned by
					// Base.getInstance(); "AddIcon" and any other tag do nothing.
					if (!obj.getTag().equals("AddIcon")) {
						if (obj.getTag().equals("MenueIcon")) {
							Base.getInstance().finish();
						}
					}
				}
			});
			LinearLayout body = new LinearLayout(context);
			body.setOrientation(LinearLayout.VERTICAL);
			LayoutParams body_params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// The top margin equals the header height, Axisc.scaleX(132), so the body starts just
			// below the header rather than under it.
			body_params.setMargins(0, Axisc.scaleX(132), 0, 0);
			view.addView(body, body_params);
  
			RelativeLayout selectedLayout = new RelativeLayout(context);
			// onClick matches this tag to open the device search screen.
			selectedLayout.setTag("selectedLayout");
			selectedLayout.setBackgroundColor(0xffffffff);
			LinearLayout.LayoutParams selectedLayout_params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Axisc.scaleX(160));
			body.addView(selectedLayout,selectedLayout_params);
			
			stv=new TextView(context);
			// setTextSize takes sp, so dividing the scaled pixel size by scaledDensity makes the
			// text come out at Axisc.scale(55) pixels.
			stv.setTextSize(Axisc.scale(55) / dm.scaledDensity);
			stv.setText("Select device");
			stv.setTextColor(0xff16168a);
			LayoutParams stv_params = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			stv_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			stv_params.setMargins(Axisc.scaleX(100), Axisc.scaleX(30), 0, 0);
			
			selectedLayout.addView(stv, stv_params);
			selectedLayout.setOnClickListener(this);
			
			
			RelativeLayout selectedLayout2 = new RelativeLayout(context);
			selectedLayout2.setBackgroundColor(0xfff5f5f5);
			LinearLayout.LayoutParams selectedLayout2_params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Axisc.scaleX(160));
			body.addView(selectedLayout2,selectedLayout2_params);
			
			TextView stv2=new TextView(context);
			stv2.setTextSize(Axisc.scale(55) / dm.scaledDensity);
			stv2.setText("ACTUATOR DIRECTION");
			stv2.setTextColor(0xff333333);
			LayoutParams stv2_params = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			stv2_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			stv2_params.setMargins(Axisc.scaleX(100), Axisc.scaleX(30), 0, 0);
			
			selectedLayout2.addView(stv2, stv2_params);
			// Four STileview rows are stacked under the direction label with the default layout
			// params of the vertical LinearLayout.
			STileview actuator1=new STileview(context);
			body.addView(actuator1);
			
			STileview actuator2=new STileview(context);
			body.addView(actuator2);
			
			STileview actuator3=new STileview(context);
			body.addView(actuator3);
			
			STileview actuator4=new STileview(context);
			body.addView(actuator4);
			
			
			
		}
		return view;
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs after onCreate, so stv already exists. When a name is cached, it replaces the
		// "Select device" prompt; otherwise the prompt stays.
		if (ACache.get(context).getAsString("last_connected_name") != null) {
			String name = ACache.get(context).getAsString("last_connected_name");
			stv.setText(name);
		}
	}
	
	@Override
	protected void onChange(String key, Object args) {
		
	}

	@Override
	protected String[] getObserverEventType() {
		// No event types are returned, and onChange ignores every notification.
		return null;
	}

	@Override
	public void onClick(View v) {
		
		// Only selectedLayout registers this listener, so its tag is the only one checked.
		if(v.getTag().toString().equals("selectedLayout")){
			UIHelper.toActivityCommon(context, BluetoothSearchActivity.class);
		}
	}
	

}
