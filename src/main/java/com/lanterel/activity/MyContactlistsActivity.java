/*
 * Shows the signed-in user's friends sorted by the pinyin of their nicknames. Buttons open the
 * follow list, the fan list and system messages. The user id comes from "username" in the
 * "user_info" preferences and is sent in a Volley StringRequest from onCreate. onResponse rebuilds
 * datas, sorts it, sets a new adapter on the list and then hands the list to the sidebar. The
 * error listener does nothing, so a failed request leaves the list empty.
 */
package com.lanterel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanterel.adapter.MyFriend_Adapter;
import com.lanterel.model.MyFriend;
import com.lanterel.utils.Constants;
import com.lanterel.utils.PingYinUtil;
import com.lanterel.view.MyFriendSidebar;
import com.project.daydaycar.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友列表
 */
public class MyContactlistsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private RequestQueue queue;
	private MyFriendSidebar sidebar;
	private ListView listView;
	/**
	 * Rebuilt on each successful response; each new adapter is given this same list.
	 */
	private List<MyFriend> datas = new ArrayList<MyFriend>();
	private String myid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mycontactlists);
		
		queue = Volley.newRequestQueue(this);

		// Null when no username is saved; it is passed as-is to build the request URL.
		myid = getSharedPreferences("user_info", MODE_PRIVATE).getString("username", null);
		findViewById(R.id.mycontact_guanzhu).setOnClickListener(this);
		findViewById(R.id.mycontact_fensi).setOnClickListener(this);
		findViewById(R.id.mycontact_BackId).setOnClickListener(this);
		findViewById(R.id.mycontact_xiaomishu).setOnClickListener(this);

		sidebar = (MyFriendSidebar) findViewById(R.id.mycontact_sidebar);
		listView = (ListView) findViewById(R.id.mycontact_pulllistView);
		listView.setOnItemClickListener(this);

		requestNetData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mycontact_BackId:
			finish();
			break;
		case R.id.mycontact_guanzhu: //关注列表
			Intent intent1 = new Intent(MyContactlistsActivity.this, AttentionListAc.class);
			// Both list buttons open AttentionListAc and differ only in the "friends_list" extra
			// text.
			intent1.putExtra("friends_list", "关注列表");
			startActivity(intent1);
			break;
		case R.id.mycontact_fensi:	//粉丝列表
			Intent intent2 = new Intent(MyContactlistsActivity.this,AttentionListAc.class);
			intent2.putExtra("friends_list", "粉丝列表");
			startActivity(intent2);
			break;
		case R.id.mycontact_xiaomishu://系统消息
			Intent intent = new Intent(MyContactlistsActivity.this, SystemNotifycation.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private void requestNetData() {
		String url = Constants.getFriendsList(myid);
		System.out.println("好友列表接口:" + url);
		StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Cleared first so a repeated response replaces the entries instead of appending
				// to them.
				datas.clear();
				try {
					JSONObject json = new JSONObject(response);
					JSONObject body = json.getJSONObject("body");
					// body maps each key to an array, and every array is flattened into datas. The
					// keys themselves are dropped, and only the sort below sets the final order. A
					// value that is not an array throws JSONException, which skips the adapter
					// update.
					Iterator<String> iterator = body.keys();
					while (iterator.hasNext()) {
						String key = iterator.next();
						JSONArray list = body.getJSONArray(key);
						if (list != null) {
							for (int i = 0; i < list.length(); i++) {
								MyFriend myFriend = new MyFriend();
								JSONObject obj = list.getJSONObject(i);
								// optString fills a missing field with "", so each friend holds
								// strings even when keys are absent.
								myFriend.setNickname(obj.optString("nickname", ""));
								myFriend.setJid(obj.optString("jid", ""));
								myFriend.setUsername(obj.optString("username", ""));
								myFriend.setCodepath(obj.optString("codepath", ""));
								myFriend.setSignature(obj.optString("signature", ""));
								datas.add(myFriend);
							}
						}
					}
					if (datas.size() > 0 && datas != null) {
						Collections.sort(datas, new Comparator<MyFriend>() {
							@Override
							public int compare(MyFriend lhs, MyFriend rhs) {
								try {
									// Upper-casing makes the order case-insensitive, so "abc" and
									// "ABC" compare equal. If conversion throws, the pair counts
									// as equal and keeps its relative order, because
									// Collections.sort is stable.
									return PingYinUtil.getPingYin(lhs.getNickname()).toUpperCase().compareTo(PingYinUtil.getPingYin(rhs.getNickname()).toUpperCase());
								} catch (Exception e) {
									return 0;
								}
							}
						});
					}
					MyFriend_Adapter adapter = new MyFriend_Adapter(MyContactlistsActivity.this, datas);
					listView.setAdapter(adapter);
					sidebar.setListView(listView);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		// The request starts once it is queued, and Volley delivers the listener callbacks on the
		// main thread, so onResponse can touch the views directly.
		queue.add(stringRequest);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
