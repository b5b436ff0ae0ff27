/*
 * Lists Dynamic posts in main_list_item rows. getView only inflates and delegates to the static
 * bindView, which can fill any view of that layout. bindView sets the avatar, nickname, time,
 * text, up to two image rows and the counters, and wires clicks. Avatar clicks open OthersActivity
 * for other users, image clicks open DisplayCircleBigImg at the tapped index, and the comment and
 * forward counters open ForwardActivity through startForward. The current user id is reread from
 * user_info preferences on every bind.
 */
package com.lanterel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.lanterel.activity.DisplayCircleBigImg;
import com.lanterel.activity.ForwardActivity;
import com.lanterel.activity.OthersActivity;
import com.lanterel.model.Dynamic;
import com.lanterel.utils.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.daydaycar.R;

import java.util.ArrayList;

/**
 * 动态广场列表的适配器
 */
public class MainAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Dynamic> datas;
	/**
	 * Not read here except to be passed through bindView into the ForwardActivity intent as
	 * "which".
	 */
	private String which;
	private RequestQueue requestQueue;

	public MainAdapter(Context context, ArrayList<Dynamic> datas, String which, RequestQueue requestQueue) {
		this.context = context;
		this.datas = datas;
		this.which = which;
		this.requestQueue = requestQueue;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.main_list_item, null);
		}
		bindView(context, convertView, datas.get(position), which);
		return convertView;
	}

	/**
	 * 把一条动态显示到main_list_item布局上，帖子详情页也用它
	 */
	public static void bindView(final Context context, View view, final Dynamic dynamic, final String which) {
		// The holder is built lazily from the tag, so bindView also works on views that getView
		// never produced. Precondition: the view's tag is unset or a MainAdapter.ViewHolder,
		// otherwise the cast throws ClassCastException.
		ViewHolder vh = (ViewHolder) view.getTag();
		if (vh == null) {
			vh = new ViewHolder();
			vh.iconIv = (ImageView) view.findViewById(R.id.main_item_icon);
			vh.nicknameTv = (TextView) view.findViewById(R.id.main_item_nickname);
			vh.timeTv = (TextView) view.findViewById(R.id.main_item_time);
			vh.mycontentTv = (TextView) view.findViewById(R.id.main_item_mycontent);
			vh.contentTv = (TextView) view.findViewById(R.id.main_item_content);
			vh.imageLl = (LinearLayout) view.findViewById(R.id.main_item_images1);
			vh.imageLl2 = (LinearLayout) view.findViewById(R.id.main_item_images2);
			vh.praiseTv = (TextView) view.findViewById(R.id.main_item_praise);
			vh.commentTv = (TextView) view.findViewById(R.id.main_item_comment);
			vh.forwardTv = (TextView) view.findViewById(R.id.main_item_forward);
			view.setTag(vh);
		}
		// Empty when no username is saved; then any non-null post userId differs from it, so
		// avatar clicks navigate.
		final String myid = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("username", "");

		// 头像，点击进入别人的主页，自己的不跳转
		ImageLoader.getInstance().displayImage(Constants.getImg_Path(dynamic.getCodepath()), vh.iconIv);
		vh.iconIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A post with a null userId, or the user's own post, does nothing on click.
				if (dynamic.getUserId() != null && !dynamic.getUserId().equals(myid)) {
					Intent intent = new Intent(context, OthersActivity.class);
					intent.putExtra("userid", dynamic.getUserId());
					context.startActivity(intent);
				}
			}
		});
		vh.nicknameTv.setText(Constants.dataIsNull(dynamic.getNickname()));
		vh.timeTv.setText(CommentAdapter.formatTime(dynamic.getCreatetime()));

		// 是否为转发帖子，转发的原帖显示为灰色背景
		vh.contentTv.setVisibility(View.GONE);
		vh.contentTv.setBackgroundColor(Color.TRANSPARENT);
		vh.imageLl.setBackgroundColor(Color.TRANSPARENT);
		vh.imageLl2.setBackgroundColor(Color.TRANSPARENT);
		// "1" marks a forward. mycontentTv then shows the forwarder's added text, and contentTv
		// shows the original prefixed with its author. Comparing with "1".equals means a null
		// isPost counts as not forwarded.
		if ("1".equals(dynamic.getIsPost())) {
			vh.mycontentTv.setText(Constants.dataIsNull(dynamic.getForwardcontent()));
			vh.contentTv.setVisibility(View.VISIBLE);
			vh.contentTv.setBackgroundColor(Color.parseColor("#F5F5F5"));
			vh.imageLl.setBackgroundColor(Color.parseColor("#F5F5F5"));
			vh.imageLl2.setBackgroundColor(Color.parseColor("#F5F5F5"));
			vh.contentTv.setText("转发自" + Constants.dataIsNull(dynamic.getFromnickname()) + ":"
					+ Constants.dataIsNull(dynamic.getContent()));
		} else {
			vh.mycontentTv.setText(Constants.dataIsNull(dynamic.getContent()));
		}

		// 图片，前四张放第一行，其余放第二行
		vh.imageLl.removeAllViews();
		vh.imageLl2.removeAllViews();
		vh.imageLl.setVisibility(View.GONE);
		vh.imageLl2.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(dynamic.getImagepath())) {
			// Paths are comma-separated; "a.jpg,b.jpg" gives two thumbnails. String.split drops
			// trailing empty pieces, so "a.jpg," still gives one.
			String[] split = dynamic.getImagepath().split(",");
			final ArrayList<String> imgpaths = new ArrayList<String>();
			for (int i = 0; i < split.length; i++) {
				imgpaths.add(Constants.getPostImg_Path(split[i]));
			}
			// Thumbnail side is a fifth of the screen width, and the margin is a tenth of that. On
			// 1080 px this gives 216 px squares with 21 px gaps, so four per row use 948 px.
			int width = context.getResources().getDisplayMetrics().widthPixels / 5;
			for (int i = 0; i < split.length; i++) {
				// Copied to a final local so each listener captures its own index rather than the
				// loop variable.
				final int position = i;
				ImageView imageIv = new ImageView(context);
				imageIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
				lp.rightMargin = width / 10;
				imageIv.setLayoutParams(lp);
				ImageLoader.getInstance().displayImage(imgpaths.get(i), imageIv);
				imageIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, DisplayCircleBigImg.class);
						intent.putStringArrayListExtra("imgpaths", imgpaths);
						intent.putExtra("position", position);
						context.startActivity(intent);
					}
				});
				// Indexes 0 to 3 fill the first row, and every later image goes to the second row;
				// 9 images put 5 there.
				LinearLayout row = i < 4 ? vh.imageLl : vh.imageLl2;
				row.addView(imageIv);
				row.setVisibility(View.VISIBLE);
			}
		}

		vh.praiseTv.setText("点赞(" + Constants.dataIsNull(dynamic.getPraise()) + ")");
		vh.commentTv.setText("评论(" + Constants.dataIsNull(dynamic.getCommentnums()) + ")");
		vh.forwardTv.setText("转发(" + Constants.dataIsNull(dynamic.getForword()) + ")");
		// Listeners are replaced on each bind so they capture this row's dynamic, not the one a
		// recycled view last showed.
		vh.commentTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startForward(context, dynamic, "comment", myid, which);
			}
		});
		vh.forwardTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startForward(context, dynamic, "turn", myid, which);
			}
		});
	}

	/** 打开评论或转发页面，type为"comment"或"turn" */
	private static void startForward(Context context, Dynamic dynamic, String type, String myid, String which) {
		// Extras keyed "mainadapter" (the whole post, serialized), "type", "myid" and "which".
		// putSerializable compiles only because Dynamic is Serializable.
		Intent intent = new Intent(context, ForwardActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("mainadapter", dynamic);
		intent.putExtras(bundle);
		intent.putExtra("type", type);
		intent.putExtra("myid", myid);
		intent.putExtra("which", which);
		context.startActivity(intent);
	}

	/**
	 * Static so the static bindView can create it.
	 */
	static class ViewHolder {
		private ImageView iconIv;
		private TextView nicknameTv;
		private TextView timeTv;
		private TextView mycontentTv; // 自己的内容或转发时写的话
		private TextView contentTv; // 转发的原帖内容
		private LinearLayout imageLl;
		private LinearLayout imageLl2;
		private TextView praiseTv;
		private TextView commentTv;
		private TextView forwardTv;
	}
}
