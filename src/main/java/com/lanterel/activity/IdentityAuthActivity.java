/*
 * Submits a verification (加V) request built from the car plate, the engine number and the username
 * saved in the "user_info" preferences. The URL goes through DownloadUtils with code 1. Case 1 of
 * handler reads the reply, shows a toast for the outcome and closes the screen in both cases.
 */
package com.lanterel.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanterel.utils.Constants;
import com.lanterel.utils.DownloadUtils;
import com.project.daydaycar.R;

/**
 * 加V申请
 */
public class IdentityAuthActivity extends Activity implements View.OnClickListener {

	private TextView backTv;
	private EditText carNumEt;
	private EditText engNumEt;
	private EditText nameEt;
	private Button plusvBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.identity_layout);
		
		backTv = (TextView) findViewById(R.id.identity_Back);
		backTv.setOnClickListener(this);
		plusvBtn = (Button) findViewById(R.id.identity_PlusVId);
		plusvBtn.setOnClickListener(this);
		carNumEt = (EditText) findViewById(R.id.identity_CarNumId);
		engNumEt = (EditText) findViewById(R.id.identity_EngNumId);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.identity_Back:
			finish();
			break;
		case R.id.identity_PlusVId:
			if (checkEdit()) {
				// A missing username falls back to "" and is still sent.
				SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
				String username = sp.getString("username", "");
				String url = Constants.addv(username,"", 
						carNumEt.getText().toString().trim(), engNumEt.getText().toString().trim());
				DownloadUtils.download(url, handler, 1);
			}
			break;
		default:
			break;
		}
	}
	//检查输入信息是否完整
	private boolean checkEdit() {
		boolean result = false;
		// Only the plate number is required; an empty engine number passes.
		if (carNumEt.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入车牌号", Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}
	
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Any reply whose text contains the character "2" anywhere counts as success, for
				// example {"status":"2"}. The screen finishes after either toast.
				if(msg.obj.toString().contains("2")){
					Toast.makeText(IdentityAuthActivity.this, "加V申请已提交!", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(IdentityAuthActivity.this, "加V申请提交失败", Toast.LENGTH_SHORT).show();
				}
				finish();
				break;

			default:
				break;
			}
			
		};
	};
}
