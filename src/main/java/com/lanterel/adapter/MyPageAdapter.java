/*
 * Pages a caller-supplied list of ready-made Views in a ViewPager. getItemPosition returns
 * POSITION_NONE, so after setListViews and notifyDataSetChanged the pager destroys and re-adds
 * every page instead of keeping stale ones.
 */
package com.lanterel.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 图片浏览的ViewPager适配器，数据变化后重建所有页面
 */
public class MyPageAdapter extends PagerAdapter {
	private List<View> listViews;

	public MyPageAdapter(List<View> listViews) {
		this.listViews = listViews;
	}

	public void setListViews(List<View> listViews) {
		this.listViews = listViews;
	}

	@Override
	public int getCount() {
		// A null list yields zero pages instead of throwing.
		return listViews == null ? 0 : listViews.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = listViews.get(position);
		// A View can have only one parent. One still attached elsewhere is detached first, or
		// addView throws IllegalStateException.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key returned by instantiateItem is the View itself, so identity comparison is
		// enough.
		return view == object;
	}
}
