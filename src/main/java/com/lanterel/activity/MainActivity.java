/*
 * Hosts the app's main content behind a left sliding menu and a publish wheel that can be toggled.
 * onCreate inflates menu_layout, registers this activity as the click listener for every id in
 * MENU_IDS, attaches the SlidingMenu and adds MainFragment. Menu taps either switch between the
 * home and nearby fragments through showFragment or start other screens. The static slidingMenu,
 * index and isPop fields are shared with other classes (PublishPrintDetailActivity clears isPop),
 * and isPop must stay in step with wheelFragment.
 */
package com.lanterel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lanterel.fragment.MainFragment;
import com.lanterel.fragment.NearbyFragment;
import com.lanterel.fragment.WheelFragment;
import com.lanterel.utils.Constants;
import com.project.daydaycar.R;

/** 主界面：左侧滑动菜单、首页/附近、发布转盘 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Static and replaced each time onCreate runs, so it refers to the most recently created
	 * instance's menu.
	 */
	public static SlidingMenu slidingMenu;
	/**
	 * Starting tab for MainFragment, taken from the "main_index" extra, default 0.
	 */
	public static int index;
	/** 发布转盘是否弹出 */
	public static boolean isPop;
	/**
	 * Each id must exist in menu_layout; a missing one makes findViewById return null and the
	 * setOnClickListener call in onCreate throw.
	 */
	private static final int[] MENU_IDS = { R.id.menu_homeId, R.id.menu_nearbyId, R.id.menu_friendsId,
			R.id.menu_trendsId, R.id.menu_personId, R.id.menu_passwordId, R.id.menu_feedbackId,
			R.id.menu_aboutId, R.id.menu_logoutId };
	private SharedPreferences sf;
	private Fragment mainFragment, nearbyFragment, current;
	private WheelFragment wheelFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_activity);
		sf = getSharedPreferences("user_info", MODE_PRIVATE);
		index = getIntent().getIntExtra("main_index", 0);
		// Reset on each creation because the static flag outlives earlier instances, and a new
		// activity starts with no wheel fragment.
		isPop = false;

		View menu = getLayoutInflater().inflate(R.layout.menu_layout, null);
		for (int id : MENU_IDS) {
			menu.findViewById(id).setOnClickListener(this);
		}
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// Leaves a third of the screen width showing the content while the menu is open; on a
		// 1080-pixel-wide screen that is 360 pixels.
		slidingMenu.setBehindOffset(getResources().getDisplayMetrics().widthPixels / 3);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(menu);

		mainFragment = new MainFragment(slidingMenu, index);
		current = mainFragment;
		getSupportFragmentManager().beginTransaction().add(R.id.main_contentId, mainFragment).commit();
		findViewById(R.id.main_publishBtn).setOnClickListener(this);
	}

	/** 首页和附近只切换显示，不重建 */
	private void showFragment(Fragment fragment) {
		if (fragment != current) {
			// Hiding rather than replacing keeps each fragment's views and state, so switching
			// back does not rebuild it; a fragment is added only the first time it is shown.
			if (fragment.isAdded()) {
				getSupportFragmentManager().beginTransaction().hide(current).show(fragment).commit();
			} else {
				getSupportFragmentManager().beginTransaction().hide(current).add(R.id.main_contentId, fragment).commit();
			}
			current = fragment;
		}
		// Closes the menu even when the chosen fragment is already showing.
		slidingMenu.showContent();
	}

	/** 收起发布转盘 */
	public void wheelDown() {
		// The null check makes repeated calls harmless, and isPop is cleared either way.
		if (wheelFragment != null) {
			getSupportFragmentManager().beginTransaction().remove(wheelFragment).commit();
			wheelFragment = null;
		}
		isPop = false;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.main_publishBtn:
			if (isPop) {
				wheelDown();
			} else {
				// A new fragment is made on each open because wheelDown removed and dropped the
				// previous one.
				wheelFragment = new WheelFragment();
				getSupportFragmentManager().beginTransaction().add(R.id.main_wheelId, wheelFragment).commit();
				isPop = true;
			}
			break;
		case R.id.menu_homeId:
			showFragment(mainFragment);
			break;
		case R.id.menu_nearbyId:
			if (nearbyFragment == null) {
				// Created on the first tap and reused after that.
				nearbyFragment = new NearbyFragment(slidingMenu);
			}
			showFragment(nearbyFragment);
			break;
		case R.id.menu_friendsId:
			startActivity(new Intent(this, MyContactlistsActivity.class));
			break;
		case R.id.menu_trendsId:
			intent = new Intent(this, MyTrendsActivity.class);
			intent.putExtra("username", sf.getString("username", ""));
			startActivity(intent);
			break;
		case R.id.menu_personId:
			intent = new Intent(this, PersonDataActivity.class);
			intent.putExtra("fromSetting", true);
			startActivity(intent);
			break;
		case R.id.menu_passwordId:
			startActivity(new Intent(this, UpdataPasAc.class));
			break;
		case R.id.menu_feedbackId:
			startActivity(new Intent(this, FeedbackAc.class));
			break;
		case R.id.menu_aboutId:
			intent = new Intent(this, WebViewAc.class);
			intent.putExtra("webview_url", Constants.FILES + "about.html");
			intent.putExtra("webview_title", "关于");
			startActivity(intent);
			break;
		case R.id.menu_logoutId:
			// Only the login flag is removed; the stored username and password stay in
			// preferences.
			sf.edit().remove("onlogin").commit();
			intent = new Intent(this, LoginActivity.class);
			// NEW_TASK together with CLEAR_TASK removes every activity in the task, so pressing
			// back on the login screen cannot return to the logged-in screens.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open wheel; only when none is open does it leave the activity.
		if (isPop) {
			wheelDown();
		} else {
			super.onBackPressed();
		}
	}
}
