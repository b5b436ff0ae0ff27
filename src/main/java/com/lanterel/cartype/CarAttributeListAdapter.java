/*
 * Shows a list of strings as plain TextView rows built in code, without a layout file. Recycled
 * rows are reused as they are, and only their text changes.
 */
package com.lanterel.cartype;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** 某品牌的车型列表 */
public class CarAttributeListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> list;

	public CarAttributeListAdapter(Context mContext, ArrayList<String> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Assumes any convertView came from this adapter and is a TextView.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			// 12 dp in pixels; a density of 3.0 gives 36 px.
			int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
			tv = new TextView(mContext);
			tv.setPadding(pad, pad, pad, pad);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// Opaque ARGB text color, set only once when the row is created.
			tv.setTextColor(0xff333333);
		}
		tv.setText(list.get(position));
		return tv;
	}
}
