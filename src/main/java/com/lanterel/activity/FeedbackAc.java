/*
 * Lets the logged-in user send written feedback to the server. onCreate reads the username and
 * nickname from the "user_info" preferences and wires the send and back buttons; sending first
 * checks that the text is not blank, then posts the user id, nickname and trimmed text with
 * request code 1. The Handler reads the reply's status and closes the screen only when it equals
 * "2".
 */
package com.lanterel.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.lanterel.utils.UploadUtils;
import com.project.daydaycar.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈页面
 */
public class FeedbackAc extends Activity implements OnClickListener {

	private EditText contentEt; // 反馈内容

	private String userid, nickname; // 用户id, 用户昵称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback_layout);

		SharedPreferences sf = getSharedPreferences("user_info", MODE_PRIVATE);
		userid = sf.getString("username", "");
		// When no nickname is stored, "默默" is sent in its place.
		nickname = sf.getString("nickname", "默默");

		findViewById(R.id.feedback_send).setOnClickListener(this);
		contentEt = (EditText) findViewById(R.id.feedback_infor);
		findViewById(R.id.feedback_backBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_backBtn:
			finish();
			break;
		case R.id.feedback_send:
			// checkEdit returns true when the input is blank, so the request is sent only when it
			// returns false.
			if (!checkEdit()) {
				// 调用接口
				try {
					JSONObject param = new JSONObject();
					param.put("userid", userid);
					param.put("nickname", nickname);
					param.put("context", contentEt.getText().toString().trim());
					String reqUri = "http://app1.carshare.example:11090/TianTianCar/FeedbackController/addFeedback";
					UploadUtils.doPost(reqUri, handler, param, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 检查是否有未填的字段
	 * 
	 * @return
	 */
	private boolean checkEdit() {
		// Whitespace-only input counts as empty because the text is trimmed before the check, and
		// the warning toast is shown inside this method.
		boolean isEmpty = false;
		if (TextUtils.isEmpty(contentEt.getText().toString().trim())) {
			isEmpty = true;
			Toast.makeText(this, "请输入意见", Toast.LENGTH_SHORT).show();
		}

		return isEmpty;
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				String response = msg.obj.toString();
				System.out.println("意见:" + response);
				// Starts empty so that a reply that fails to parse, or lacks "status", falls
				// through to the failure toast.
				String status = "";
				try {
					status = new JSONObject(response).getString("status");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This endpoint reports success as "2", unlike the "1" checked by the ride
				// screens; only then does the screen close.
				if (status.equals("2")) {
					Toast.makeText(FeedbackAc.this, "反馈意见已提交!", Toast.LENGTH_SHORT).show();
					FeedbackAc.this.finish();
				} else {
					Toast.makeText(FeedbackAc.this, "反馈意见提交失败", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};

}
