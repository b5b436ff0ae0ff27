/*
 * Shows nearby users as a list built from the position that NearPeoMapFg last received. The data
 * list, adapter, progress dialog and request queue are static, so the static getSurround_toMap can
 * refill the list without an instance, using whichever objects the latest view creation set up.
 * The constructor's filter values decide between the plain nearby URL and the filtered one.
 * Tapping a row opens OthersActivity for that user.
 */
package com.lanterel.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanterel.activity.OthersActivity;
import com.lanterel.adapter.NearbyPeoAdapter;
import com.lanterel.model.Surrounds;
import com.lanterel.utils.Constants;
import com.project.daydaycar.R;

import java.util.ArrayList;

/**
 *   附近的人列表界面
 */
@SuppressLint("ValidFragment")
public class NearPeoLVFg extends Fragment implements AdapterView.OnItemClickListener {
    
    private ListView lv;
	private ImageView emptyView;
    /**
     * Shared across instances. NearPeoMapFg clears it when the map refresh button is pressed.
     */
    public static ArrayList<Surrounds> datas = new ArrayList<Surrounds>();
    /**
     * Replaced on each onViewCreated and built on the static datas list.
     */
    private static NearbyPeoAdapter adapter;
    /**
     * Created in onCreateView. getSurround_toMap uses it without a check, so it must not be called
     * before a view has been created.
     */
    private static ProgressDialog progressBar;
    public  static boolean ok_status = false;
	private String username;
	private String sex;
	private String age;
	private String iscarz;
	/**
	 * Static so that getSurround_toMap can add to it. Each onViewCreated stops the previous queue
	 * before replacing it.
	 */
	private static RequestQueue requestQueue;
	private String url;
	
	public NearPeoLVFg(){}
	
	/**
	 * Filter values. All null, or all three empty, means an unfiltered request.
	 */
	public NearPeoLVFg(String sex, String age, String iscarz ){
		this.sex = sex;
		this.age = age;
		this.iscarz = iscarz;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nearby_people_listview, container, false);
		username = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("username", null);
		progressBar = new ProgressDialog(getActivity(), ProgressDialog.THEME_TRADITIONAL);
		emptyView = (ImageView) view.findViewById(R.id.nearby_people_emptyView);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if(requestQueue != null){
			requestQueue.stop();
		}
		requestQueue = Volley.newRequestQueue(getActivity());
		
		lv = (ListView) view.findViewById(R.id.nearby_people_listView);
		adapter = new NearbyPeoAdapter(getActivity(), datas, requestQueue);
		lv.setAdapter(adapter);
		lv.setEmptyView(emptyView);
		lv.setOnItemClickListener(this);
		
		// If the map has no position yet, no request is sent and the empty view shows.
		if(NearPeoMapFg.location != null){
			// Example: sex "1" with age and iscarz empty is mixed, so the filtered URL is built.
			// Three nulls or three empty strings give the plain nearby URL.
			if ((sex == null && age == null && iscarz == null) || ( "".equals(sex) && "".equals( age)&& "".equals(iscarz) )) {
				url = Constants.getSurround_Path(username, NearPeoMapFg.location.getLongitude(),NearPeoMapFg.location.getLatitude());
			} else { 
				url = Constants.getMapInfoByCondition(username, NearPeoMapFg.location.getLongitude(),
						NearPeoMapFg.location.getLatitude(),sex,age,iscarz);

			}
			System.out.println("地图列表界面接口" + url);
			getSurround_toMap(url);
		}
	}

	public static void getSurround_toMap( String url) {
		progressBar.setMessage("加载中...");
		progressBar.show();
		
		// When NearbyFragment.isMapView is true, the dialog shown just above is dismissed right
		// away.
		if(NearbyFragment.isMapView&&progressBar!=null){
			progressBar.dismiss();
		}
		System.out.println("地图界面数据地址:"+url);
		StringRequest strRequest = new StringRequest(url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						progressBar.dismiss();
						JSONArray BODY = JSONObject.parseObject(
								response.toString()).getJSONArray("BODY");
						// The list is emptied in place, not reassigned, so the adapter built on it
						// keeps the same object.
						if (NearPeoLVFg.datas.size() != 0) {
							NearPeoLVFg.datas.clear();
						}
						NearPeoLVFg.datas.addAll(JSONArray.parseArray(
								BODY.toJSONString(), Surrounds.class));
						if (NearPeoLVFg.datas.size() != 0) {
							Log.i("nearby", "" + NearPeoLVFg.datas);
							NearPeoLVFg.adapter.updateDatas(NearPeoLVFg.datas);
							NearPeoLVFg.adapter.notifyDataSetChanged();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						progressBar.dismiss();
					}
				});
        requestQueue.add(strRequest);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(getActivity(), OthersActivity.class);
		// A tap at a position beyond the current list size does nothing.
		if(datas.size()>position){
		intent.putExtra("userid", datas.get(position).getUserid());
		this.startActivity(intent);
		}

	}
}
