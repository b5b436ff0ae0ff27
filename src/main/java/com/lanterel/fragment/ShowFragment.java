/*
 * Shows a paged feed of Dynamic posts in a pull-to-refresh list, loaded with Volley.
 * requestNetData builds the URL from the stored username, curPage and sysdate, and it appends the
 * body of each reply to datas. Pulling down resets these and reloads, while pulling up asks for
 * the next page, anchored to the sysdate of the first item. onStart reloads from page 0 when the
 * side menu is closed, and tapping a row opens its post in Post_Detail_Activity.
 */
package com.lanterel.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.lanterel.activity.MainActivity;
import com.lanterel.activity.Post_Detail_Activity;
import com.lanterel.adapter.MainAdapter;
import com.lanterel.model.Dynamic;
import com.lanterel.utils.Constants;
import com.project.daydaycar.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ShowFragment extends Fragment implements AdapterView.OnItemClickListener {

	class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (datas != null) {
				datas.clear();
				adapter.notifyDataSetChanged();
			}
			// Page 0 with a null sysdate is the fresh-start request, the same state onStart sets.
			curPage = 0;
			sysdate = null;
			requestNetData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// With nothing loaded there is no first item to anchor to, so the gesture just ends
			// without a request.
			if (datas == null) {
				pullListView.onRefreshComplete();
			} else if (datas.size() <= 0) {
				pullListView.onRefreshComplete();
			} else {
				// Example: after the first load this asks for page 1 with the sysdate of datas[0],
				// so later pages are counted from the time of the top item shown.
				curPage++;
				sysdate = datas.get(0).getSysdate();
				requestNetData();
			}
		}

	}

	private PullToRefreshListView pullListView;
	private ListView listView;
	private ArrayList<Dynamic> datas = new ArrayList<Dynamic>();
	private MainAdapter adapter;
	private RequestQueue requestQueue;
	private Context context;

	/**
	 * A fragment built this way (as the system rebuilds it) takes its activity as context in
	 * onCreateView.
	 */
	public ShowFragment() {

	}

	public ShowFragment(Context context) {
		this.context = context;
	}

	private String sysdate;
	private ProgressDialog progressBar;
	private int curPage = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Replaces any context given to the constructor, so the queue, the adapter and the dialogs
		// use the host activity.
		context = getActivity();
		requestQueue = Volley.newRequestQueue(this.context);

		View view = inflater.inflate(R.layout.postdata_show, container, false);

		pullListView = (PullToRefreshListView) view
				.findViewById(R.id.show_ListViewId);
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setScrollingWhileRefreshingEnabled(false);
		pullListView.setOnRefreshListener(new RefreshListener());
		listView = pullListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		adapter = new MainAdapter(context, datas, "",
				requestQueue);
		listView.setAdapter(adapter);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// While the side menu is open, the list is left as it is and no request is made.
		if (!MainActivity.slidingMenu.isMenuShowing()) {
			if (datas.size() != 0) {
				datas.clear();
				adapter.notifyDataSetChanged();
			}
			curPage = 0;
			sysdate = null;
			requestNetData();
		}
	}

	private void requestNetData() {
		// A new dialog is made for each request and is dismissed in both the success and the error
		// listener.
		progressBar = new ProgressDialog(this.context,
				ProgressDialog.THEME_TRADITIONAL);
		progressBar.setMessage("加载中...");
		progressBar.show();
		SharedPreferences sp = this.context.getSharedPreferences(
				"user_info", Context.MODE_PRIVATE);
		String userid = sp.getString("username", null);
		
		String url = Constants.getDynamic_Path(1, userid,
				curPage, sysdate);
		System.out.println("url_ShowFragment什么情况:" + url);
		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						JSONObject jsonObject = JSONObject.parseObject(response.toString());
						JSONArray body = jsonObject.getJSONArray("body");
						// A reply without a body array adds nothing, but the refresh and the
						// dialog still end.
						if (body != null) {
							datas.addAll(JSONArray
									.parseArray(body.toJSONString(), Dynamic.class));
							if (datas.size() != 0) {
								adapter.notifyDataSetChanged();
							}
						}
						pullListView.onRefreshComplete();
						progressBar.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						progressBar.dismiss();
						pullListView.onRefreshComplete();
					}
				});
		requestQueue.add(request);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the queue made in onCreateView, which creates a new one each time the view is
		// built.
		requestQueue.stop();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent = new Intent(this.context,
				Post_Detail_Activity.class);
		intent.putExtra("which", "");
		Bundle bundle = new Bundle();
		// position counts the pull-to-refresh header row of the list, so position 1 is datas index
		// 0.
		bundle.putSerializable("Dynamicdata", datas.get(position - 1));
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
