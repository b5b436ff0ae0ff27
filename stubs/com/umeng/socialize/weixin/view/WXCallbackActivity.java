// Stand-in for Umeng's WeChat sign-in (WXCallbackActivity): the user enters a WeChat id and name; returns them as "uid" and "name".
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class WXCallbackActivity extends Activity implements View.OnClickListener {
	private EditText uidEt, nameEt;
	private Button okBtn, cancelBtn;

	/**
	 * Umeng's WXCallbackActivity shows no form of its own and handles the response the WeChat app
	 * sends back, while this stub builds an input form in code instead.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		TextView title = new TextView(this);
		title.setText("微信登录");
		title.setTextSize(20);
		root.addView(title);
		uidEt = new EditText(this);
		uidEt.setHint("微信号");
		root.addView(uidEt, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		nameEt = new EditText(this);
		nameEt.setHint("微信昵称");
		root.addView(nameEt, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout buttons = new LinearLayout(this);
		cancelBtn = new Button(this);
		cancelBtn.setText("取消");
		cancelBtn.setOnClickListener(this);
		buttons.addView(cancelBtn, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		okBtn = new Button(this);
		okBtn.setText("确定");
		okBtn.setOnClickListener(this);
		buttons.addView(okBtn, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		if (v == cancelBtn) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		String uid = uidEt.getText().toString().trim();
		if (uid.length() == 0) {
			Toast.makeText(this, "请输入微信号", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent data = new Intent();
		data.putExtra("uid", uid);
		data.putExtra("name", nameEt.getText().toString().trim());
		setResult(RESULT_OK, data);
		finish();
	}
}
