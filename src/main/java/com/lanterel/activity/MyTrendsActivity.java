/*
 * Shows a user's activity on three swipeable pages, each a fragment built for the user id passed
 * in the intent. Tapping a row of tab labels switches pages, and a thin indicator bar under the
 * labels follows the swipe. onCreate binds the views, then initData fills the shared fragment
 * list, sets the adapter and page listener, and setModelClick wires the labels. The title depends
 * on whether the intent's user matches the user saved in preferences.
 */
package com.lanterel.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanterel.fragment.CollectFragment;
import com.lanterel.fragment.DriveFragment;
import com.lanterel.fragment.MyShowFragment;
import com.project.daydaycar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @类介绍：我的动态
 */
public class MyTrendsActivity extends FragmentActivity implements
		OnClickListener {
	private TextView mytrends_title;
	/** 指示线 */
	private TextView mytrends_indicateTv;
	private ViewPager viewPager;
	private List<Fragment> list;
	private String userid;
	private String myid;
	private LinearLayout modelLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mytrends_main);
		// Id of the user whose activity is shown; all three fragments are created with it.
		userid = getIntent().getStringExtra("username");
		SharedPreferences spf = this.getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		// Null when no user has been saved, in which case the comparison in initData fails and the
		// generic title is used.
		myid = spf.getString("username", null);
		viewPager = (ViewPager) findViewById(R.id.mytrends_viewPagerId);
		mytrends_indicateTv = (TextView) findViewById(R.id.mytrends_indicateTv);// 指示线

		modelLayout = (LinearLayout) findViewById(R.id.mytrends_modelLayout);// 点击之后变色导航条
		mytrends_title = (TextView) findViewById(R.id.mytrends_title);//标题
		findViewById(R.id.mytrends_backBtn).setOnClickListener(this);// 返回键
		initData();
		setModelClick();
	}

	private void initData() {
		if (userid.equals(myid)) {
			mytrends_title.setText("我的动态");
		} else {
			mytrends_title.setText("动态");
		}
		list = new ArrayList<Fragment>();
		list.add(new MyShowFragment(userid));
		list.add(new DriveFragment(this, userid));
		list.add(new CollectFragment(this, userid));
		// The adapter reads the list field on demand, so the list must be filled before this call.
		viewPager.setAdapter(new MyTrendsPagerAdapyer(
				getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Label colours change only here, on a page change, not when the screen first
				// opens.
				selectMode(arg0);
				
				DisplayMetrics outMetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mytrends_indicateTv
				.getLayoutParams();
				// Each tab gets a third of the screen, e.g. 1080 px gives 360; selecting page 2
				// puts the bar's left margin at 720.
				layoutParams.width = outMetrics.widthPixels / 3;
				layoutParams.setMargins(layoutParams.width * arg0, 0, 0, 0);
				mytrends_indicateTv.setLayoutParams(layoutParams);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int offset) {
				DisplayMetrics outMetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mytrends_indicateTv
						.getLayoutParams();
				layoutParams.width = outMetrics.widthPixels / 3;
				// arg0 is the page on the left and arg1 the fraction scrolled toward the next one.
				// The animation has zero duration and is cleared right after, so only the margin
				// set below actually moves the bar.
				TranslateAnimation translateAnimation = new TranslateAnimation(
						layoutParams.width * arg0, layoutParams.width
								* (arg0 + arg1), 0, 0);
				translateAnimation.setDuration(0);
				mytrends_indicateTv.startAnimation(translateAnimation);
				if (arg1 == 0) {
					layoutParams
							.setMargins(layoutParams.width * arg0, 0, 0, 0);
				} else {
					// E.g. width 360, page 0, offset 0.5 gives a margin of 180, halfway between
					// the first two tabs.
					layoutParams.setMargins(
							(int) (layoutParams.width * (arg0 + arg1)), 0, 0, 0);
				}
				mytrends_indicateTv.setLayoutParams(layoutParams);
				mytrends_indicateTv.clearAnimation();
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back button closes the screen.
		case R.id.mytrends_backBtn:
			finish();
			break;
		}

	}

	/**
	 * Serves fragments from the shared list by position; the page count equals the list size.
	 */
	class MyTrendsPagerAdapyer extends FragmentPagerAdapter {

		public MyTrendsPagerAdapyer(android.support.v4.app.FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public int getCount() {
			return list.size();
		}

	}
	
	/**
	 * 点击导航条切换页面
	 */
	private void setModelClick(){
		for (int i = 0; i < modelLayout.getChildCount(); i++) {
			final TextView textView = (TextView) modelLayout.getChildAt(i);
			// The tag stores the child index, which the listener reads back as the page number.
			// This relies on the children being TextViews in the same order as the pages.
			textView.setTag(i);
			textView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					int i = (Integer) arg0.getTag();
					viewPager.setCurrentItem(i);
				}
			});
		}
	}
		
	/**
	 * 设置文字颜色
	 * @param position
	 */
	private void selectMode(int position){
		for (int i = 0; i < modelLayout.getChildCount(); i++) {
			TextView textView = (TextView) modelLayout.getChildAt(i);
			// Resets every label to black, then colours only the selected one red.
			textView.setTextColor(Color.BLACK);
			if (i == position) {
				textView.setTextColor(Color.RED);
			}
		}
	}
	
	
}
