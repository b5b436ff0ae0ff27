/*
 * Hosts the nearby screen, where a map child fragment and a list child fragment share one
 * container and only one of them is visible at a time. onCreateView adds both and shows the map.
 * The switch button flips which child is visible, first asking the list to load when it is empty
 * and a location is known. The screen button opens ScreeningActivity, and a RESULT_OK reply
 * rebuilds both children with the new filter values. The static isMapView flag records which child
 * shows, and the show/hide calls and the button drawable follow it.
 */
package com.lanterel.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lanterel.activity.MainActivity;
import com.lanterel.activity.ScreeningActivity;
import com.lanterel.utils.Constants;
import com.project.daydaycar.R;

/**
 * 附近
 */
@SuppressLint("ValidFragment")
public class NearbyFragment extends Fragment implements View.OnClickListener{
	private TextView menuBtn;
	private SlidingMenu sm;// 左侧菜单
	private NearPeoLVFg lvFg;// plv列表Fg
	private NearPeoMapFg nearPeoMapFg;

	private Fragment[] fragments;

	/**
	 * Static, so the list fragment can read the chosen mode; onActivityResult relies on it to
	 * restore the visible child.
	 */
	public static boolean isMapView = true;
	private TextView switchBtn, screenTv;
	private String username;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 布局文件
		View view = inflater.inflate(R.layout.nearby_main, container, false);
		// 初始化左侧按钮
		menuBtn = (TextView) view.findViewById(R.id.nearby_leftMenuId);
		menuBtn.setOnClickListener(this);
		// A fragment made with the no-argument constructor has no menu yet, so it falls back to
		// the activity's static menu; one built with a menu keeps it.
		if (sm == null) {
			sm = MainActivity.slidingMenu;
		}

		// May be null when no username was stored; here it is only passed on to the Constants URL
		// builders.
		username = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE)
				.getString("username", null);

		switchBtn = (TextView) view.findViewById(R.id.nearby_switchBtn);
		switchBtn.setOnClickListener(this);
		screenTv = (TextView) view.findViewById(R.id.nearby_screenTv);
		screenTv.setOnClickListener(this);
		
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// Index 0 is the map and index 1 the list; onClick and onActivityResult rely on that
		// order, and the rebuild keeps it.
		fragments = new Fragment[2];
		lvFg = new NearPeoLVFg(ScreeningActivity.sex, ScreeningActivity.age,
				ScreeningActivity.iscarz);
		nearPeoMapFg = new NearPeoMapFg(ScreeningActivity.sex,
				ScreeningActivity.age, ScreeningActivity.iscarz);
		fragments[0] = nearPeoMapFg;
		fragments[1] = lvFg;
		
		ft.add(R.id.nearby_ContentId, fragments[0]);
		ft.add(R.id.nearby_ContentId, fragments[1]);
		
		// A new screen starts on the map, so isMapView is set to match this show/hide pair.
		ft.show(fragments[0]);
		ft.hide(fragments[1]);
		isMapView = true;

		ft.commit();

		return view;

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nearby_leftMenuId:// 左侧菜单
			// sm comes from the constructor, or for a fragment the system rebuilt, from MainActivity.
			if (sm.isMenuShowing()) {
				sm.toggle();// 隐藏
			} else {
				sm.showMenu();// 显示
			}
			break;
		case R.id.nearby_switchBtn:
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			if (isMapView) {// 当前为地图模式,显示LV

				// Loads only when the list has nothing yet and the map has a location to send;
				// otherwise the list keeps what it already holds.
				if (NearPeoLVFg.datas.size() <= 0
						&& NearPeoMapFg.location != null) {
					// The unfiltered path is used only when all three filters are null or all
					// three are empty strings; a mix such as sex null with age "" goes to the
					// filtered path.
					if ((ScreeningActivity.sex == null
							&& ScreeningActivity.age == null && ScreeningActivity.iscarz == null)
							|| ("".equals(ScreeningActivity.sex)
									&& "".equals(ScreeningActivity.age) && "".equals(ScreeningActivity.iscarz))) {
						url = Constants.getSurround_Path(username, NearPeoMapFg.location.getLongitude(),
								NearPeoMapFg.location.getLatitude());
					} else {
						url = Constants.getMapInfoByCondition(username,
								NearPeoMapFg.location.getLongitude(),
								NearPeoMapFg.location.getLatitude(),
								ScreeningActivity.sex, ScreeningActivity.age,
								ScreeningActivity.iscarz);
					}
					NearPeoLVFg.getSurround_toMap(url);
				}

				ft.show(fragments[1]);
				ft.hide(fragments[0]);
				isMapView=false;

				switchBtn.setBackgroundResource(R.drawable.map_navigation_big);
			} else {// 当前为列表模式，显示Map
				ft.show(fragments[0]);
				ft.hide(fragments[1]);
				isMapView=true;

				switchBtn.setBackgroundResource(R.drawable.map_icon1_big);
			}
			ft.commit();

			break;
		case R.id.nearby_screenTv:
			Intent intent = new Intent(getActivity(), ScreeningActivity.class);
			startActivityForResult(intent, SCREEN_REQUEST);
			break;
		default:
			break;
		}
	}

	/**
	 * Request code sent with the ScreeningActivity intent and matched in onActivityResult.
	 */
	private final int SCREEN_REQUEST = 1;

	// 加载所有数据
	private String url;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to SCREEN_REQUEST rebuilds; any other result leaves the current
		// children in place.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case SCREEN_REQUEST:
				FragmentTransaction fft = getFragmentManager().beginTransaction();
				// Each old child is removed, and a new one is built from the filter values
				// ScreeningActivity now holds and added back at the same index.
				fft.remove(fragments[0]);
				fragments[0] = new NearPeoMapFg(ScreeningActivity.sex,
						ScreeningActivity.age, ScreeningActivity.iscarz);
				fft.add(R.id.nearby_ContentId, fragments[0]);
				
				fft.remove(fragments[1]);
				fragments[1] = new NearPeoLVFg(ScreeningActivity.sex, ScreeningActivity.age,
						ScreeningActivity.iscarz);
				fft.add(R.id.nearby_ContentId, fragments[1]);
				// Both new children are added visible, so one is hidden to keep the mode the user
				// had before screening.
				if(isMapView){
					fft.show(fragments[0]);
					fft.hide(fragments[1]);
					switchBtn.setBackgroundResource(R.drawable.map_icon1_big);
				}else{
					fft.show(fragments[1]);
					fft.hide(fragments[0]);
					switchBtn.setBackgroundResource(R.drawable.map_navigation_big);
				}
				fft.commit();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	public NearbyFragment() {
	}

	public NearbyFragment(SlidingMenu sm) {
		this.sm = sm;
	}
}
