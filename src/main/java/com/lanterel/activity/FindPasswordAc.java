/*
 * Resets an account password using a phone number, an SMS code and a new password typed twice.
 * Tapping the code button checks that the number is 11 characters, starts a 60-second countdown on
 * that button and fetches the code on a background thread. Tapping finish validates the fields and
 * sends the reset URL through DownloadUtils. Both replies end up in handler: getMessageCode posts
 * what 2, and the reset passes code 1. In each reply, a JSON "status" of "2" is read as success.
 */
package com.lanterel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lanterel.utils.Constants;
import com.lanterel.utils.DownloadUtils;
import com.project.daydaycar.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class FindPasswordAc extends Activity implements View.OnClickListener {
	
	/**
	 * Created in onCreate and stopped in onDestroy, so Volley's dispatcher threads end when the
	 * screen is destroyed.
	 */
	private RequestQueue requestQueue;

	private EditText nameEt;
	private EditText passwordEt;
	private EditText confirmPassEt;
	private EditText messcodeEt;
	private EditText messIdentityEt;
	private Button getCodeBtn;
	private LinearLayout othersLl;
	private Button finishBtn;
	/**
	 * Built once in onCreate and started on each valid code request; while it runs, onTick keeps
	 * the code button unclickable.
	 */
	private TimeCount time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.findpassword_layout);
		requestQueue = Volley.newRequestQueue(this);
		
		finishBtn = (Button) findViewById(R.id.findpassword_finishId);
		finishBtn.setOnClickListener(this);
		
		nameEt = (EditText) findViewById(R.id.findpassword_PhoneNumId);
		passwordEt = (EditText) findViewById(R.id.findpassword_PasswordId);
		confirmPassEt = (EditText) findViewById(R.id.findpassword_ConfirmPasswordId);
		messcodeEt = (EditText) findViewById(R.id.findpassword_IdentityMessId);
		getCodeBtn = (Button) findViewById(R.id.findpassword_getMesCodId);
		getCodeBtn.setOnClickListener(this);
		
		othersLl = (LinearLayout) findViewById(R.id.findpassword_others);
		othersLl.setOnClickListener(this);
		
		//倒数计时器
		time = new TimeCount(60000, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findpassword_getMesCodId:	//获取验证码
			// Only a trimmed number of exactly 11 characters passes; an empty field also fails the
			// length test. For example, a 10-digit entry shows the toast and sends nothing.
			if(nameEt.getText().toString().trim().equals("") || nameEt.getText().toString().trim().length()!=11){
				Toast.makeText(FindPasswordAc.this, "请检查手机号!", Toast.LENGTH_SHORT).show();
			}else{
				// The countdown starts before the request, so the button stays locked for the
				// whole minute whether or not the SMS request succeeds.
				time.start();
				getMessageCode();
			}
			break;
		case R.id.findpassword_finishId:	//完成按钮
			if (checkEdit()) {
				// The URL takes the phone number, the new password and the SMS code in that order.
				// Code 1 routes the reply to case 1 in handler.
				String url = Constants.Find_Password(nameEt.getText().toString().trim(),passwordEt.getText().toString().trim() ,messcodeEt.getText().toString().trim());
				DownloadUtils.download(url, handler, 1);
			}
			break;
		case R.id.findpassword_others:	//点击空白处隐藏软键盘
			
			// peekDecorView returns null until the window's decor view exists, so the keyboard is
			// hidden only when there is a window token to pass.
			View view = getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				
			}
			break;
		default:
			break;
		}
	}
	//检查输入信息是否完整
	private boolean checkEdit() {
		// The checks run in order and stop at the first failure, showing its toast: empty phone,
		// empty password, then trimmed password and confirmation differing. True is returned only
		// when all three pass.
		boolean result = false;
		if (nameEt.getText().toString().trim().equals("")) {
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
		} else if (passwordEt.getText().toString().trim().equals("")) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (!passwordEt.getText().toString().trim()
				.equals(confirmPassEt.getText().toString().trim())) {
			Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Created as a field while the activity is built on the main thread, so it is bound to the
	 * main looper. Its toasts and navigation therefore run on the UI thread even when posted from
	 * getMessageCode's worker thread.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String response = msg.obj.toString();
				try {
					JSONObject json = new JSONObject(response);
					status = json.getString("status");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Status "2" opens LoginActivity and finishes this screen, so pressing back does
				// not return here.
				if("2".equals(status)){
					Toast.makeText(FindPasswordAc.this, "密码修改成功", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(FindPasswordAc.this, LoginActivity.class));
					finish();
				}else{
					Toast.makeText(FindPasswordAc.this, "密码修改失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				String sent = msg.obj.toString();
				try {
					// A failed request posts an empty string, which fails to parse here; sent then
					// stays "" and the failure toast is shown.
					sent = new JSONObject(sent).getString("status");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(sent.equals("2")){
					Toast.makeText(FindPasswordAc.this, "验证短信已发送!", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(FindPasswordAc.this, "验证发送失败!", Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};
	
	private String status;
	private void getMessageCode() {
		// The HTTP call runs on a plain thread because Android does not allow network calls on the
		// main thread.
		new Thread() {
			public void run() {
				try {
					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(
							Constants.getMessageCode(nameEt.getText().toString().trim(),"1"));
					HttpResponse response = client.execute(get);
					// Only HTTP 200 forwards the body. Any other status, and any exception, posts
					// an empty string with what 2, so the screen still shows a failure toast.
					if (response.getStatusLine().getStatusCode() == 200) {
						byte[] data = EntityUtils.toByteArray(response
								.getEntity());
						Message msg = Message.obtain();
						msg.what = 2;
						msg.obj = new String(data);
						handler.sendMessage(msg);
					} else {
						handler.obtainMessage(2, "").sendToTarget();
					}
					client.getConnectionManager().shutdown();
				} catch (Exception e) {
					e.printStackTrace();
					handler.obtainMessage(2, "").sendToTarget();
				}

			}
		}.start();

	}
	//倒计时
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCodeBtn.setText("重新发送验证码");
			getCodeBtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 45678 ms left shows "45秒后重发". onFinish makes the
			// button clickable again with the resend label.
			getCodeBtn.setClickable(false);
			getCodeBtn.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}

}
