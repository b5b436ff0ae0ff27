/*
 * Shows the drive posts as a paged pull-to-refresh list loaded from the server. refreshData posts
 * USERNAME and PAGEINDEX with request code 1, and handler appends the parsed body array to datas
 * for the adapter to show. onStart and a pull down reset to page 0, and a pull up asks for the
 * next page. A tap opens DriveMineAc for the signed-in user's own posts, or DriveOthersAc for
 * anyone else's, comparing against the name stored in the user_info preferences.
 */
package com.lanterel.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanterel.activity.DriveMineAc;
import com.lanterel.activity.DriveOthersAc;
import com.lanterel.adapter.DriveAdapter;
import com.lanterel.db.DatabaseHandler;
import com.lanterel.model.Drive;
import com.lanterel.utils.UploadUtils;
import com.project.daydaycar.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**风圈驾趣碟片表*/
@SuppressLint("ValidFragment")
public class DriveFragment extends Fragment implements AdapterView.OnItemClickListener{
	PullToRefreshListView pullListView;
	ListView listView;
	DriveAdapter adapter;
	private int curPage = 0;// 0为第一页
	private String THISTYPE = "drive";
	private int type = -1;//用来标记drive的type
	private SharedPreferences sf;
	private String userName;
	private Intent intent;// 点击跳转活动
	Context context;
	private String userid;
	public DriveFragment(){
	}
	/**
	 * The userid is also placed in the arguments, where onCreateView reads it, so it is kept if
	 * the system recreates the fragment.
	 */
	public DriveFragment(Context context,String userid){
		this.context=context;
		this.userid=userid;
		Bundle bundle = new Bundle();
		bundle.putString("userid", userid);
		setArguments(bundle);
	}

	private ArrayList<Drive> datas = new ArrayList<Drive>();
	private DatabaseHandler db;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.drive_fragment, container,false);
		context = getActivity();
		userid = getArguments().getString("userid");
		sf = this.getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// If no name is stored this is the empty string, and onItemClick then treats only posts
		// whose username is also empty as the user's own.
		userName = sf.getString("username", "");
		db = new DatabaseHandler(getActivity());
		pullListView=(PullToRefreshListView)view.findViewById(R.id.drive_listView);
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setScrollingWhileRefreshingEnabled(false);
		pullListView.setOnRefreshListener(new RefreshListener());
		listView = pullListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		// The adapter receives the same datas list plus the user name, so list changes show after
		// notifyDataSetChanged.
		adapter = new DriveAdapter(getActivity(), datas,userName);
		listView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (datas.size() != 0) {
			datas.clear();
			adapter.notifyDataSetChanged();
		}
		// Each start resets to page 0, so the list reloads from the top whenever the fragment
		// starts again.
		curPage = 0;
		refreshData();
	}
	
	/**
	 * 从网上请求数据
	 * */
	private void refreshData() {
		try {
			// 请求json用的数据，服务器接口所要求的参数
			JSONObject para = new JSONObject();
			para.put("USERNAME", userid);
			para.put("PAGEINDEX", curPage + "");
			int code = 1;
			// 调用并提交请求
			UploadUtils.doPost("http://app.server.example:11090/TianTianCar/TxilWindController/getTxilWindList", handler, para, code);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 监听刷新的类
	 * */
	class RefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (datas.size() != 0) {
				datas.clear();
				adapter.notifyDataSetChanged();
			}
			curPage = 0;
			refreshData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// An empty list has no next page to fetch, so the pull ends at once and curPage is
			// unchanged.
			if (datas.size() == 0) {
				pullListView.onRefreshComplete();
			} else {
				// For example, after pages 0 and 1 are shown, a pull up posts PAGEINDEX 2 and
				// appends its items.
				curPage = curPage + 1;
				refreshData();
			}
		}
	}
	
	/**
	 * 处理返回的json数据，可根据msg.what来确定是哪个接口的返回值
	 * */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String json;
			switch (msg.what) {
			case 1:
				try {
					// 获取服务器数据
					json = msg.obj.toString();
					// 将结果转为json对象
					JSONObject jsonObject = new JSONObject(json);
					// 获取正文
					 JSONArray drivedata = jsonObject.getJSONArray("body");
					 // Appends rather than replaces; the reset paths clear datas before asking for
					 // page 0.
					 datas.addAll(JSON.parseArray(drivedata.toString(), Drive.class));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (datas.size() != 0) {
					adapter.notifyDataSetChanged();
				}
				// Stops the pull indicator even when parsing failed, leaving datas as it was.
				pullListView.onRefreshComplete();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// position minus one skips a header row ahead of the data, so row 1 is datas index 0;
		// calling equals on userName also copes with a null post username, which leads to
		// DriveOthersAc.
		if (userName.equals(datas.get(position-1).getUsername())) {
			// 我的风圈 就跳转到我自己的驾趣发布界面
			intent = new Intent(context,DriveMineAc.class);
		} else {
			intent = new Intent(context,DriveOthersAc.class);
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("Drivedata", datas.get(position-1));
		intent.putExtras(bundle);
		startActivity(intent);
		
	}

}
