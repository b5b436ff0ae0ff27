/*
 * Shows the user's collected items as a paged pull-to-refresh list loaded from the server.
 * refreshData posts USERNAME and PAGEINDEX with request code 1, and handler parses the reply's
 * body array into Collect objects and appends them to datas, which the adapter shows. onStart and
 * a pull down clear datas and reload page 0, while a pull up asks for the next page, so pages
 * build up in order. A tap opens CollectionDetailAc with the chosen item.
 */
package com.lanterel.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanterel.activity.CollectionDetailAc;
import com.lanterel.adapter.CollectAdapter;
import com.lanterel.model.Collect;
import com.lanterel.utils.UploadUtils;
import com.project.daydaycar.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**我的收藏界面*/
@SuppressLint("ValidFragment")
public class CollectFragment extends Fragment implements AdapterView.OnItemClickListener{
	PullToRefreshListView pullListView;
	ListView listView;
	CollectAdapter adapter;
	private int curPage = 0;// 0为第一页
	Context context;
	private String userid = "";
	/**
	 * The adapter holds this same list, so clears and additions show once notifyDataSetChanged
	 * runs.
	 */
	private ArrayList<Collect> datas = new ArrayList<Collect>();
	public CollectFragment(){
	}
	/**
	 * Also puts userid in the arguments bundle, because onCreateView reads it back from there and
	 * a fragment rebuilt by the system keeps its arguments but not its fields.
	 */
	public CollectFragment(Context context,String userid){
		this.context=context;
		this.userid=userid;
		Bundle bundle = new Bundle();
		bundle.putString("userid", userid);
		setArguments(bundle);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.collection_fragment, container,false);
		context = getActivity();
		userid = getArguments().getString("userid");
		pullListView=(PullToRefreshListView)view.findViewById(R.id.collect_listView);
		// BOTH lets the list be pulled from the top to reload and from the bottom to load the next
		// page; scrolling is blocked while a request runs.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setScrollingWhileRefreshingEnabled(false);
		pullListView.setOnRefreshListener(new RefreshListener());
		listView = pullListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		adapter=new CollectAdapter(getActivity(), datas);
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
		curPage = 0;
		refreshData();
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent = new Intent(context,CollectionDetailAc.class);
		Bundle bundle = new Bundle();
		// Subtracts one so that row 1 maps to datas index 0, which relies on one header row above
		// the data.
		bundle.putSerializable("CollectData", datas.get(position-1));
		bundle.putBoolean("comment", false);
		intent.putExtras(bundle);
		startActivity(intent);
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
			
			// 请求标识，在处理返回的数据时根据它来确定是哪个接口返回的数据
			int code = 1;
			// 调用并提交请求
			UploadUtils.doPost("http://app.server.example:11090/TianTianCar/GatherController/getGatherList", handler, para, code);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 处理返回的json数据，可根据msg.what来确定是哪个接口的返回值
	 * */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Case 1 matches the request code that refreshData passes to doPost.
			case 1:
				Log.i("CollectFragment", "2");
				try {
					// 获取服务器数据
					String json = msg.obj.toString();
					// 将结果转为json对象
					JSONObject jsonObject = new JSONObject(json);
					// 获取正文
					 JSONArray CD = jsonObject.getJSONArray("body");
					 // Items are appended, not replaced: after a reset datas is empty, so page 0
					 // starts the list and later pages extend it.
					 datas.addAll(JSON.parseArray(CD.toString(), Collect.class));
					 
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (datas.size() != 0) {
					adapter.notifyDataSetChanged();
				}
				// Runs even after a parse failure, so the pull indicator always stops; datas then
				// stays as it was.
				pullListView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};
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
			// With nothing loaded there is no next page to ask for, so the pull just ends and
			// curPage stays unchanged.
			if (datas.size() == 0) {
				pullListView.onRefreshComplete();
			} else {
				curPage = curPage + 1;
				refreshData();
			}
		}
	}

}
