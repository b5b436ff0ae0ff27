/*
 * Wires five wheels from an inflated layout into a date picker with optional hour and minute.
 * Callers construct it, may set screenheight, and then call initDateTimePicker before getTime,
 * because the adapters exist only after that call. The year and month wheels share one listener
 * that rebuilds the day wheel, so the day count follows the chosen month and leap year. The hour
 * and minute wheels are hidden unless time selection was asked for.
 */
package com.lanterel.view.wheelview;

import java.util.Calendar;
import java.util.GregorianCalendar;

import android.view.View;

import com.project.daydaycar.R;

/**
 * 日期（和时间）选择：年、月、日、时、分五个滚轮，取自 R.layout.timepicker
 */
public class WheelMain {
	/**
	 * Year index 0 is 1900, so 2024 sits at index 124.
	 */
	private static final int START_YEAR = 1900, END_YEAR = 2100;
	private WheelView wv_year, wv_month, wv_day, wv_hours, wv_mins;
	public int screenheight;
	private boolean hasSelectTime;

	public WheelMain(View view) {
		this(view, false);
	}

	public WheelMain(View view, boolean hasSelectTime) {
		this.hasSelectTime = hasSelectTime;
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_hours = (WheelView) view.findViewById(R.id.hour);
		wv_mins = (WheelView) view.findViewById(R.id.min);
	}

	public void initDateTimePicker(int year, int month, int day) {
		initDateTimePicker(year, month, day, 0, 0);
	}

	/** month 从0开始（与 Calendar 一致） */
	public void initDateTimePicker(int year, int month, int day, int h, int m) {
		// This is integer division: a 1920-pixel screen gives 19 * 3 = 57. At the default of 0 the
		// wheels keep their own size.
		int textSize = screenheight / 100 * 3;
		WheelView[] wheels = { wv_year, wv_month, wv_day, wv_hours, wv_mins };
		String[] labels = { "年", "月", "日", "时", "分" };
		for (int i = 0; i < wheels.length; i++) {
			wheels[i].setCyclic(true);
			wheels[i].setLabel(labels[i]);
			if (textSize > 0) {
				wheels[i].TEXT_SIZE = textSize;
			}
		}
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setCurrentItem(year - START_YEAR);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCurrentItem(month);
		// The day adapter must exist before the saved day is applied.
		updateDays();
		wv_day.setCurrentItem(day - 1);
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);
		wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
		wv_hours.setCurrentItem(h);
		wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wv_mins.setCurrentItem(m);
		wv_hours.setVisibility(hasSelectTime ? View.VISIBLE : View.GONE);
		wv_mins.setVisibility(hasSelectTime ? View.VISIBLE : View.GONE);
	}

	// 日滚轮随年、月变化（大小月、闰年）
	private void updateDays() {
		// The month index is zero-based like Calendar, so year index 100 with month index 1 means
		// February 2000, which has 29 days.
		Calendar c = new GregorianCalendar(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem(), 1);
		int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		wv_day.setAdapter(new NumericWheelAdapter(1, max));
		// Clamps the day index: index 30 becomes 27 when the month switches to a 28-day February.
		if (wv_day.getCurrentItem() >= max) {
			wv_day.setCurrentItem(max - 1);
		}
	}

	/** "yyyy-M-d"，带时间时为 "yyyy-M-d H:m" */
	public String getTime() {
		StringBuffer sb = new StringBuffer();
		sb.append(wv_year.getCurrentItem() + START_YEAR).append("-").append(wv_month.getCurrentItem() + 1).append("-")
				.append(wv_day.getCurrentItem() + 1);
		if (hasSelectTime) {
			// Hours and minutes are not padded, so 8:05 is written "8:5".
			sb.append(" ").append(wv_hours.getCurrentItem()).append(":").append(wv_mins.getCurrentItem());
		}
		return sb.toString();
	}
}
