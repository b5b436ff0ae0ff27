/*
 * Shows one user's posts as a paged list with pull-to-refresh in both directions, and lets the
 * user delete entries when the profile is their own. The user id is stored in the fragment
 * arguments. onCreateView reads it back, compares it with the stored login name to set the delete
 * flag, builds the adapter on the shared datas list and loads page 0. A pull down clears the list
 * and reloads page 0. A pull up asks for the next page, and each response is appended to datas. A
 * failed request steps pageIndex back.
 */
package com.lanterel.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanterel.adapter.MyTrendsAdapter;
import com.lanterel.model.MyTrends;
import com.lanterel.utils.Constants;
import com.project.daydaycar.R;

import java.util.ArrayList;

/**
 *   个人展示
 */
@SuppressLint("ValidFragment")
public class MyShowFragment extends Fragment{

    private ListView dListView;
    private MyTrendsAdapter adapter;
    private RequestQueue requestQueue;
    private PullToRefreshListView pullListView;
    /**
     * Page number sent to the server: 0 on the first load and after a pull down, raised by each
     * pull up and lowered again when that request fails.
     */
    private int pageIndex = 0;
    /**
     * Sent with pageIndex. It is null for page 0, and for later pages it holds the sysdate of the
     * first loaded item.
     */
    private String sysdate;
    /**
     * Holds every page loaded so far. The adapter is built on this same list object.
     */
    private ArrayList<MyTrends> datas = new ArrayList<MyTrends>();
	/**
	 * True only when the viewed user id equals the stored login name. It is handed to the adapter.
	 */
	private boolean iscandelete = false;
	private String userid;
	
	/**
	 * Used when the framework recreates the fragment. userid is then read from the arguments
	 * alone.
	 */
	public MyShowFragment(){
	}
	
	/**参数userid为要查看的用户id，与当前登录用户相同时可删除动态**/
	public MyShowFragment(String userid){
		this.userid = userid;
		Bundle bundle = new Bundle();
		bundle.putString("userid", userid);
		// onCreateView takes userid from these arguments, not from the field, so the value is
		// still there after the fragment is recreated.
		setArguments(bundle);
	}
	
	 public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mytrends_listiew, container, false);
		userid = getArguments().getString("userid");
		requestQueue = Volley.newRequestQueue(getActivity());
		
		String myid = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("username", null);
		// If no login name is stored, myid is null, equals returns false and the list stays
		// read-only.
		if(userid.equals(myid)){
			iscandelete = true;
		}
		
		ImageView emptyView = (ImageView) view.findViewById(R.id.mytrends_emptyview);
		pullListView = (PullToRefreshListView) view.findViewById(R.id.mytrends_lvId);
		// BOTH turns on pull down and pull up, and both are handled by RefreshListener.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setScrollingWhileRefreshingEnabled(false);
		pullListView.setOnRefreshListener(new RefreshListener());
		dListView = pullListView.getRefreshableView();
		dListView.setEmptyView(emptyView);
		adapter = new MyTrendsAdapter(getActivity(), datas, requestQueue, iscandelete);
		dListView.setAdapter(adapter);
		
		// The list field is shared across view re-creation, so it is emptied and paging starts over
		// before the first page is loaded again.
		if(datas!=null){
			datas.clear();
			adapter.notifyDataSetChanged();
		}
		pageIndex = 0;
		sysdate = null;
		requestNetData();
		
		return view;
	}

	private void requestNetData() {
		// Example: the first load passes (1, userid, 0, null), and the first pull up passes (1,
		// userid, 1, sysdate of item 0).
		String url = Constants.getUserDynamic_Path(1, userid, pageIndex, sysdate);
		System.out.println("查看别人动态的地址:"+url);
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// Called first in both listeners so the pull indicator stops before any parsing.
				pullListView.onRefreshComplete();
				JSONArray body = JSONObject.parseObject(response).getJSONArray("body");
				if (body != null) {
					// Appends rather than replaces: a pull down has already emptied the list, and
					// a pull up adds the next page after the existing items.
					datas.addAll(JSONArray.parseArray(body.toJSONString(),MyTrends.class));
					if(datas.size()!=0){
						adapter.updateDatas(datas);
						adapter.notifyDataSetChanged();
					}
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				pullListView.onRefreshComplete();
				// Undoes the pull-up increment so the next pull up asks for the same page again.
				// It never goes below 0.
				if(pageIndex > 0){
					pageIndex--;
				}
			}
		});
		requestQueue.add(request);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onCreateView creates a new queue, so this one is stopped together with the view.
		requestQueue.stop();
	}

	class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			if(datas!=null){
				datas.clear();
				adapter.notifyDataSetChanged();
			}
			pageIndex = 0;
			sysdate = null;
			requestNetData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if(datas == null){
				pullListView.onRefreshComplete();//结束刷新
				return;
			}
			// With nothing loaded there is no next page to ask for, so the gesture just ends.
			if(datas.size()<=0){
				pullListView.onRefreshComplete();//结束刷新
				return;
			}
			pageIndex++;
			if(datas != null && datas.size()>0){
				// Uses the first item (index 0), the same one on every pull up until a pull down
				// clears the list.
				sysdate= datas.get(0).getDynamic().getSysdate();
			}
			requestNetData();


		}

	}

}
