/*
 * Builds a dialog in code with a hidden title, a content frame and a button row, then lets callers
 * fill it through chained setters. builder() must run first, since every setter and show() use the
 * views and dialog it creates. The title and each button stay hidden until they are given text.
 */
package com.lanterel.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义对话框：标题、内容View、取消/确定按钮；按钮执行其监听后关闭对话框
 */
public class MyAlertDialog {
	private Context context;
	private Dialog dialog;
	private TextView titleTv;
	private FrameLayout contentLayout;
	private LinearLayout buttonLayout;
	private Button negBtn, posBtn;

	public MyAlertDialog(Context context) {
		this.context = context;
	}

	public MyAlertDialog builder() {
		// 12 dp in pixels, e.g. 36 at density 3, used for the title and button-row padding.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		titleTv = new TextView(context);
		titleTv.setTextSize(18);
		titleTv.setTextColor(0xff333333);
		titleTv.setGravity(Gravity.CENTER);
		titleTv.setPadding(padding, padding, padding, padding);
		titleTv.setVisibility(View.GONE);
		root.addView(titleTv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentLayout = new FrameLayout(context);
		root.addView(contentLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonLayout = new LinearLayout(context);
		buttonLayout.setPadding(padding, padding, padding, padding);
		root.addView(buttonLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The negative button is added first, so it sits on the left of the horizontal row.
		negBtn = addButton();
		posBtn = addButton();
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		return this;
	}

	private Button addButton() {
		Button button = new Button(context);
		button.setVisibility(View.GONE);
		// Width 0 with weight 1 splits the row evenly among visible buttons; GONE buttons take no
		// space, so a lone button fills the row.
		buttonLayout.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	public MyAlertDialog setTitle(String title) {
		titleTv.setText(title);
		titleTv.setVisibility(View.VISIBLE);
		return this;
	}

	public MyAlertDialog setView(View view) {
		// Replaces any earlier content view.
		contentLayout.removeAllViews();
		contentLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		return this;
	}

	public MyAlertDialog setNegativeButton(String text, OnClickListener listener) {
		return setButton(negBtn, text, listener);
	}

	public MyAlertDialog setPositiveButton(String text, OnClickListener listener) {
		return setButton(posBtn, text, listener);
	}

	private MyAlertDialog setButton(Button button, String text, final OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener just closes the dialog.
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
		// Width is 85 percent of the screen, e.g. 918 px on a 1080 px display; height wraps the
		// content.
		dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
				LayoutParams.WRAP_CONTENT);
	}
}
