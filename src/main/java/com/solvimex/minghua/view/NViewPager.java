package com.solvimex.minghua.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off; the pages still change through setCurrentItem.
 */
public class NViewPager extends ViewPager {

	private boolean noScroll = false;

	public NViewPager(Context context) {
		super(context);
		// A FragmentPagerAdapter adds its fragments to the pager by id.
		setId(generateViewId());
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !noScroll && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !noScroll && super.onInterceptTouchEvent(ev);
	}
}
