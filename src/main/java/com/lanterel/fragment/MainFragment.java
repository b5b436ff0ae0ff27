/*
 * Hosts three pages in a ViewPager (a ShowFragment, a DriveFragment and a CollectFragment), with a
 * row of tab labels in modelLayout and an indicator bar beneath them. Tapping a label or swiping
 * changes the page. onPageScrolled slides the indicator along with the swipe, and onPageSelected
 * colours the chosen label and snaps the indicator to its slot. The menu button opens or closes
 * the sliding menu held in sm.
 */
package com.lanterel.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lanterel.activity.MainActivity;
import com.project.daydaycar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragments take arguments in their constructors. The lint rule is suppressed because a
 * recreated instance loses them; it then takes the menu from MainActivity.
 */
@SuppressLint("ValidFragment")
public class MainFragment extends Fragment implements View.OnClickListener {
	public MainFragment() {

	}

	public MainFragment(SlidingMenu sm) {
		this.sm = sm;
	}

	/**
	 * index picks the page shown first; setCurrentItem applies it at the end of onCreateView.
	 */
	public MainFragment(SlidingMenu sm, int index) {
		this.sm = sm;
		this.index = index;
		Log.i("主界面跳转检测", "MainFragment的构造方法" + index);
	}

	private int index = 0;

	private List<Fragment> fragments;

	private ViewPager viewPager;

	private SlidingMenu sm; // 左侧滑动菜单

	private TextView menuBtn; // 展开菜单按钮

	private TextView indicateTv;// 指示器控件

	private LinearLayout modelLayout;// 整个模块布局

	private Button searchBtn; // 搜索按钮

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_layout, null);
		viewPager = (ViewPager) view.findViewById(R.id.viewPagerId);
		indicateTv = (TextView) view.findViewById(R.id.main_indicateTv);
		modelLayout = (LinearLayout) view.findViewById(R.id.modelLayout);
		menuBtn = (TextView) view.findViewById(R.id.main_leftMenuId);
		searchBtn = (Button) view.findViewById(R.id.main_SearchId);
		// When no menu was passed in, as with the no-argument constructor, the activity's static
		// slidingMenu is used instead.
		if (sm == null) {
			sm = MainActivity.slidingMenu;
		}
		initFragment();
		menuBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		// A limit of 3 is at least the page count minus one, so all three child fragments stay
		// alive while swiping.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 设置选中模块的文字颜色
				selectMode(position);
				// 获取图片指示器的长度
				DisplayMetrics outMetrics = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay()
						.getMetrics(outMetrics);
				LinearLayout.LayoutParams indicateParams = (LinearLayout.LayoutParams) indicateTv
						.getLayoutParams();
				// The bar is one third of the screen width, one slot per tab; on a 1080-pixel
				// screen it is 360 wide, and page 2 puts it at margin 720.
				indicateParams.width = outMetrics.widthPixels / 3;
				// 设置图片指示器的位置
				indicateParams.setMargins(indicateParams.width * position, 0,
						0, 0);
				indicateTv.setLayoutParams(indicateParams);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				DisplayMetrics outMetrics = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay()
						.getMetrics(outMetrics);
				LinearLayout.LayoutParams indicateParams = (LinearLayout.LayoutParams) indicateTv
						.getLayoutParams();
				indicateParams.width = outMetrics.widthPixels / 3;
				TranslateAnimation animation = new TranslateAnimation(
						indicateParams.width * position, indicateParams.width
								* (position + positionOffset), 0, 0);
				animation.setDuration(0);
				indicateTv.startAnimation(animation);
				if (positionOffset == 0) {
					indicateParams.setMargins(indicateParams.width * position,
							0, 0, 0);
				} else {
					// Mid-swipe the margin follows the swipe fraction: leaving page 0 at offset
					// 0.5 on a 1080-pixel screen gives 360 × 0.5 = 180.
					indicateParams.setMargins((int) (indicateParams.width
							* (position + positionOffset)), 0, 0, 0);
				}
				indicateTv.setLayoutParams(indicateParams);
				// The zero-length animation is cleared straight away, so the visible position
				// comes from the margin just set.
				indicateTv.clearAnimation();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		viewPager.setCurrentItem(index);

		setModelClick();
		return view;
	}

	/**
	 * 初始化三个界面
	 * */
	private void initFragment() {
		fragments = new ArrayList<Fragment>();
		ShowFragment sf = new ShowFragment(getActivity());
		// Both child lists are given an empty userid, which they send to the server as USERNAME.
		DriveFragment df = new DriveFragment(getActivity(), "");
		CollectFragment cf = new CollectFragment(getActivity(), "");
		fragments.add(sf);
		fragments.add(df);
		fragments.add(cf);
		// The child fragment manager is used because these pages live inside this fragment rather
		// than directly in the activity.
		viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
	}

	private void setModelClick() {
		for (int i = 0; i < modelLayout.getChildCount(); i++) {
			TextView textView = (TextView) modelLayout.getChildAt(i);
			// Each label's tag is its child index, which becomes the page number, so the children
			// must be TextViews placed in page order.
			textView.setTag(i);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					viewPager.setCurrentItem(index);
				}
			});
		}
	}

	private void selectMode(int position) {
		for (int i = 0; i < modelLayout.getChildCount(); i++) {
			TextView textView = (TextView) modelLayout.getChildAt(i);
			// Every label is reset to black and only the one at position turns red, so exactly one
			// label is highlighted.
			textView.setTextColor(0xff000000);
			if (i == position) {
				textView.setTextColor(0xffff0000);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the menu button is handled here; if the menu is open, toggle closes it, otherwise
		// showMenu opens it.
		case R.id.main_leftMenuId:
			// sm comes from the constructor, or for a fragment the system rebuilt, from MainActivity.
			if (sm.isMenuShowing()) {
				sm.toggle();
			} else {
				sm.showMenu();
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public class ViewPagerAdapter extends FragmentPagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instances built in initFragment rather than creating new ones.
			return fragments.get(position);
		}

	}

}
