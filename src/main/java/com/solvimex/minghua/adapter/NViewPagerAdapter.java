/*
 * Serves a ViewPager from a list of ready-made views. instantiateItem adds the view at a position
 * to the container and returns that view as the page key, which lets isViewFromObject compare by
 * identity. destroyItem removes the view again.
 */
package com.solvimex.minghua.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class NViewPagerAdapter extends PagerAdapter {

	private ArrayList<View> viewList;

	public NViewPagerAdapter(ArrayList<View> viewList) {
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = viewList.get(position);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
