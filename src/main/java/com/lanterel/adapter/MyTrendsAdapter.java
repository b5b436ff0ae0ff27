/*
 * Renders a feed of posts. Each row shows the creation time, the text, up to two rows of
 * thumbnails, liker avatars and an inline comment list, and forwarded posts are drawn on grey
 * under a "转发自" line. Because rows are recycled through a ViewHolder, getView resets every
 * visibility, background and child list before filling them. Delete asks for confirmation, shows a
 * progress dialog and passes the row position and the handler to UploadUtils. The handler then
 * closes the dialog and, on status "2", drops that row and refreshes the list.
 */
package com.lanterel.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.lanterel.activity.DisplayCircleBigImg;
import com.lanterel.model.Comment;
import com.lanterel.model.Dynamic;
import com.lanterel.model.MyTrends;
import com.lanterel.utils.Constants;
import com.lanterel.utils.UploadUtils;
import com.lanterel.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.daydaycar.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态列表的适配器
 */
public class MyTrendsAdapter extends BaseAdapter {
	private Context context; // 上下文
	/**
	 * Filled in the constructor and used only to size thumbnails in setImageLocation.
	 */
	private DisplayMetrics outMetrics;
	private LayoutInflater inflater;
	private ArrayList<MyTrends> datas; // 数据
	/**
	 * Screen width in pixels, used to size the liker avatars.
	 */
	private int width;
	/**
	 * Created only when a delete is confirmed, and handleMessage dismisses it, so the handler
	 * expects a confirmed delete to come first.
	 */
	private ProgressDialog progressBar;

	private boolean iscandelete = false;

	/**
	 * A Handler built without a Looper binds to the thread that builds the adapter, which is where
	 * handleMessage then edits datas and the views. msg.what is taken as the row index, and the
	 * size check skips the removal if the list has shrunk since. A status other than "2" leaves
	 * the list unchanged, and a reply that is not JSON is only logged.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String data = msg.obj.toString();
			progressBar.dismiss();
			if (data != null) {
				try {
					JSONObject json = new JSONObject(data);
					if ("2".equals(json.optString("status"))) {
						if (msg.what < datas.size()) {
							datas.remove(msg.what);
							notifyDataSetChanged();
							Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};

	/**
	 * 
	 * @param iscandelete
	 *            是否能删除帖子 true删除按钮显示，false删除按钮不显示
	 */
	public MyTrendsAdapter(Context context, ArrayList<MyTrends> datas, RequestQueue requestQueue, boolean iscandelete) {
		// context must be an Activity, because it is cast to one to read the display metrics.
		// iscandelete is fixed for the adapter's lifetime.
		this.context = context;
		this.datas = datas;
		/** 获取屏幕的宽度 */
		outMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

		this.iscandelete = iscandelete;
		/** 获取屏幕宽度 */
		if (this.context != null) {
			width = context.getResources().getDisplayMetrics().widthPixels;
			inflater = LayoutInflater.from(context);
		}
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	public void updateDatas(ArrayList<MyTrends> datas) {
		// Swaps the list without redrawing, so the caller must call notifyDataSetChanged
		// afterwards.
		this.datas = datas;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mytrends_item, null);
			viewHolder = new ViewHolder();
			viewHolder.timeTv = (TextView) convertView.findViewById(R.id.mytrends_timeId);
			viewHolder.mycontentId = (TextView) convertView.findViewById(R.id.mytrends_mycontentId);
			viewHolder.contentTv = (TextView) convertView.findViewById(R.id.mytrends_contentId);
			viewHolder.item_ImageId_layout = (LinearLayout) convertView.findViewById(R.id.mytrends_ImageId_layout);
			viewHolder.item_ImageId_layout2 = (LinearLayout) convertView.findViewById(R.id.mytrends_ImageId_layout2);
			viewHolder.icons_layout = (LinearLayout) convertView.findViewById(R.id.mytrends_icons_layout);
			viewHolder.delete = (TextView) convertView.findViewById(R.id.mytrends_deleteLl);
			viewHolder.praise = (TextView) convertView.findViewById(R.id.mytrends_praise);
			viewHolder.comment = (TextView) convertView.findViewById(R.id.mytrends_comment);
			viewHolder.comment_list = (LinearLayout) convertView.findViewById(R.id.mytrends_item_commentlist);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MyTrends mt = datas.get(position);
		final Dynamic dynamic = mt.getDynamic();
		dynamic.getCreatetime();

		// 显示点赞和评论数量

		viewHolder.praise.setText("点赞(" + Constants.dataIsNull(dynamic.getPraise()) + ")");
		viewHolder.comment.setText("评论(" + Constants.dataIsNull(dynamic.getCommentnums()) + ")");

		// 显示时间处理
		try {
			// createtime must match yyyyMMddHHmmss, a 14-digit string, and is shown with the
			// seconds dropped. On a ParseException, timeTv keeps whatever text the recycled row
			// held before.
			SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmss");
			Date date = ft.parse(dynamic.getCreatetime());
			SimpleDateFormat ft2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String time = ft2.format(date);
			viewHolder.timeTv.setText(time);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		/** 显示区分，转发中显示另一种颜色 */
		viewHolder.mycontentId.setVisibility(View.GONE);
		// Both text views are hidden and all grey backgrounds cleared first. Otherwise the styling
		// of a forwarded post would carry over to a plain post that reuses the same row.
		viewHolder.contentTv.setVisibility(View.GONE);
		/** 设置布局背景颜色 */
		viewHolder.item_ImageId_layout.setBackgroundColor(Color.TRANSPARENT);
		viewHolder.item_ImageId_layout2.setBackgroundColor(Color.TRANSPARENT);
		viewHolder.contentTv.setBackgroundColor(Color.TRANSPARENT);

		if (dynamic.getContent() == null) {
			// The model itself gets "" in place of null, so the forwarded label below never
			// concatenates the word "null".
			dynamic.setContent("");
		}

		// 是否为转发帖子
		if ("0".equals(dynamic.getIsPost())) {
			// "0" marks a plain post, which shows only mycontentId with the post's content. Any
			// other value shows mycontentId with the forward text, plus contentTv on grey with the
			// source nickname and the content.
			viewHolder.mycontentId.setVisibility(View.VISIBLE);
			viewHolder.mycontentId.setText(dynamic.getContent());
		} else {
			viewHolder.mycontentId.setVisibility(View.VISIBLE);
			viewHolder.contentTv.setVisibility(View.VISIBLE);
			viewHolder.mycontentId.setText(dynamic.getForwardcontent());
			if (dynamic.getFromnickname() == null) {
				// Same reason as for content: string concatenation would otherwise print "null".
				dynamic.setFromnickname("");
			}
			viewHolder.contentTv.setBackgroundColor(Color.parseColor("#F5F5F5"));// 转发的帖子，背景设置为灰色
			viewHolder.item_ImageId_layout.setBackgroundColor(Color.parseColor("#F5F5F5"));// 转发的帖子，背景设置为灰色
			viewHolder.item_ImageId_layout2.setBackgroundColor(Color.parseColor("#F5F5F5"));// 转发的帖子，背景设置为灰色
			viewHolder.contentTv.setText("转发自" + dynamic.getFromnickname() + ":" + dynamic.getContent());
		}

		// 处理post的图片展示,前四张放第一行，其余放第二行
		viewHolder.item_ImageId_layout.removeAllViews();
		// Both image rows are emptied and hidden, then filled from the comma-separated paths.
		// Indices 0 to 3 go to the first row and the rest to the second, and a row becomes visible
		// only once it receives an image. Six paths, for example, give four thumbnails above and
		// two below.
		viewHolder.item_ImageId_layout2.removeAllViews();
		viewHolder.item_ImageId_layout.setVisibility(View.GONE);
		viewHolder.item_ImageId_layout2.setVisibility(View.GONE);
		@SuppressWarnings("unused")
		ArrayList<String> imagepaths = new ArrayList<String>();
		imagepaths.clear();
		if (dynamic.getImagepath() != null) {
			String[] split = dynamic.getImagepath().split(",");
			for (int i = 0; i < split.length; i++) {

				ImageView imageiv = setImageLocation(i, split);
				if (i < 4) {
					viewHolder.item_ImageId_layout.addView(imageiv);
					viewHolder.item_ImageId_layout.setVisibility(View.VISIBLE);
				} else {
					viewHolder.item_ImageId_layout2.addView(imageiv);
					viewHolder.item_ImageId_layout2.setVisibility(View.VISIBLE);
				}

			}
		}

		// 取出点赞的头像，显示点赞列表
		viewHolder.icons_layout.removeAllViews();
		if (dynamic.getPraisepath() != null) {
			String[] split = dynamic.getPraisepath().split(",");
			for (int i = 0; i < split.length; i++) {
				RoundImageView imageIv = new RoundImageView(context);
				imageIv.setScaleType(ImageView.ScaleType.FIT_XY);
				// Each liker avatar is a square one tenth of the screen width, with a left margin
				// of one eighteenth. At width 1080 that is 108 px with a 60 px margin.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width / 10, width / 10);
				lp.leftMargin = width / 18;
				imageIv.setLayoutParams(lp);
				ImageLoader.getInstance().displayImage(Constants.getPostImg_Path(split[i]), imageIv);
				viewHolder.icons_layout.addView(imageIv);
			}
		}

		// 判断是否有评论列表
		ArrayList<Comment> comment = mt.getComment();
		if (comment != null) {
			// The comment views are rebuilt on every bind, one post_comment_item per comment. When
			// the list is null the container is only hidden, and its old children stay until the
			// next non-null list.
			viewHolder.comment_list.removeAllViews();
			viewHolder.comment_list.setVisibility(View.VISIBLE);
			for (int i = 0; i < comment.size(); i++) {
				View view = inflater.inflate(R.layout.post_comment_item, null);
				ImageView img = (ImageView) view.findViewById(R.id.post_comment_img);
				TextView nickname = (TextView) view.findViewById(R.id.post_comment_nickname);
				TextView time = (TextView) view.findViewById(R.id.post_comment_time);
				TextView content = (TextView) view.findViewById(R.id.post_comment_content);
				Comment data = comment.get(i);
				ImageLoader.getInstance().displayImage(Constants.getImg_Path(data.getCodepath()), img);
				nickname.setText(data.getNickname());
				content.setText(data.getContent());

				try {
					// Comment times are 24-hour, like the post's, so 14:30 is shown as 14:30.
					SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmss");
					Date date = ft.parse(data.getCreatetime());
					SimpleDateFormat ft2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					String strTime = ft2.format(date);
					time.setText(strTime);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				viewHolder.comment_list.addView(view);
			}

		} else {
			viewHolder.comment_list.setVisibility(View.GONE);
		}

		if (iscandelete) {
			viewHolder.delete.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the button's space, so the row lays out the same
			// either way.
			viewHolder.delete.setVisibility(View.INVISIBLE);
		}

		// 删除的时候，删除的是我的帖子还是转发的帖子，0为我的贴，1为转发的贴
		viewHolder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("是否删除帖子").setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						progressBar = new ProgressDialog(context, ProgressDialog.THEME_HOLO_DARK);
						progressBar.setMessage("删除中...");
						progressBar.show();

						String pid = dynamic.getPid();
						// The handler reads msg.what as the row to remove, so this position is the
						// index it expects back.
						UploadUtils.doDeletePost(Constants.getDelete_PostPath(), dynamic.getId() + "",
								dynamic.getIsPost(), position, pid, handler);
						System.out.println("删除帖子接口" + "http://app1.example:11090/TianTianCar/"
								+ "ofDynamicController/deleteDynamic/" + dynamic.getId() + "/" + dynamic.getIsPost()
								+ "\t" + "pid:" + pid);

					}

				}).setNegativeButton("返回", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();

			}
		});

		return convertView;
	}

	/**
	 * Builds the thumbnail for index i. It rebuilds the full URL list on each call, so tapping any
	 * thumbnail opens the large-image screen with all of the post's images and i as the start. The
	 * side is screen width over 5 and the right margin a tenth of that, so width 1080 gives 216 px
	 * and 21 px by integer division.
	 */
	private ImageView setImageLocation(int i, String[] split) {
		final ArrayList<String> imgpaths = new ArrayList<String>();
		for (int j = 0; j < split.length; j++) {
			String imgPath = Constants.getPostImg_Path(split[j]);
			imgpaths.add(imgPath);
		}

		// A final copy is needed so the click listener can capture the index.
		final int position = i;
		final ImageView imageIv = new ImageView(context);
		imageIv.setScaleType(ImageView.ScaleType.FIT_XY);
		/** 宽度为屏幕的五分之一 */
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(outMetrics.widthPixels / 5,
				outMetrics.widthPixels / 5);
		lp.rightMargin = lp.width / 10;
		lp.gravity = Gravity.LEFT;

		imageIv.setLayoutParams(lp);
		ImageLoader.getInstance().displayImage(Constants.getPostImg_Path(split[position]), imageIv);
		imageIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DisplayCircleBigImg.class);
				intent.putStringArrayListExtra("imgpaths", imgpaths);
				intent.putExtra("position", position);
				context.startActivity(intent);
			}

		});
		return imageIv;
	}

	class ViewHolder {

		private TextView commentnameTv;
		private TextView timeTv;
		private TextView contentTv;
		private TextView delete; // 删除该动态
		public TextView praise; // 点赞
		private TextView comment; // 评论
		public TextView mycontentId;
		public LinearLayout item_ImageId_layout;
		public LinearLayout item_ImageId_layout2;
		private LinearLayout icons_layout; // 点赞列表布局
		private LinearLayout comment_list; // 存放评论集合的布局
	}

}
