/*
 * Lists either the user's fans or the accounts the user follows, chosen by the title string passed
 * as "friends_list". onCreate reads the logged-in username from the "user_info" preferences, shows
 * the title, picks the endpoint and calls requestNetData once. The response is parsed into
 * MyFriend objects, sorted by the pinyin of each nickname and shown through a new
 * MyFriend_Adapter.
 */
package com.lanterel.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanterel.adapter.MyFriend_Adapter;
import com.lanterel.model.MyFriend;
import com.lanterel.utils.Constants;
import com.lanterel.utils.PingYinUtil;
import com.project.daydaycar.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注列表/粉丝列表
 */
public class AttentionListAc extends Activity {
	private RequestQueue queue;
	private ListView listView;
	private List<MyFriend> datas = new ArrayList<MyFriend>();
	private String myid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.attention_list);
		queue = Volley.newRequestQueue(this);
		myid = getSharedPreferences("user_info", MODE_PRIVATE).getString("username", null);
		String title = getIntent().getStringExtra("friends_list");
		((TextView) findViewById(R.id.attention_title)).setText(title);
		findViewById(R.id.attention_BackId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.attention_listView);
		listView.setEmptyView(findViewById(R.id.attention_empty));

		// Only the exact title "粉丝列表" (fan list) selects the fans endpoint; any other title,
		// including null, requests the followed-accounts list.
		String path = "粉丝列表".equals(title) ? "ofVermicelliController/getFansList?userid="
				: "ofVermicelliController/getAttentionList?userid=";
		requestNetData(Constants.BASE + path + Uri.encode(myid));
	}

	private void requestNetData(String url) {
		StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Clearing first keeps repeated responses from piling up; the list view gets the
				// data only after the whole array has parsed and been sorted.
				datas.clear();
				try {
					JSONArray list = new JSONObject(response).getJSONArray("body");
					for (int i = 0; i < list.length(); i++) {
						MyFriend myFriend = new MyFriend();
						JSONObject obj = list.getJSONObject(i);
						// optString with an "" default turns missing fields into empty strings, so
						// the sort's getPingYin call never receives null from here.
						myFriend.setNickname(obj.optString("nickname", ""));
						myFriend.setJid(obj.optString("jid", ""));
						myFriend.setUsername(obj.optString("username", ""));
						myFriend.setCodepath(obj.optString("codepath", ""));
						myFriend.setSignature(obj.optString("signature", ""));
						datas.add(myFriend);
					}
					// 按昵称拼音排序，与好友列表相同
					Collections.sort(datas, new Comparator<MyFriend>() {
						@Override
						public int compare(MyFriend lhs, MyFriend rhs) {
							// Any exception from the pinyin conversion makes the pair compare as
							// equal, so one nickname that cannot be converted does not abort the
							// sort.
							try {
								return PingYinUtil.getPingYin(lhs.getNickname()).toUpperCase().compareTo(PingYinUtil.getPingYin(rhs.getNickname()).toUpperCase());
							} catch (Exception e) {
								return 0;
							}
						}
					});
					// Each response attaches a new adapter instead of notifying an existing one.
					listView.setAdapter(new MyFriend_Adapter(AttentionListAc.this, datas));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		queue.add(stringRequest);
	}
}
