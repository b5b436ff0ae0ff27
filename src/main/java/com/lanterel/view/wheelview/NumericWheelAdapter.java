/*
 * Serves the consecutive integers from minValue to maxValue as wheel items, one per index,
 * formatted when asked for rather than stored.
 */
package com.lanterel.view.wheelview;

/**
 * 数字滚轮的适配器，显示 minValue 到 maxValue 的整数
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;
	private String format;// 如 "%02d"

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		// An index out of range gives null; when maxValue is below minValue the count is zero or
		// less, so every index does.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// Index 0 is minValue; with "%02d" over 0..59, index 5 gives "05".
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		int length = Integer.toString(Math.max(Math.abs(maxValue), Math.abs(minValue))).length();
		// One extra place is kept for the minus sign: for -5..12, 12 has two digits, so the result
		// is 3.
		return minValue < 0 ? length + 1 : length;
	}
}
