/*
 * Shows a pull-to-refresh list of DriveDetail records for one gather id. onStart posts the id, the
 * username and page 0 as JSON through UploadUtils, and the handler turns the body array of the
 * reply into the list the adapter draws. Pulling in either direction calls onStart again, so every
 * refresh reloads the first page rather than appending.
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
import com.lanterel.adapter.RegistrationAdapter;
import com.lanterel.model.DriveDetail;
import com.lanterel.utils.UploadUtils;
import com.project.daydaycar.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Arguments come through the constructor, which also keeps id and username in a Bundle for a
 * fragment recreated by the system.
 */
@SuppressLint("ValidFragment")
public class RegistrationFragment extends Fragment{
	private RegistrationAdapter adapter;
	private PullToRefreshListView pullListView;
	private ListView listView;
	private ArrayList<DriveDetail> datas = new ArrayList<DriveDetail>();
	private Context mContext;
	private String id,username;
	
	public RegistrationFragment(){
	}
	
	public RegistrationFragment(Context mContext,String id,String username){
		this.mContext = mContext;
		this.id = id;
		this.username = username;
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putString("username", username);
		setArguments(bundle);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.register_listview, null);
		// Read back from the arguments so a fragment the system recreated gets the same values the
		// constructor stored.
		id = getArguments().getString("id");
		username = getArguments().getString("username");
		pullListView = (PullToRefreshListView) view.findViewById(R.id.collect_listView_register);
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setScrollingWhileRefreshingEnabled(false);
		// Pulling either way reloads the whole list, as onStart does.
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				onStart();
			}
		});
		
		listView = pullListView.getRefreshableView();
		adapter = new RegistrationAdapter(getActivity(),datas,username);
		listView.setAdapter(adapter);
		
		return view;
	}
	
	/**
	 * Static count of rows from the latest parsed reply, readable without this instance.
	 */
	public static int size = 0;
	@Override
	public void onStart() {
		super.onStart();
			try {
				JSONObject mJsonObject = new JSONObject();
				mJsonObject.put("GATHERID", id);
				mJsonObject.put("USERNAME", username);
				// Always asks for page 0, so the list never grows past the first page.
				mJsonObject.put("PAGEINDEX", 0);
				UploadUtils
						.doPost(
								"http://app1.carapp.example:11090/TianTianCar/GatherController/getRegistartionList",
								handler, mJsonObject, 1);

			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String response = msg.obj.toString();
			switch (msg.what) {
			// Acts only on messages whose what is 1, the same value passed to doPost; other codes
			// are ignored.
			case 1:
				try {
					JSONObject jsonObject = new JSONObject(response);
					JSONArray array = jsonObject.getJSONArray("body");
					// The old rows are cleared before the new ones go in, so a refresh replaces
					// the list instead of doubling it.
					if (datas.size()!=0) {
						datas.clear();
					}
					datas.addAll(JSON.parseArray(array.toString(),DriveDetail.class));
					size = datas.size();
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Called after the try, so the pull indicator stops even when the reply is not
				// valid JSON.
				pullListView.onRefreshComplete();
				break;
			}
		};
	};

}
