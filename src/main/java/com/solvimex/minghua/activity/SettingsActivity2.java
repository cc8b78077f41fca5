/*
 * Shows a scrollable list of six seat positions: CHAIR, LOVE_SEAT_LEFT, LOVE_SEAT_RIGHT,
 * SOFA_LEFT, SOFA_MID and SOFA_RIGHT. Each position gets a gray header tile with its name and a
 * white tile that shows the device stored for it. getView builds the twelve tiles once and tags
 * each white tile with its position key. onResume reads that key from ACache and fills in the
 * white tile. onClick maps a tapped white tile back to its header tile and calls jumptoselect with
 * the key.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvimex.minghua.Base;
import com.solvimex.minghua.factory.Axisc;
import com.solvimex.minghua.utils.ACache;
import com.solvimex.minghua.view.HeaderView;
import com.solvimex.minghua.view.STileview2;

public class SettingsActivity2 extends Base implements OnClickListener{
	
	private DisplayMetrics dm;
	private TextView stv;
	private  RelativeLayout view;
	/**
	 * These hold the raw cached values read in onResume, one per seat key; null means nothing is
	 * stored under that key.
	 */
	public String CHAIR_address;
	public String LOVE_SEAT_LEFT_address;
	public String LOVE_SEAT_RIGHT_address;
	public String SOFA_LEFT_address;
	public String SOFA_MID_address;
	public String SOFA_RIGHT_address;
	/**
	 * The odd-numbered tiles are the gray section headers, and each even-numbered tile is the
	 * white row for the header just above it.
	 */
	public STileview2 st1;
	public STileview2 st2;
	public STileview2 st3;
	public STileview2 st4;
	public STileview2 st5;
	public STileview2 st6;
	public STileview2 st7;
	public STileview2 st8;
	public STileview2 st9;
	public STileview2 st10;
	public STileview2 st11;
	public STileview2 st12;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View view = this.getView();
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
					
					if (!obj.getTag().equals("AddIcon")) {
						if (obj.getTag().equals("MenueIcon")) {
							Base.getInstance().finish();
						}
					}
				}
			});
			
			// The scroll container is offset by the header height, so the twelve tiles scroll
			// below the header without covering it.
			ScrollView scro=new ScrollView(context);
			LayoutParams scro_params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			scro_params.setMargins(0, Axisc.scaleX(132), 0, 0);
			view.addView(scro, scro_params);
			
			LinearLayout body = new LinearLayout(context);
			body.setOrientation(LinearLayout.VERTICAL);
			LayoutParams body_params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			scro.addView(body, body_params);
			// Each group: a header tile and a clickable tile showing the selected device
			 st1 = new STileview2(context,0xedededed);
			st1.settv("SINGLE");
			st1.settv2("");
			body.addView(st1);
			
		    st2 = new STileview2(context,0xffffffff);
			// The tag is both the ACache key read in onResume and the value onClick dispatches on,
			// so all of them must be spelled the same.
			st2.setTag("CHAIR");
			st2.setOnClickListener(this);
			body.addView(st2);
			
			st3= new STileview2(context,0xedededed);
			st3.settv("LOVE_SEAT_LEFT");
			st3.settv2("");
			body.addView(st3);
			
		    st4= new STileview2(context,0xffffffff);
			st4.setTag("LOVE_SEAT_LEFT");
			st4.setOnClickListener(this);
			body.addView(st4);
			
			st5= new STileview2(context,0xedededed);
			st5.settv("LOVE_SEAT_RIGHT");
			st5.settv2("");
			body.addView(st5);
			
		    st6= new STileview2(context,0xffffffff);
			st6.setTag("LOVE_SEAT_RIGHT");
			st6.setOnClickListener(this);
			body.addView(st6);
			
			st7= new STileview2(context,0xedededed);
			st7.settv("SOFA_LEFT");
			st7.settv2("");
			body.addView(st7);
			
		    st8= new STileview2(context,0xffffffff);
			st8.setTag("SOFA_LEFT");
			st8.setOnClickListener(this);
			body.addView(st8);
			
			st9= new STileview2(context,0xedededed);
			st9.settv("SOFA_MID");
			st9.settv2("");
			body.addView(st9);
			
		    st10= new STileview2(context,0xffffffff);
			st10.setTag("SOFA_MID");
			st10.setOnClickListener(this);
			body.addView(st10);
			
			st11= new STileview2(context,0xedededed);
			st11.settv("SOFA_RIGHT");
			st11.settv2("");
			body.addView(st11);
			
		    st12= new STileview2(context,0xffffffff);
			st12.setTag("SOFA_RIGHT");
			st12.setOnClickListener(this);
			body.addView(st12);
			
		}
		return view;
		
	}

	@Override
	protected void onResume() {
		super.onResume();
			// The keys are read again on every resume, so a choice made on the selection screen
			// appears once the user comes back here.
			CHAIR_address=ACache.get(context).getAsString("CHAIR");
			if(CHAIR_address==null){
				st2.settv("No Device Selected");
				
			}else{
				
				// A stored value must contain '*', and only the text between the first '*' and the
				// next one is shown. For example, "x*Chair 1" shows "Chair 1". settvcolor is
				// applied only to tiles that have a stored value.
				st2.settv(CHAIR_address.split("\\*")[1]);
				st2.settvcolor();

			}
			
			// The same pattern repeats for the other five keys, each one updating its own
			// even-numbered tile.
			LOVE_SEAT_LEFT_address=ACache.get(context).getAsString("LOVE_SEAT_LEFT");
			if(LOVE_SEAT_LEFT_address==null){
				st4.settv("No Device Selected");
				
			}else{
				
				st4.settv(LOVE_SEAT_LEFT_address.split("\\*")[1]);
				st4.settvcolor();

			}
			
			LOVE_SEAT_RIGHT_address=ACache.get(context).getAsString("LOVE_SEAT_RIGHT");
			if(LOVE_SEAT_RIGHT_address==null){
				st6.settv("No Device Selected");
				
			}else{
				
				st6.settv(LOVE_SEAT_RIGHT_address.split("\\*")[1]);
				st6.settvcolor();

			}
			
			SOFA_LEFT_address=ACache.get(context).getAsString("SOFA_LEFT");
			if(SOFA_LEFT_address==null){
				st8.settv("No Device Selected");
				
			}else{
				
				st8.settv(SOFA_LEFT_address.split("\\*")[1]);
				st8.settvcolor();

			}
			
			SOFA_MID_address=ACache.get(context).getAsString("SOFA_MID");
			if(SOFA_MID_address==null){
				st10.settv("No Device Selected");
				
			}else{
				
				st10.settv(SOFA_MID_address.split("\\*")[1]);
				st10.settvcolor();

			}
			
			SOFA_RIGHT_address=ACache.get(context).getAsString("SOFA_RIGHT");
			if(SOFA_RIGHT_address==null){
				st12.settv("No Device Selected");
				
			}else{
				
				st12.settv(SOFA_RIGHT_address.split("\\*")[1]);
				st12.settvcolor();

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
		
		// The tapped white tile's tag picks the key, but jumptoselect is called on the header tile
		// above it with that same key; any other tag does nothing.
		if(v.getTag().toString().equals("CHAIR")){
			st1.jumptoselect("CHAIR");
		}else if(v.getTag().toString().equals("LOVE_SEAT_LEFT")){
			st3.jumptoselect("LOVE_SEAT_LEFT");
		}else if(v.getTag().toString().equals("LOVE_SEAT_RIGHT")){
			st5.jumptoselect("LOVE_SEAT_RIGHT");
		}else if(v.getTag().toString().equals("SOFA_LEFT")){
			st7.jumptoselect("SOFA_LEFT");
		}else if(v.getTag().toString().equals("SOFA_MID")){
			st9.jumptoselect("SOFA_MID");
		}else if(v.getTag().toString().equals("SOFA_RIGHT")){
			st11.jumptoselect("SOFA_RIGHT");
		}
	}
	

}
