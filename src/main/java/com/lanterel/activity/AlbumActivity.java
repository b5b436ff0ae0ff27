/*
 * Shows one user's album as an image grid and opens the full-screen viewer when an image is
 * tapped. onCreate connects the grid to an adapter backed by `datas`, then sends one Volley GET
 * for the user id passed as "see_images". The response replaces `datas` and rebuilds `imagePath`
 * in the same order, so a grid position indexes both lists alike. onItemClick passes the whole
 * path list and the tapped position to DisplayCircleBigImg.
 */
package com.lanterel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanterel.adapter.AlbumOutAdapter;
import com.lanterel.model.Album;
import com.lanterel.utils.Constants;
import com.project.daydaycar.R;

import java.util.ArrayList;

/**
 * 用户相册
 */
public class AlbumActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * The adapter holds this exact list instance, so it is cleared and refilled in place rather
	 * than reassigned.
	 */
	private ArrayList<Album> datas = new ArrayList<Album>();
	/**
	 * Holds full image URLs, one per entry of datas in the same order, built by
	 * Constants.getImg_Path; it is handed to the viewer unchanged.
	 */
	private ArrayList<String> imagePath = new ArrayList<String>();
	private AlbumOutAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.album_layout);
		findViewById(R.id.album_BackId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		GridView gridView = (GridView) findViewById(R.id.album_gridView);
		gridView.setEmptyView(findViewById(R.id.album_empty));
		gridView.setOnItemClickListener(this);
		adapter = new AlbumOutAdapter(this, datas);
		gridView.setAdapter(adapter);

		String userid = getIntent().getStringExtra("see_images");
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		requestQueue.add(new StringRequest(Constants.getAlbum(userid, "0"), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				JSONArray body = JSONObject.parseObject(response).getJSONArray("body");
				// A response without a "body" array leaves both lists and the grid as they were.
				if (body != null) {
					datas.clear();
					imagePath.clear();
					datas.addAll(JSON.parseArray(body.toJSONString(), Album.class));
					for (int i = 0; i < datas.size(); i++) {
						imagePath.add(Constants.getImg_Path(datas.get(i).getPath()));
					}
					adapter.notifyDataSetChanged();
				}
			}
		}, new Response.ErrorListener() {
			// A network error changes nothing, so the empty view stays visible if nothing has
			// loaded yet.
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, DisplayCircleBigImg.class);
		intent.putStringArrayListExtra("imgpaths", imagePath);
		intent.putExtra("position", position);
		startActivity(intent);
	}
}
