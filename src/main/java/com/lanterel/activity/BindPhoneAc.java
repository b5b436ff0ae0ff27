/*
 * Screen for binding a phone number and password to an account whose uid, type and thirdname
 * arrive in the launching Intent. Asking for an SMS code checks the number, starts a 60-second
 * countdown on the button and fetches the code on a worker thread. Submitting validates every
 * field and posts the bind request through UploadUtils.doPost. Both requests report back through
 * the shared handler: what 0 carries the code reply and what 1 carries the bind reply. On success
 * the login is saved in the "user_info" preferences, and RESULT_OK is returned to the caller.
 */
package com.lanterel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanterel.model.LoginData;
import com.lanterel.utils.Constants;
import com.lanterel.utils.UploadUtils;
import com.project.daydaycar.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/** 用于绑定手机*/
public class BindPhoneAc extends Activity implements View.OnClickListener{

	
	private Button getCodeBtn;      //获取短信验证码
	private Button finishBtn;
	private EditText nameEt;        //手机号
	private EditText passwordEt;
	private EditText confirmPassEt;
	private EditText messcodeEt;    //短信验证码
	private TimeCount time;
	private String uid;
	private String response;
	private String status;
	private LoginData loginData;
	private String type;
	private String thirdname;
	private SharedPreferences sf;
	private SharedPreferences.Editor editor;
	
	/**
	 * Built during construction on the main thread, so messages from doPost and from the worker
	 * thread in getMessageCode are handled on the UI thread, where Toasts and views may be used.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: //绑定手机
				
				response = msg.obj.toString();
				loginData = JSON.parseObject(response, LoginData.class);
				status = loginData.getStatus();
				// Status "5" or "4" counts as success. After that, any status merely containing
				// "1" (such as "1" or "10") is reported as a wrong code, and everything else as
				// failure.
				if (status.equals("5")||status.equals("4")) {
					Toast.makeText(BindPhoneAc.this, "绑定成功", Toast.LENGTH_SHORT).show();
					// The stored password is the one typed here. The commit writes synchronously
					// before the activity finishes.
					editor.putString("username", loginData.getUsername());
					editor.putString("password", passwordEt.getText().toString().trim());
					editor.putBoolean("onlogin", true);
					editor.commit();
					
					Intent intent =new Intent(BindPhoneAc.this,LoginActivity.class);
					// The extra holds the nickname's length as text, not the nickname itself; for
					// example, a three-character nickname gives "3".
					intent.putExtra("Nickname",loginData.getNickname().length()+"");
					setResult(RESULT_OK, intent);
					finish();
				} else if(status.contains("1")){
					Toast.makeText(BindPhoneAc.this, "验证码错误", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(BindPhoneAc.this, "绑定失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 0:	//请求验证码
				response = msg.obj.toString();
				Log.i("mess", response);
				try {
					// If parsing fails, response keeps the raw body, such as the "" sent on
					// errors. That is not "2", so the failure toast is shown.
					response = new JSONObject(response).getString("status");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (response.equals("2")) {
					Toast.makeText(BindPhoneAc.this, "验证短信已发送!", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(BindPhoneAc.this, "验证发送失败!", Toast.LENGTH_LONG).show();
				}
				break;
				
			default:
				break;
			} 
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bindphone_layout);
		//初始化
		sf = getSharedPreferences("user_info",Context.MODE_PRIVATE);
		editor = sf.edit();
		
		Intent intent = getIntent();
		// These three extras are passed unchanged into the bind request as account, type and
		// thirdname.
		uid = intent.getStringExtra("uid");
		type = intent.getStringExtra("type");
		thirdname = intent.getStringExtra("thirdname");
		
		//控件初始化
		finishBtn = (Button) findViewById(R.id.bindphone_finishId);
		finishBtn.setOnClickListener(this);
		nameEt = (EditText) findViewById(R.id.bindphone_PhoneNumId);
		passwordEt = (EditText) findViewById(R.id.bindphone_PasswordId);
		confirmPassEt = (EditText) findViewById(R.id.bindphone_ConfirmPasswordId);
		messcodeEt = (EditText) findViewById(R.id.bindphone_IdentityMessId);
		getCodeBtn = (Button) findViewById(R.id.bindphone_getMesCodId);
		getCodeBtn.setOnClickListener(this);
		//初始化倒计时
		time = new TimeCount(60000, 1000);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bindphone_finishId:	//完成...绑定
			// checkEdit shows its own toast for the first invalid field, so nothing more is needed
			// here on failure.
			if (checkEdit()) {
				try {
					JSONObject param = new JSONObject();
					param.put("account", uid);
					param.put("type", type);
					param.put("username", nameEt.getText().toString().trim());
					param.put("messageCode", messcodeEt.getText().toString().trim());
					param.put("pwd", passwordEt.getText().toString().trim());
					param.put("thirdname", thirdname);
					// Passing what 1 routes the server reply to case 1 of handler.
					UploadUtils.doPost("http://app1.carshare.example:11090/CarShare/ofUserController/addAccount", handler, param, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.bindphone_getMesCodId:	//获取验证码
			// Only a trimmed length of exactly 11 characters is accepted.
			if (nameEt.getText().toString().trim().equals("") || nameEt.getText().toString().trim().length() != 11) {
				Toast.makeText(this, "请检查手机号!", Toast.LENGTH_SHORT).show();
			} else {
				// The timer starts before the request, so the first tick locks the button even if
				// the request later fails.
				time.start();	//开启计时
				getMessageCode();
			}
			break;
		default:
			break;
		}
	}

	/**检查输入信息是否符合要求
	 * @return   输入是否有效
	 */
	private boolean checkEdit() {
		// Checks run in order, and only the first failure is toasted. The SMS code must be exactly
		// 6 characters after trimming.
		if (nameEt.getText().toString().trim().equals("")) {
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
		} else if (passwordEt.getText().toString().trim().equals("")) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		}  else if (!passwordEt.getText().toString().trim().equals(confirmPassEt.getText().toString().trim())) {
			Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
		} else if (messcodeEt.getText().toString().trim().equals("") || messcodeEt.getText().toString().trim().length() != 6) {
			Toast.makeText(this, "请检查短信验证码", Toast.LENGTH_SHORT).show();
		} else {
			return true;
		}
		return false;
	}

	/**获取短信验证码 */
	private void getMessageCode() {
		// The HTTP request runs off the main thread, and its result reaches the UI only through
		// handler.
		new Thread(){
			@Override
			public void run() {
				try {
					HttpClient client = new DefaultHttpClient();
					// The phone number is read again when the request runs, not when the button
					// was pressed.
					HttpGet get = new HttpGet(Constants.getMessageCode(nameEt.getText().toString().trim(),"2"));
					HttpResponse response = client.execute(get);
					// A non-200 reply, like an exception, sends an empty string with what 0, so
					// the handler shows the failure toast.
					if(response.getStatusLine().getStatusCode()==200){
						byte[] result = EntityUtils.toByteArray(response.getEntity());
						Message message = Message.obtain();
						message.what = 0;
						message.obj = new String(result);
						handler.sendMessage(message);
					} else {
						handler.obtainMessage(0, "").sendToTarget();
					}
					// Releases the client's connections; this is reached only when execute did not
					// throw.
					client.getConnectionManager().shutdown();
				} catch(Exception e) {
					e.printStackTrace();
					handler.obtainMessage(0, "").sendToTarget();
				}
			}
		}.start();
	}
	
	/**计时器*/
	class TimeCount extends CountDownTimer{
		/**
		 * Holds the countdown that locks the code button between requests; started from onClick.
		 */
		public TimeCount(long millisInFuture, long countDownInterval){
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔  
		}  

		@Override  
		public void onFinish() {//计时完毕时触发  
			//计时器结束时,重新设置按钮文本,状态点击  
			getCodeBtn.setText("重新发送验证码"); 
			// Re-enables the button that onTick disabled, allowing another request.
			getCodeBtn.setClickable(true);
		}  
		@Override  
		public void onTick(long millisUntilFinished){//计时过程显示  
			getCodeBtn.setClickable(false);
			// Whole seconds left, by integer division; for example, 59999 ms shows "59秒后重发".
			getCodeBtn.setText(millisUntilFinished / 1000 + "秒后重发");  
		}
	}
}
