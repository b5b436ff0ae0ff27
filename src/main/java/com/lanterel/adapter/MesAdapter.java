/*
 * Shows one list row per Msg. The message_item layout is inflated only when no recycled row is
 * offered, and its child views are cached in a ViewHolder stored as the row's tag. Each bind fills
 * the sender, text and count from the list entry at that position.
 */
package com.lanterel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanterel.model.Msg;
import com.project.daydaycar.R;

import java.util.List;

public class MesAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The caller's list is kept by reference, so getCount follows later changes to it, but the
	 * view redraws only after notifyDataSetChanged.
	 */
	private List<Msg> list;

	public MesAdapter(Context mContext, List<Msg> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.message_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iconIv = (ImageView) convertView.findViewById(R.id.mes_iconId);
			viewHolder.titleTv = (TextView) convertView.findViewById(R.id.mes_titleId);
			viewHolder.contentTv = (TextView) convertView.findViewById(R.id.mes_contentId);
			viewHolder.timeTv = (TextView) convertView.findViewById(R.id.mes_timeId);
			viewHolder.countTv = (TextView) convertView.findViewById(R.id.mes_countId);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already holds its ViewHolder in the tag, so the findViewById lookups
			// are skipped.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Msg msg = list.get(position);
		// Only the part of userid before the first "@" is shown: "abc@xyz" becomes "abc", and an
		// id with no "@" is shown whole.
		viewHolder.titleTv.setText(msg.userid.split("@")[0]);
		viewHolder.contentTv.setText(msg.msg);
		// Appending "" turns the number into text, so setText takes it as a CharSequence and not
		// as a string resource id.
		viewHolder.countTv.setText(msg.count + "");
		return convertView;
	}

	class ViewHolder {
		private ImageView iconIv;
		private TextView titleTv;
		private TextView contentTv;
		private TextView timeTv;
		private TextView countTv;
	}

}
