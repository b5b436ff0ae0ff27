/*
 * Shows the logged-in user's system messages in a list. onCreate attaches MesAdapter to `list`,
 * then sends one Volley GET keyed by the "username" preference. A response carrying a "body" array
 * replaces the list contents in place and notifies the adapter. A missing body or a network error
 * leaves the list as it was, which is empty on first load, so the empty view shows.
 */
package com.lanterel.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanterel.adapter.MesAdapter;
import com.lanterel.model.Msg;
import com.lanterel.utils.Constants;
import com.project.daydaycar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 */
public class SystemNotifycation extends Activity {
	/**
	 * The adapter holds this instance, so responses clear and refill it instead of replacing it.
	 */
	private List<Msg> list = new ArrayList<Msg>();
	private MesAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.system_notify);
		findViewById(R.id.notify_BackId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(R.id.notify_listView);
		listView.setEmptyView(findViewById(R.id.notify_empty));
		adapter = new MesAdapter(this, list);
		listView.setAdapter(adapter);

		String myid = getSharedPreferences("user_info", MODE_PRIVATE).getString("username", null);
		// The user id is URL-encoded so characters in the username cannot break the query string.
		String url = Constants.BASE + "ofMessageController/getSystemMessage?userid=" + Uri.encode(myid);
		RequestQueue queue = Volley.newRequestQueue(this);
		queue.add(new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				JSONArray body = JSONObject.parseObject(response).getJSONArray("body");
				if (body != null) {
					list.clear();
					list.addAll(JSON.parseArray(body.toJSONString(), Msg.class));
					adapter.notifyDataSetChanged();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}));
	}
}
