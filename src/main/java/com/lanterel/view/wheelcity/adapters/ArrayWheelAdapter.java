/*
 * Shows each array element's toString() as a wheel row, so elements must be non-null.
 */
package com.lanterel.view.wheelcity.adapters;

import android.content.Context;

/**
 * 数组的滚轮适配器
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	private T items[];

	public ArrayWheelAdapter(Context context, T items[]) {
		super(context);
		this.items = items;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return items[index].toString();
	}

	@Override
	public int getItemsCount() {
		// The count is the array length, so items itself must not be null.
		return items.length;
	}
}
