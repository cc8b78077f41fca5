/*
 * Builds a screen of image buttons entirely in code, inside a RelativeLayout that is created once
 * and reused on later onCreateView calls. newInstance stores an index and an MC value in the
 * fragment arguments, and onCreateView reads them back on the first call. getNView then stacks
 * three regions from the top: a background image panel, a middle region whose content depends on
 * MC, and a bottom row of buttons. For MC of 2 or 3 the middle holds two fixed rows of three
 * buttons; for 4 it holds a two-page NViewPager between prev and next buttons that onClick turns
 * into page changes; any other MC leaves it empty. The nested MyTouchListener asks a MainActivity
 * to connect over Bluetooth when a touch starts and its service is absent or not discovering.
 */
package com.solvimex.minghua.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.solvimex.minghua.R.R;
import com.solvimex.minghua.activity.MainActivity;
import com.solvimex.minghua.adapter.NViewPagerAdapter;
import com.solvimex.minghua.factory.Axisc;
import com.solvimex.minghua.utils.L;
import com.solvimex.minghua.view.NViewPager;
import com.solvimex.minghua.view.ViewPagerScroller;

import java.util.ArrayList;

/**
 * Acts as its own click listener, and only the two arrow buttons of the MC == 4 layout are
 * registered with it.
 */
public class PositionsFragment extends BaseFragment implements View.OnClickListener
{
	/**
	 * Argument keys written by newInstance and read back in onCreateView; the two must stay in
	 * step.
	 */
	private static final String FRAGMENT_INDEX = "fragment_index";
	private static final String FRAGMENT_MC = "FRAGMENT_MC";
	/**
	 * Stays -1 when the fragment has no arguments, which is what DataLoad then logs.
	 */
	private int mCurIndex = -1;
	private DisplayMetrics dm;
	/**
	 * The root layout; besides holding the screen it marks whether the views were already built,
	 * so a later onCreateView returns it instead of building a second tree.
	 */
	private RelativeLayout view;
	private ArrayList<View> Dots = new ArrayList<View>();
	private ArrayList<Fragment> fragmentList;
	private NViewPager pager;
	/**
	 * Picks the middle-region layout in createRl1; -1, or any value other than 2, 3 or 4, selects
	 * no branch and leaves that region empty.
	 */
	private int MC = -1;

	/**
	 * Keeps both values in the arguments Bundle rather than in fields, so a fragment re-created by
	 * the framework can still read them in onCreateView.
	 */
	public static PositionsFragment newInstance(int index, int MC)
	{
		Bundle args = new Bundle();
		args.putInt(FRAGMENT_INDEX, index);
		args.putInt(FRAGMENT_MC, MC);
		PositionsFragment fragment = new PositionsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// Everything inside runs only on the first call; later calls skip straight to returning
		// the existing root.
		if (view == null)
		{
			Bundle bundle = getArguments();
			if (bundle != null)
			{
				// Bundle.getInt yields 0 for a missing key, so a fragment not made by newInstance
				// but given other arguments ends up with MC 0 and an empty middle region.
				mCurIndex = bundle.getInt(FRAGMENT_INDEX);
				MC = bundle.getInt(FRAGMENT_MC);
				L.e("MC======================", MC + "");
			}
			// Relies on the inherited context being set by this point, since every view in the
			// screen is created from it.
			view = new RelativeLayout(context);
			// The order matters: MC must be read before getNView, because createRl1 branches on
			// it, and setPrepared runs before DataLoad, whose canDataLoad check comes from
			// BaseFragment.
			getNView();
			setPrepared();
			DataLoad();
		}

		return view;
	}

	/**
	 * Positions the three regions with fixed top margins, all passed through Axisc.scaleX: the
	 * image spans 100 to 668 (100 + 568), the middle 710 to 1130 (710 + 420) and the bottom 1180
	 * to 1377 (1180 + 197), so the regions never overlap and leave gaps of 42 and 50 units.
	 * Returns the same root it fills.
	 */
	public View getNView()
	{
		dm = view.getResources().getDisplayMetrics();
		view.setBackgroundColor(0xFFFFFF);
		/********************* 上面图片 ********************/
		RelativeLayout show = new RelativeLayout(context);
		// The panel has a fixed width of 786 and is centred horizontally, so it does not stretch
		// with the screen.
		show.setBackgroundResource(R.drawable.img_bgview);
		RelativeLayout.LayoutParams show_params = new RelativeLayout.LayoutParams(Axisc.scaleX(786), Axisc.scaleX(568));
		show_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		show_params.setMargins(0, Axisc.scaleX(100), 0, 0);
		view.addView(show, show_params);

		/********************* 中间按钮 ********************/
		RelativeLayout rl1 = new RelativeLayout(context);
		// Full width and 420 tall; createRl1 fills it according to MC.
		RelativeLayout.LayoutParams rl1_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Axisc.scaleX(420));
		rl1_params.setMargins(0, Axisc.scaleX(710), 0, 0);
		view.addView(rl1, rl1_params);
		createRl1(rl1);

		/********************* 底部5个按钮 ********************/
		RelativeLayout rl2 = new RelativeLayout(context);
		// Full width and 197 tall, which matches the height of the centre button that createRl2
		// places in it.
		RelativeLayout.LayoutParams rl2_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Axisc.scaleX(197));
		rl2_params.setMargins(0, Axisc.scaleX(1180), 0, 0);
		view.addView(rl2, rl2_params);
		createRl2(rl2);
		return view;
	}

	/**
	 * The first two branches differ only in the right-hand button of each row, unio for MC 2 and
	 * head for MC 3; the third builds the pager instead.
	 */
	private void createRl1(RelativeLayout rl1)
	{
		if (MC == 2)
		{
			// Two rows of 210 each, one aligned to the top and one to the bottom, exactly fill the
			// 420-tall region, and each 197-tall button sits at the top or bottom edge of its row.
			rl1.setPadding(Axisc.scaleX(140), 0, Axisc.scaleX(140), 0);
			RelativeLayout rl_up = new RelativeLayout(context);
			RelativeLayout.LayoutParams rl_up_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Axisc.scaleX(210));
			rl_up_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			rl1.addView(rl_up, rl_up_params);
			// Within each row the three buttons are 231 wide and placed by left, centre and right
			// rules, so the padding of 140 on both sides sets how far the outer buttons sit from
			// the screen edges.
			ImageButton btn_back_up = new ImageButton(context);
			btn_back_up.setBackgroundResource(R.drawable.btn_back_up_selector);
			RelativeLayout.LayoutParams btn_back_up_params = new RelativeLayout.LayoutParams(Axisc.scaleX(231), Axisc.scaleX(197));
			btn_back_up_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			btn_back_up_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			rl_up.addView(btn_back_up, btn_back_up_params);

			ImageButton btn_foot_up = new ImageButton(context);
			btn_foot_up.setBackgroundResource(R.drawable.btn_foot_up_selector);
			RelativeLayout.LayoutParams btn_foot_up_params = new RelativeLayout.LayoutParams(Axisc.scaleX(231), Axisc.scaleX(197));
			btn_foot_up_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			btn_foot_up_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			rl_up.addView(btn_foot_up, btn_foot_up_params);

			ImageButton btn_unio_up = new ImageButton(context);
			btn_unio_up.setBackgroundResource(R.drawable.btn_unio_up_selector);
			RelativeLayout.LayoutParams btn_unio_up_params = new RelativeLayout.LayoutParams(Axisc.scaleX(231), Axisc.scaleX(197));
			btn_unio_up_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			btn_unio_up_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			rl_up.addView(btn_unio_up, btn_unio_up_params);

			// Mirrors the upper row, with buttons aligned to the bottom edge instead of the top.
			RelativeLayout rl_down = new RelativeLayout(context);
			RelativeLayout.LayoutParams rl_down_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Axisc.scaleX(210));
			rl_down_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			rl1.addView(rl_down, rl_down_params);

			ImageButton btn_back_down = new ImageButton(context);
			btn_back_down.setBackgroundResource(R.drawable.btn_back_down_selector);
			RelativeLayout.LayoutParams btn_back_down_params = new RelativeLayout.LayoutParams(Axisc.scaleX(231), Axisc.scaleX(197));
			btn_back_down_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			btn_back_down_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			rl_down.addView(btn_back_down, btn_back_down_params);

			ImageButton btn_foot_down = new ImageButton(context);
			btn_foot_down.setBackgroundResource(R.drawable.btn_foot_down_selector);
			RelativeLayout.LayoutParams btn_foot_down_params = new RelativeLayout.LayoutParams(Axisc.scaleX(231), Axisc.scaleX(197));
			btn_foot_down_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			btn_foot_down_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			rl_down.addView(btn_foot_down, btn_foot_down_params);

			ImageButton btn_unio_down = new ImageButton(context);
			btn_unio_down.setBackgroundResource(R.drawable.btn_unio_down_selector);
			RelativeLayout.LayoutParams btn_unio_down_params = new RelativeLayout.LayoutParams(Axisc.scaleX(231), Axisc.scaleX(197));
			btn_unio_down_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			btn_unio_down_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			rl_down.addView(btn_unio_down, btn_unio_down_params);
		} else if (MC == 3)
		{
			// Same padding and two-row layout as the MC == 2 branch.
			rl1.setPadding(Axisc.scaleX(140), 0, Axisc.scaleX(140), 0);
			RelativeLayout rl_up = new RelativeLayout(context);
			RelativeLayout.LayoutParams rl_up_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Axisc.scaleX(210));
			rl_up_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			rl1.addView(rl_up, rl_up_params);
			ImageButton btn_back_up = new ImageButton(context);
			btn_back_up.setBackgroundResource(R.drawable.btn_back_up_selector);
			RelativeLayout.LayoutParams btn_back_up_params = new RelativeLayout.LayoutParams(Axisc.scaleX(231), Axisc.scaleX(197));
			btn_back_up_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			btn_back_up_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			rl_up.addView(btn_back_up, btn_back_up_params);

			ImageButton btn_foot_up = new ImageButton(context);
			btn_foot_up.setBackgroundResource(R.drawable.btn_foot_up_selector);
			RelativeLayout.LayoutParams btn_foot_up_params = new RelativeLayout.LayoutParams(Axisc.scaleX(231), Axisc.scaleX(197));
			btn_foot_up_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			btn_foot_up_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			rl_up.addView(btn_foot_up, btn_foot_up_params);

			// Takes the place that btn_unio_up holds in the MC == 2 layout.
			ImageButton btn_head_up = new ImageButton(context);
			btn_head_up.setBackgroundResource(R.drawable.btn_head_up_selector);
			RelativeLayout.LayoutParams btn_head_up_params = new RelativeLayout.LayoutParams(Axisc.scaleX(231), Axisc.scaleX(197));
			btn_head_up_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			btn_head_up_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			rl_up.addView(btn_head_up, btn_head_up_params);

			RelativeLayout rl_down = new RelativeLayout(context);
			RelativeLayout.LayoutParams rl_down_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Axisc.scaleX(210));
			rl_down_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			rl1.addView(rl_down, rl_down_params);

			ImageButton btn_back_down = new ImageButton(context);
			btn_back_down.setBackgroundResource(R.drawable.btn_back_down_selector);
			RelativeLayout.LayoutParams btn_back_down_params = new RelativeLayout.LayoutParams(Axisc.scaleX(231), Axisc.scaleX(197));
			btn_back_down_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			btn_back_down_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			rl_down.addView(btn_back_down, btn_back_down_params);

			ImageButton btn_foot_down = new ImageButton(context);
			btn_foot_down.setBackgroundResource(R.drawable.btn_foot_down_selector);
			RelativeLayout.LayoutParams btn_foot_down_params = new RelativeLayout.LayoutParams(Axisc.scaleX(231), Axisc.scaleX(197));
			btn_foot_down_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			btn_foot_down_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			rl_down.addView(btn_foot_down, btn_foot_down_params);

			// Takes the place that btn_unio_down holds in the MC == 2 layout.
			ImageButton btn_head_down = new ImageButton(context);
			btn_head_down.setBackgroundResource(R.drawable.btn_head_down_selector);
			RelativeLayout.LayoutParams btn_head_down_params = new RelativeLayout.LayoutParams(Axisc.scaleX(231), Axisc.scaleX(197));
			btn_head_down_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			btn_head_down_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			rl_down.addView(btn_head_down, btn_head_down_params);
		} else if (MC == 4)
		{
			// Narrower padding than the other branches, leaving room for the arrows on both sides
			// of the pager.
			rl1.setPadding(Axisc.scaleX(120), 0, Axisc.scaleX(120), 0);
			ImageButton btn_prev = new ImageButton(context);
			// onClick compares this tag by string, so the text here and the text there must match
			// exactly; a change to only one breaks the page switch.
			btn_prev.setTag("btn_prev");
			btn_prev.setBackgroundResource(R.drawable.btn_prev);
			// 44 wide by 140 tall, pinned to the left edge and centred vertically in the 420-tall
			// region.
			RelativeLayout.LayoutParams btn_prev_params = new RelativeLayout.LayoutParams(Axisc.scaleX(44), Axisc.scaleX(140));
			btn_prev_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			btn_prev_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			rl1.addView(btn_prev, btn_prev_params);
			btn_prev.setOnClickListener(this);

			ImageButton btn_next = new ImageButton(context);
			btn_next.setTag("btn_next");
			btn_next.setBackgroundResource(R.drawable.btn_next);
			RelativeLayout.LayoutParams btn_next_params = new RelativeLayout.LayoutParams(Axisc.scaleX(44), Axisc.scaleX(140));
			btn_next_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			btn_next_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			rl1.addView(btn_next, btn_next_params);
			btn_next.setOnClickListener(this);

			// Stored in a field because onClick needs it later to change pages.
			pager = new NViewPager(context);
			pager.setNoScroll(false);
			pager.setBackgroundColor(0xEEEEEE);
			pager.setVerticalScrollBarEnabled(false);
			pager.setVerticalFadingEdgeEnabled(false);
			// With only two pages, this turns off the edge effect when swiping past either end.
			pager.setOverScrollMode(RelativeLayout.OVER_SCROLL_NEVER);
			// 620 wide and as tall as the region, centred, so it sits between the two arrows.
			RelativeLayout.LayoutParams pager_params = new RelativeLayout.LayoutParams(Axisc.scaleX(620), Axisc.scaleX(420));
			pager_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			rl1.addView(pager, pager_params);
			// The pages must be built before the adapter is created, since the adapter takes this
			// list in its constructor.
			ArrayList<View> ViewList = new ArrayList<View>();
			createViewpager(ViewList);

			NViewPagerAdapter pagerAdapter = new NViewPagerAdapter(ViewList);
			pager.setAdapter(pagerAdapter);

			// Installs a scroller with a duration of 1000 on the pager, so the animated page
			// changes that onClick requests use it rather than the default.
			ViewPagerScroller scroller = new ViewPagerScroller(context);
			scroller.setScrollDuration(1000);
			scroller.initViewPagerScroll(pager);
		}
	}

	/**
	 * Appends exactly two pages, and their order matters because onClick jumps to index 0 and
	 * index 1. Each page is a 2x2 grid of 231x197 buttons: up buttons on top, down buttons at the
	 * bottom, the left pair inset 30 from the left edge and the right pair 30 from the right.
	 */
	private void createViewpager(ArrayList<View> ViewList)
	{
		RelativeLayout firstView = new RelativeLayout(context);
		ViewList.add(firstView);

		// The first page holds the back pair on the left and the foot pair on the right.
		ImageButton btn_back_up = new ImageButton(context);
		btn_back_up.setBackgroundResource(R.drawable.btn_back_up_selector);
		RelativeLayout.LayoutParams btn_back_up_params = new RelativeLayout.LayoutParams(Axisc.scaleX(231), Axisc.scaleX(197));
		btn_back_up_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		btn_back_up_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		btn_back_up_params.setMargins(Axisc.scaleX(30), 0, 0, 0);
		firstView.addView(btn_back_up, btn_back_up_params);

		ImageButton btn_back_down = new ImageButton(context);
		btn_back_down.setBackgroundResource(R.drawable.btn_back_down_selector);
		RelativeLayout.LayoutParams btn_back_down_params = new RelativeLayout.LayoutParams(Axisc.scaleX(231), Axisc.scaleX(197));
		btn_back_down_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		btn_back_down_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		btn_back_down_params.setMargins(Axisc.scaleX(30), 0, 0, 0);
		firstView.addView(btn_back_down, btn_back_down_params);

		ImageButton btn_foot_up = new ImageButton(context);
		btn_foot_up.setBackgroundResource(R.drawable.btn_foot_up_selector);
		RelativeLayout.LayoutParams btn_foot_up_params = new RelativeLayout.LayoutParams(Axisc.scaleX(231), Axisc.scaleX(197));
		btn_foot_up_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		btn_foot_up_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		btn_foot_up_params.setMargins(0, 0, Axisc.scaleX(30), 0);
		firstView.addView(btn_foot_up, btn_foot_up_params);

		ImageButton btn_foot_down = new ImageButton(context);
		btn_foot_down.setBackgroundResource(R.drawable.btn_foot_down_selector);
		RelativeLayout.LayoutParams btn_foot_down_params = new RelativeLayout.LayoutParams(Axisc.scaleX(231), Axisc.scaleX(197));
		btn_foot_down_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		btn_foot_down_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		btn_foot_down_params.setMargins(0, 0, Axisc.scaleX(30), 0);
		firstView.addView(btn_foot_down, btn_foot_down_params);

		// The second page holds the head pair on the left and the lumbar pair on the right.
		RelativeLayout secondView = new RelativeLayout(context);
		ViewList.add(secondView);

		ImageButton btn_head_up = new ImageButton(context);
		btn_head_up.setBackgroundResource(R.drawable.btn_head_up_selector);
		RelativeLayout.LayoutParams btn_head_up_params = new RelativeLayout.LayoutParams(Axisc.scaleX(231), Axisc.scaleX(197));
		btn_head_up_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		btn_head_up_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		btn_head_up_params.setMargins(Axisc.scaleX(30), 0, 0, 0);
		secondView.addView(btn_head_up, btn_head_up_params);

		ImageButton btn_head_down = new ImageButton(context);
		btn_head_down.setBackgroundResource(R.drawable.btn_head_down_selector);
		RelativeLayout.LayoutParams btn_head_down_params = new RelativeLayout.LayoutParams(Axisc.scaleX(231), Axisc.scaleX(197));
		btn_head_down_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		btn_head_down_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		btn_head_down_params.setMargins(Axisc.scaleX(30), 0, 0, 0);
		secondView.addView(btn_head_down, btn_head_down_params);

		ImageButton btn_lumbar_up = new ImageButton(context);
		btn_lumbar_up.setBackgroundResource(R.drawable.btn_lumbar_up_selector);
		RelativeLayout.LayoutParams btn_lumbar_up_params = new RelativeLayout.LayoutParams(Axisc.scaleX(231), Axisc.scaleX(197));
		btn_lumbar_up_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		btn_lumbar_up_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		btn_lumbar_up_params.setMargins(0, 0, Axisc.scaleX(30), 0);
		secondView.addView(btn_lumbar_up, btn_lumbar_up_params);

		ImageButton btn_lumbar_down = new ImageButton(context);
		btn_lumbar_down.setBackgroundResource(R.drawable.btn_lumbar_down_selector);
		RelativeLayout.LayoutParams btn_lumbar_down_params = new RelativeLayout.LayoutParams(Axisc.scaleX(231), Axisc.scaleX(197));
		btn_lumbar_down_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		btn_lumbar_down_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		btn_lumbar_down_params.setMargins(0, 0, Axisc.scaleX(30), 0);
		secondView.addView(btn_lumbar_down, btn_lumbar_down_params);
	}

	/**
	 * Puts a 231x197 light button in the centre and four 231x87 buttons in the corners: zg above
	 * flat on the left, memory A above memory B on the right. Two 87-tall buttons total 174 in the
	 * 197-tall region, leaving a 23-unit gap between each pair.
	 */
	private void createRl2(RelativeLayout rl2)
	{
		rl2.setPadding(Axisc.scaleX(140), 0, Axisc.scaleX(140), 0);
		ImageButton btn_light = new ImageButton(context);
		btn_light.setBackgroundResource(R.drawable.btn_light_selector);
		RelativeLayout.LayoutParams btn_light_params = new RelativeLayout.LayoutParams(Axisc.scaleX(231), Axisc.scaleX(197));
		btn_light_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		rl2.addView(btn_light, btn_light_params);

		ImageButton btn_zg = new ImageButton(context);
		btn_zg.setBackgroundResource(R.drawable.btn_zg_selector);
		RelativeLayout.LayoutParams btn_zg_params = new RelativeLayout.LayoutParams(Axisc.scaleX(231), Axisc.scaleX(87));
		btn_zg_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		btn_zg_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		rl2.addView(btn_zg, btn_zg_params);

		ImageButton btn_flat = new ImageButton(context);
		btn_flat.setBackgroundResource(R.drawable.btn_flat_selector);
		RelativeLayout.LayoutParams btn_flat_params = new RelativeLayout.LayoutParams(Axisc.scaleX(231), Axisc.scaleX(87));
		btn_flat_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		btn_flat_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		rl2.addView(btn_flat, btn_flat_params);

		ImageButton btn_ma = new ImageButton(context);
		btn_ma.setBackgroundResource(R.drawable.btn_memory_a_selector);
		RelativeLayout.LayoutParams btn_ma_params = new RelativeLayout.LayoutParams(Axisc.scaleX(231), Axisc.scaleX(87));
		btn_ma_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		btn_ma_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		rl2.addView(btn_ma, btn_ma_params);

		ImageButton btn_mb = new ImageButton(context);
		btn_mb.setBackgroundResource(R.drawable.btn_memory_b_selector);
		RelativeLayout.LayoutParams btn_mb_params = new RelativeLayout.LayoutParams(Axisc.scaleX(231), Axisc.scaleX(87));
		btn_mb_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		btn_mb_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		rl2.addView(btn_mb, btn_mb_params);
	}

	/**
	 * Returns null, so this fragment names no event types; how the null is handled is up to
	 * BaseFragment.
	 */
	@Override
	protected String[] getObserverEventType()
	{
		return null;
	}

	/**
	 * Ignores every event type and payload it receives.
	 */
	@Override
	protected void onChange(String eventType, Object object)
	{

	}

	/**
	 * Returns early while the inherited canDataLoad check fails; otherwise it sets the inherited
	 * mHasLoadedOnce flag and logs the index. It loads nothing else.
	 */
	@Override
	protected void DataLoad()
	{
		if (!canDataLoad())
		{
			return;
		}
		mHasLoadedOnce = true;
		Log.e("=====", mCurIndex + "");
	}

	/**
	 * An inner, non-static class, so each instance also keeps a reference to the enclosing
	 * fragment as well as to the MainActivity passed in.
	 */
	public class MyTouchListener implements View.OnTouchListener
	{
		public MainActivity mainActivity;

		public MyTouchListener(MainActivity mainActivity)
		{
			this.mainActivity = mainActivity;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{

			// Acts only when the activity has no service or the service is not discovering, so
			// touches made during discovery do not request another connection.
			if (mainActivity.getmBluetoothLeService() == null || !mainActivity.getmBluetoothLeService().isDiscoverying)
			{
				// Only a press starts the connection attempt; moves and releases within the same
				// gesture do not trigger it again.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					mainActivity.autoConnectedBluetooth();
				}
				if (mainActivity.ismConnected() && mainActivity.isInit() || event.getAction() == MotionEvent.ACTION_UP)
				{
				}
			}
			// Returning true on every path consumes each event, so the touched view does not also
			// process it through its own touch handling.
			return true;
		}

	}

	/**
	 * Reads the tag of the clicked view, so it depends on every view it is registered on having a
	 * tag. The mapping is absolute, not relative: prev always goes to page 0 and next to page 1,
	 * and the second argument asks for an animated change that uses the scroller installed in
	 * createRl1.
	 */
	@Override
	public void onClick(View v)
	{
		if (v.getTag().toString().equals("btn_prev"))
		{
			pager.setCurrentItem(0, true);
		} else if (v.getTag().toString().equals("btn_next"))
		{
			pager.setCurrentItem(1, true);
		}
	}
}
