/*
 * Handles phone and password login and the "weixin" sign-in path, keeping the session in the
 * "user_info" preferences. A login tap checks both fields, then UploadUtils.doPost sends them and
 * delivers the reply to `handler` as message 1. On status "2" the credentials, nickname, sex and
 * the "onlogin" flag are saved, and the user goes to profile setup or the main screen. The
 * third-party path chains two activity results: WXEntryActivity returns "uid" and "name", then
 * BindPhoneAc binds a phone and its "Nickname" extra picks the next screen.
 */
package com.lanterel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanterel.model.LoginData;
import com.lanterel.utils.Constants;
import com.lanterel.utils.UploadUtils;
import com.project.daydaycar.R;
import com.project.daydaycar.wxapi.WXEntryActivity;

import org.json.JSONObject;

/** 登录 */
public class LoginActivity extends Activity implements View.OnClickListener {
	/**
	 * The two request codes tell onActivityResult which step of the third-party chain has
	 * finished.
	 */
	private static final int WEIXIN_REQUEST = 1;
	private static final int BIND_REQUEST = 2;
	private SharedPreferences sf;
	private SharedPreferences.Editor editor;
	private EditText phoneNumEt, passWordEt;
	/**
	 * Set on each login tap and read later by the handler when the reply arrives, so the stored
	 * username and password are those of the latest tap.
	 */
	private String userName, passWord;

	/**
	 * Built while the activity is being constructed on the main thread, so handleMessage runs
	 * there and may show toasts and start activities.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					// Any parse failure, including a null msg.obj, falls into the catch and shows
					// the generic failure toast.
					LoginData loginData = JSON.parseObject(msg.obj.toString(), LoginData.class);
					// Status "2" means success and "1" means a wrong account or password; any
					// other value, including null, counts as a generic failure.
					if ("2".equals(loginData.getStatus())) {
						String nickname = Constants.dataIsNull(loginData.getNickname());
						editor.putString("username", userName);
						editor.putString("password", passWord);
						editor.putString("nickname", nickname);
						editor.putString("sex", Constants.dataIsNull(loginData.getSex()));
						editor.putBoolean("onlogin", true);
						// commit writes synchronously, so the "onlogin" flag is already on disk
						// when AdActivity reads it on a later launch.
						editor.commit();
						Toast.makeText(LoginActivity.this, "登录成功!", Toast.LENGTH_SHORT).show();
						// 首次登录(还没有昵称)先去完善个人资料
						startActivity(new Intent(LoginActivity.this,
								nickname.equals("") ? PersonDataActivity.class : MainActivity.class));
						finish();
					} else if ("1".equals(loginData.getStatus())) {
						Toast.makeText(LoginActivity.this, "账号或密码错误!", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(LoginActivity.this, "登录失败!", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(LoginActivity.this, "登录失败!", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_layout);
		sf = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		editor = sf.edit();

		phoneNumEt = (EditText) findViewById(R.id.login_PhoneNumId);
		passWordEt = (EditText) findViewById(R.id.login_PasswordId);
		findViewById(R.id.login_LoginId).setOnClickListener(this);
		findViewById(R.id.login_RegisterId).setOnClickListener(this);
		findViewById(R.id.login_FindPasswordId).setOnClickListener(this);
		findViewById(R.id.login_WeixinId).setOnClickListener(this);
		// 注册成功后带回刚注册的账号和密码
		if (getIntent().getBooleanExtra("fromRegister", false)) {
			// Prefills from the same keys that a successful login writes, falling back to empty
			// strings if none are stored.
			phoneNumEt.setText(sf.getString("username", ""));
			passWordEt.setText(sf.getString("password", ""));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_LoginId:
			userName = phoneNumEt.getText().toString().trim();
			passWord = passWordEt.getText().toString().trim();
			// Both values were trimmed, so input made only of spaces counts as empty.
			if (userName.equals("")) {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			} else if (passWord.equals("")) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject param = new JSONObject();
					param.put("USERNAME", userName);
					param.put("PASSWORD", passWord);
					param.put("FLAG", "0");
					UploadUtils.doPost("http://app1.carserver.example:11090/CarApp/ofUserController/loginUser", handler, param, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.login_RegisterId:
			startActivity(new Intent(this, RegisterActivity.class));
			finish();
			break;
		case R.id.login_FindPasswordId:
			startActivity(new Intent(this, FindPasswordAc.class));
			finish();
			break;
		case R.id.login_WeixinId:
			startActivityForResult(new Intent(this, WXEntryActivity.class), WEIXIN_REQUEST);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled or failed step leaves the user on the login
		// screen.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case WEIXIN_REQUEST:// 微信授权后绑定手机号
				Intent intent = new Intent(this, BindPhoneAc.class);
				intent.putExtra("uid", data.getStringExtra("uid"));
				intent.putExtra("type", "weixin");
				intent.putExtra("thirdname", data.getStringExtra("name"));
				startActivityForResult(intent, BIND_REQUEST);
				break;
			case BIND_REQUEST:
				// A "Nickname" extra of "0" leads to profile setup; any other value, including a
				// missing one, opens the main screen.
				startActivity(new Intent(this,
						"0".equals(data.getStringExtra("Nickname")) ? PersonDataActivity.class : MainActivity.class));
				finish();
				break;
			}
			break;
		}
	}
}
