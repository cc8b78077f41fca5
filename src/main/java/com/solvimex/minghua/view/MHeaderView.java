/*
 * Builds a fixed-height header in code from three images: a back drawable at the left, a title
 * image in the centre and a settings drawable at the right, each sized with Axisc.scaleX. All
 * three report clicks to the single OnBackClickListener, so the listener must check the view's
 * tag, "left", "middle" or "right", to know which was pressed. setTitle swaps the centre image
 * after construction.
 */
package com.solvimex.minghua.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvimex.minghua.R.R;
import com.solvimex.minghua.factory.Axisc;

public class MHeaderView extends RelativeLayout {

	/**
	 * Called for a click on any of the three images, not only the left one.
	 */
	public interface OnBackClickListener {
		public void OnBackClick(View v);
	}

	private OnBackClickListener onBackClickListener;
	private ImageView left, middle, right;

	public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
		this.onBackClickListener = onBackClickListener;
	}

	public MHeaderView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Must run once, from the constructor; setTitle relies on middle being created here.
	 */
	public void init(Context context) {

		super.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Axisc.scaleX(132)));

		left = new ImageView(context);
		left.setTag("left");
		left.setBackgroundResource(R.drawable.back);
		LayoutParams left_params = new LayoutParams(Axisc.scaleX(142), Axisc.scaleX(78));
		left_params.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
		left_params.setMargins(Axisc.scaleX(50), 0, 0, 0);
		super.addView(left, left_params);
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onBackClickListener != null) {
					onBackClickListener.OnBackClick(v);
				}
			}
		});

		middle = new ImageView(context);
		middle.setTag("middle");
		middle.setBackgroundResource(R.drawable.imgpositions);
		LayoutParams middle_params = new LayoutParams(Axisc.scaleX(480), Axisc.scaleX(50));
		middle_params.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
		super.addView(middle, middle_params);
		middle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onBackClickListener != null) {
					onBackClickListener.OnBackClick(v);
				}
			}
		});

		right = new ImageView(context);
		right.setTag("right");
		right.setBackgroundResource(R.drawable.settings);
		LayoutParams right_params = new LayoutParams(Axisc.scaleX(124), Axisc.scaleX(91));
		right_params.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
		right_params.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		right_params.setMargins(0, 0, Axisc.scaleX(50), 0);
		super.addView(right, right_params);
		right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onBackClickListener != null) {
					onBackClickListener.OnBackClick(v);
				}
			}
		});

	}
	
	/**
	 * Takes a drawable resource id and sets it as the centre image's background, so it is
	 * stretched to the scaleX(480) by scaleX(50) box.
	 */
	public void setTitle(int resource){
		middle.setBackgroundResource(resource);
	}

}
