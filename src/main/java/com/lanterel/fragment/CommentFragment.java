/*
 * Lists the comments of one collected item, identified by the id given at construction. onStart
 * posts GATHERID and PAGEINDEX to the comment list address with request code 1, and handler
 * replaces datas with the parsed body array and refreshes the adapter. A pull in either direction
 * runs onStart again.
 */
package com.lanterel.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanterel.adapter.CommentAdapter;
import com.lanterel.model.CDComment;
import com.lanterel.utils.UploadUtils;
import com.project.daydaycar.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**评论列表*/
@SuppressLint("ValidFragment")
public class CommentFragment extends Fragment{
	
	private PullToRefreshListView pullListView;
	private ListView listView;
	private CommentAdapter adapter;
	private String id = "";
	private int curPage = 0;// 0为第一页
	private Context mContext;
	public CommentFragment(){
	}
	/**
	 * The id goes into the arguments bundle, which onCreateView reads back, so the value survives
	 * when the system rebuilds the fragment.
	 */
	public CommentFragment(Context mContext,String id){
		this.mContext = mContext;
		this.id=id;
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		setArguments(bundle);
	}
	
	private ArrayList<CDComment> datas = new ArrayList<CDComment>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.collection_detail_listview_comment, null);
		mContext = getActivity();
		id = getArguments().getString("id");
		pullListView = (PullToRefreshListView)view.findViewById(R.id.collect_listView_comment);
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setScrollingWhileRefreshingEnabled(false);
		// Pulling either way reloads the list, as onStart does.
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				onStart();
			}
		});
		listView = pullListView.getRefreshableView();
		// The adapter keeps a reference to datas, so later clears and additions show after
		// notifyDataSetChanged.
		adapter = new CommentAdapter(mContext, datas);
		listView.setAdapter(adapter);
		return view;
	}
	
	@Override
	public void onStart() {
		// curPage is never changed, so only page 0 is ever requested.
		super.onStart();
		 
		try {
			// 请求json用的数据，服务器接口所要求的参数
			JSONObject para = new JSONObject();
			para.put("GATHERID", id);
			para.put("PAGEINDEX", curPage + "");

			// 调用并提交请求
			UploadUtils
					.doPost("http://app.server.example:11090/TianTianCar/GatherController/getCommentList", handler, para, 1);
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
			// 获取服务器数据
			String json = msg.obj.toString();
			// The reply text above is read for every message, so each one sent here needs a
			// non-null obj; only what 1 is then parsed.
			switch (msg.what) {
			case 1:
				try {
					JSONObject jsonObject = new JSONObject(json);
					JSONArray jsonArray = jsonObject.getJSONArray("body");
					// Clearing first makes each reply replace the list instead of adding to it,
					// which fits a reload of page 0.
					if (datas.size() != 0) {
						datas.clear();
					}
					datas.addAll(JSON.parseArray(jsonArray.toString(), CDComment.class));
					// Reached only after a successful parse; a JSONException leaves the old list
					// on screen.
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Ends the pull indicator whether or not parsing succeeded.
				pullListView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

}
