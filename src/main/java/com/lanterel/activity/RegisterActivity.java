/*
 * Runs a sign-up screen that takes a phone number, a password typed twice and an SMS code. The
 * get-code button checks the number, starts a 60-second resend countdown and fetches a code on a
 * worker thread, which posts its reply to the handler as message 2. The register button checks the
 * fields and passes them with the handler to UploadUtils.doPostRegister, and the handler's case 1
 * reads the registration reply. On success it saves the credentials to the "user_info"
 * preferences, creates a chat account from the userid and passWord fields set by that click, and
 * opens LoginActivity.
 */
package com.lanterel.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.exceptions.EaseMobException;
import com.lanterel.utils.Constants;
import com.lanterel.utils.UploadUtils;
import com.project.daydaycar.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener {

	/**
	 * Opened in onCreate; the editor is only written and committed after a successful registration
	 * reply.
	 */
	private SharedPreferences sf;
	private SharedPreferences.Editor editor;
	private TextView registerTv, loginTv;
	private EditText phoneNumEt, passWordEt, confirmPassWordEt, identityMessET;
	/**
	 * Set on each register click and read later by setHuanxinLogin on a worker thread, so they
	 * hold the values from the most recent click.
	 */
	private String userid, passWord, repassWord;
	private Button getCodeBtn;
	private String response;
	private String status,mesCode;

	private String registerUrl = Constants.REGISTER_PATH;

	private TimeCount time;
	/**
	 * Built during activity construction on the main thread, so its messages run there and can
	 * show toasts and touch views. Replies from worker threads arrive here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				response = msg.obj.toString();
				Log.i("register", response);
				// Reset before parsing so that a missing or unparsable "status" leaves "", which
				// falls through to the generic failure toast.
				status = "";
				try {
					JSONObject obj = new JSONObject(response);
					status = obj.getString("status");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reply codes: "3" means success, "2" means already registered (both go to login),
				// "1" means the SMS check failed, and anything else is a failure.
				if (status.equals("3")) {
					Toast.makeText(RegisterActivity.this, "注册成功!",
							Toast.LENGTH_LONG).show();
					editor.putString("username", phoneNumEt.getText()
							.toString().trim());
					editor.putString("password", passWordEt.getText()
							.toString().trim());
					editor.commit();
					// Starts account creation on another thread and does not wait for it, so
					// finish() below can run before that thread replies.
					setHuanxinLogin();
					Intent intent = new Intent(RegisterActivity.this,
							LoginActivity.class);
					// Flags to LoginActivity that it was reached straight after a successful
					// sign-up.
					intent.putExtra("fromRegister", true);
					startActivity(intent);
					finish();
				} else if (status.equals("2")) {
					Toast.makeText(RegisterActivity.this, "账号已注册!",
							Toast.LENGTH_LONG).show();
					Intent intent = new Intent(RegisterActivity.this,
							LoginActivity.class);
					startActivity(intent);
					finish();
				}  else if (status.equals("1")) {
					Toast.makeText(RegisterActivity.this, "短信验证失败!",
							Toast.LENGTH_LONG).show();
				}  else {
					Toast.makeText(RegisterActivity.this, "注册失败!",
							Toast.LENGTH_LONG).show();
				}
				break;

			case 2:
				// If JSON parsing fails, codeStatus keeps the raw body. The empty string that
				// getMessageCode sends on error therefore lands in the failure branch.
				String codeStatus = msg.obj.toString();
				try {
					codeStatus = new JSONObject(codeStatus).getString("status");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (codeStatus.equals("2")) {
					Toast.makeText(RegisterActivity.this, "验证短信已发送!",
							Toast.LENGTH_LONG).show();
				} else if (codeStatus.equals("3")) {
					Toast.makeText(RegisterActivity.this, "该账号已注册!",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(RegisterActivity.this, "验证发送失败!",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_layout);
		sf = getSharedPreferences("user_info", MODE_PRIVATE);
		editor = sf.edit();

		phoneNumEt = (EditText) findViewById(R.id.register_PhoneNumId);
		passWordEt = (EditText) findViewById(R.id.register_PasswordId);
		confirmPassWordEt = (EditText) findViewById(R.id.register_ConfirmPasswordId);
		identityMessET = (EditText) findViewById(R.id.register_IdentityMessId);
		getCodeBtn = (Button) findViewById(R.id.register_getMesCodId);
		getCodeBtn.setOnClickListener(this);
		registerTv = (Button) findViewById(R.id.register_RegisterId);
		registerTv.setOnClickListener(this);
		loginTv = (TextView) findViewById(R.id.register_Login);
		loginTv.setOnClickListener(this);

		// 60 000 ms total with a 1 000 ms tick, so the button counts down about sixty seconds and
		// is re-enabled in onFinish.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
	}

	// 这里用来设置环信的环信账号的注册
	protected void setHuanxinLogin() {
		// Runs only when the last register click gave a non-empty phone number and password.
		if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(passWord)) {
			new Thread(new Runnable() {
				public void run() {
					try {
						// 调用sdk注册方法
						EMChatManager.getInstance().createAccountOnServer(
								userid, passWord);
						// The SDK call blocks on this worker thread, so the toast and the
						// user-name update are posted back to the UI thread.
						runOnUiThread(new Runnable() {
							public void run() {
								if (!RegisterActivity.this.isFinishing()) {
									// 保存用户名
									DemoApplication.getInstance().setUserName(
											userid);
								}
								Toast.makeText(getApplicationContext(), "注册成功",
										Toast.LENGTH_SHORT).show();
							}
						});
					} catch (final EaseMobException e) {
						runOnUiThread(new Runnable() {
							public void run() {
								// Three SDK error codes each get a fixed message; any other code
								// shows the exception's own message.
								int errorCode = e.getErrorCode();
								if (errorCode == -1001) {
									Toast.makeText(getApplicationContext(),
											"网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
								} else if (errorCode == -1015) {
									Toast.makeText(getApplicationContext(),
											"用户已存在！", Toast.LENGTH_SHORT).show();
								} else if (errorCode == -1021) {
									Toast.makeText(getApplicationContext(),
											"注册失败，无权限！", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(getApplicationContext(),
											"注册失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}
			}).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_getMesCodId:
			// The trimmed number must be exactly 11 characters. An empty field also fails the
			// length test, so it shows the same toast.
			if (phoneNumEt.getText().toString().trim().equals("") || phoneNumEt.getText().toString().trim().length()!=11) {
				Toast.makeText(this, "请检查手机号!", Toast.LENGTH_SHORT).show();
			}else{
			// The countdown starts before the request is sent, so the button stays locked for the
			// full minute even if sending fails.
			time.start();
			getMessageCode();
			}
			break;
		case R.id.register_RegisterId:
			userid = phoneNumEt.getText().toString().trim();
			passWord = passWordEt.getText().toString().trim();
			repassWord = identityMessET.getText().toString().trim();
			// The SMS code typed by the user is sent to the server with the phone number and
			// password.
			mesCode=identityMessET.getText().toString().trim();
			if (checkEdit()) {
				UploadUtils.doPostRegister(
						registerUrl, userid, passWord, mesCode, handler); 
				
			}
			break;
		case R.id.register_Login: {
			Intent intent = new Intent(RegisterActivity.this,
					LoginActivity.class);
			startActivity(intent);
			finish();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 点击发送短信
	 */
	private void getMessageCode() {
		// Network I/O cannot run on the main thread, so the request runs here and its result is
		// handed to the handler as what = 2.
		new Thread() {
			public void run() {
				try {
					String phoneNum = phoneNumEt.getText().toString().trim();
					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(Constants.getMessageCode(phoneNum, "0"));
					HttpResponse response = client.execute(get);
					// Only an HTTP 200 body is forwarded. Any other status, or an exception, sends
					// "", which the handler shows as a send failure.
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
				} catch (Exception exception) {
					exception.printStackTrace();
					handler.obtainMessage(2, "").sendToTarget();
				}
			};
		}.start();
	}

	/**
	 * Checks run in order and only the first failure is shown. Example: with an empty phone
	 * number, nothing else is checked. Returns true only when every check passes.
	 */
	private boolean checkEdit() {
		boolean isRight = false;
		if (phoneNumEt.getText().toString().trim().equals("")) {
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
		} else if (passWordEt.getText().toString().trim().equals("")) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (!passWordEt
				.getText()
				.toString()
				.trim()
				.equals(confirmPassWordEt.getText().toString().trim())) {
			Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
		} else if (identityMessET.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入短信验证码!", Toast.LENGTH_SHORT).show();
		} else {
			isRight = true;
		}
		return isRight;
	}

	/**
	 * Inner class so the callbacks can reach getCodeBtn. Each tick keeps the button unclickable,
	 * and it is enabled again only when the countdown ends.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			getCodeBtn.setText("重新发送");
			getCodeBtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			getCodeBtn.setClickable(false);
			getCodeBtn.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}
}
