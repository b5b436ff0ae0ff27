/*
 * Creates or reuses one view per index and writes getItemText into its TextView, so subclasses
 * supply only the text and the count. With TEXT_VIEW_ITEM_RESOURCE a TextView is built in code;
 * otherwise the itemResourceId layout is inflated.
 */
package com.lanterel.view.wheelcity.adapters;

import java.util.LinkedList;
import java.util.List;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字滚轮的适配器：每项为一个TextView，或 itemResource 布局中 id 为 itemTextResource 的TextView
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	/** 不用布局，直接生成TextView */
	public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;
	private int textSize = 18;// sp
	private List<DataSetObserver> observers = new LinkedList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context) {
		this(context, TEXT_VIEW_ITEM_RESOURCE, 0);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		itemResourceId = itemResource;
		itemTextResourceId = itemTextResource;
		inflater = LayoutInflater.from(context);
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/**
	 * Applies only to TextViews built after it is set; reused views keep their size.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Out-of-range indexes return null, which WheelView skips when drawing.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
				TextView tv = new TextView(context);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
				tv.setTextColor(0xff333333);
				tv.setGravity(Gravity.CENTER);
				tv.setLines(1);
				// Padding is half the text size in pixels on every side, e.g. 18 sp at density 2
				// gives 18 px.
				int padding = (int) (textSize * context.getResources().getDisplayMetrics().density / 2);
				tv.setPadding(padding, padding, padding, padding);
				convertView = tv;
			} else {
				convertView = inflater.inflate(itemResourceId, parent, false);
			}
		}
		// itemTextResourceId 0 means the item view itself is the TextView; otherwise it must
		// contain a TextView with that id.
		TextView textView = itemTextResourceId == 0 ? (TextView) convertView
				: (TextView) convertView.findViewById(itemTextResourceId);
		// Text is rewritten on every call, so a reused view always shows the current index.
		textView.setText(getItemText(index));
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// No placeholder view is supplied for empty positions.
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}
}
