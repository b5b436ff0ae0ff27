/*
 * Binds CDComment rows into post_comment_item views. The four child views are cached in a
 * ViewHolder stored as the view's tag, so recycled rows skip findViewById. The avatar loads from
 * codepath through ImageLoader, and the time goes through formatTime, which MainAdapter also
 * calls.
 */
package com.lanterel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanterel.model.CDComment;
import com.lanterel.utils.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.daydaycar.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 聚会评论列表的适配器
 */
public class CommentAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<CDComment> datas;

	public CommentAdapter(Context mContext, ArrayList<CDComment> datas) {
		this.mContext = mContext;
		this.datas = datas;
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
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.post_comment_item, null);
			vh = new ViewHolder();
			vh.iconIv = (ImageView) convertView.findViewById(R.id.post_comment_img);
			vh.nicknameTv = (TextView) convertView.findViewById(R.id.post_comment_nickname);
			vh.timeTv = (TextView) convertView.findViewById(R.id.post_comment_time);
			vh.contentTv = (TextView) convertView.findViewById(R.id.post_comment_content);
			// The tag is what the else branch reads back, so a recycled row must come from this
			// adapter or the cast fails.
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		CDComment data = datas.get(position);
		ImageLoader.getInstance().displayImage(Constants.getImg_Path(data.getCodepath()), vh.iconIv);
		vh.nicknameTv.setText(data.getNickname());
		vh.contentTv.setText(data.getComment());
		// For example, "20160305142530" is shown as "2016-03-05 14:25".
		vh.timeTv.setText(formatTime(data.getCreatetime()));
		return convertView;
	}

	/** "yyyyMMddHHmmss"显示为"yyyy-MM-dd HH:mm"，无法解析时原样显示 */
	public static String formatTime(String time) {
		// Fresh formatter instances on each call mean no formatter state is shared between
		// callers. Any exception, such as a ParseException for text the pattern can't parse, falls
		// back to Constants.dataIsNull on the raw string.
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new SimpleDateFormat("yyyyMMddHHmmss").parse(time));
		} catch (Exception e) {
			return Constants.dataIsNull(time);
		}
	}

	class ViewHolder {
		private ImageView iconIv;
		private TextView nicknameTv;
		private TextView timeTv;
		private TextView contentTv;
	}
}
