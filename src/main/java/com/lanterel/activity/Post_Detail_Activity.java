/*
 * Shows one post and its comments. The post arrives as a serialized Dynamic with a "which" mode
 * and is drawn with MainAdapter.bindView. To get the comments, requestNetData pages through the
 * author's dynamic list until it finds an entry with the same id, then refreshes the post's counts
 * from it and lists that entry's comments. loadComments restarts this search from page 0; it runs
 * at creation and on resume whenever ForwardActivity.detail_status is "ok".
 */
package com.lanterel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanterel.adapter.CommentAdapter;
import com.lanterel.adapter.MainAdapter;
import com.lanterel.model.Comment;
import com.lanterel.model.Dynamic;
import com.lanterel.model.MyTrends;
import com.lanterel.utils.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.daydaycar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情：帖子内容和评论列表
 */
public class Post_Detail_Activity extends Activity {
	private Dynamic data;
	private String which;
	private View itemView;
	private LinearLayout commentLl;
	private TextView emptyTv;
	private RequestQueue requestQueue;
	/**
	 * pageIndex and sysdate form the paging cursor: sysdate is taken from the first item of page 0
	 * and sent with every later page request.
	 */
	private int pageIndex = 0;
	private String sysdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.post_detail);
		requestQueue = Volley.newRequestQueue(this);
		data = (Dynamic) getIntent().getSerializableExtra("Dynamicdata");
		which = getIntent().getStringExtra("which");
		itemView = findViewById(R.id.post_detail_item);
		commentLl = (LinearLayout) findViewById(R.id.post_detail_comments);
		emptyTv = (TextView) findViewById(R.id.post_detail_empty);
		findViewById(R.id.post_detail_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		MainAdapter.bindView(this, itemView, data, which);
		loadComments();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 评论或转发成功返回后刷新评论
		if ("ok".equals(ForwardActivity.detail_status)) {
			// The shared flag is reset before reloading, so a later resume without a new comment
			// or forward does not reload again.
			ForwardActivity.detail_status = "";
			loadComments();
		}
	}

	private void loadComments() {
		pageIndex = 0;
		sysdate = null;
		requestNetData();
	}

	/** 评论在作者的动态列表里，逐页查找这条帖子 */
	private void requestNetData() {
		String url = Constants.getUserDynamic_Path(1, data.getUserId(), pageIndex, sysdate);
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				JSONArray body = JSONObject.parseObject(response).getJSONArray("body");
				// A missing body ends the search and leaves the comment area as it was.
				if (body == null) {
					return;
				}
				List<MyTrends> list = JSONArray.parseArray(body.toJSONString(), MyTrends.class);
				for (MyTrends mt : list) {
					Dynamic d = mt.getDynamic();
					if (d != null && d.getId() == data.getId()) {
						data.setPraise(d.getPraise());
						data.setCommentnums(d.getCommentnums());
						data.setForword(d.getForword());
						// Redraws the post so the refreshed praise, comment and forward counts
						// appear.
						MainAdapter.bindView(Post_Detail_Activity.this, itemView, data, which);
						showComments(mt.getComment());
						return;
					}
				}
				// A full page of 10 may have more after it, so the next page is requested.
				// Example: if the post is the author's 23rd newest, pages 0 and 1 return 10
				// entries each with no match and page 2 holds it. A short page with no match ends
				// the search with the empty state.
				if (list.size() >= 10) {
					if (pageIndex == 0) {
						sysdate = list.get(0).getDynamic().getSysdate();
					}
					pageIndex++;
					requestNetData();
				} else {
					showComments(null);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		requestQueue.add(request);
	}

	private void showComments(ArrayList<Comment> comments) {
		commentLl.removeAllViews();
		// The empty state appears both when the post was not found (null) and when it has no
		// comments.
		emptyTv.setVisibility(comments == null || comments.size() == 0 ? View.VISIBLE : View.GONE);
		if (comments == null) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		for (Comment c : comments) {
			// Inflated against commentLl without attaching, so the row layout's parameters apply,
			// then added explicitly below.
			View view = inflater.inflate(R.layout.post_comment_item, commentLl, false);
			ImageLoader.getInstance().displayImage(Constants.getImg_Path(c.getCodepath()),
					(ImageView) view.findViewById(R.id.post_comment_img));
			((TextView) view.findViewById(R.id.post_comment_nickname)).setText(c.getNickname());
			((TextView) view.findViewById(R.id.post_comment_time)).setText(CommentAdapter.formatTime(c.getCreatetime()));
			((TextView) view.findViewById(R.id.post_comment_content)).setText(c.getContent());
			commentLl.addView(view);
		}
	}
}
