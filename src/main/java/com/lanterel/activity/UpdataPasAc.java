/*
 * Lets the signed-in user change their password. onClick checks the three fields with checkEdit,
 * then posts the stored username, old password and new password through UploadUtils.doPost, tagged
 * with message code 1. The reply comes back on handler, which parses it as JSON. A status of "2"
 * counts as success: it saves the new password under "password" in the "user_info" preferences and
 * closes the screen. Any other status, or a parse error, only shows a failure toast, and every
 * reply path dismisses the progress dialog that onClick opened.
 */
package com.lanterel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.lanterel.utils.UploadUtils;
import com.project.daydaycar.R;

import org.json.JSONObject;

public class UpdataPasAc extends Activity {

	private EditText oldPas;
	private EditText newPas;
	private EditText confirmPas;
	/**
	 * Holds the "user_info" preferences: the username sent to the server is read from here, and
	 * the new password is written back here on success.
	 */
	private SharedPreferences sf;
	private SharedPreferences.Editor editor;
	private ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.updatepassword_layout);
		oldPas = (EditText) findViewById(R.id.updatePas_oldPas);
		newPas = (EditText) findViewById(R.id.updatePas_newPas);
		confirmPas = (EditText) findViewById(R.id.updatePas_confirmnewPas);
		sf = getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		editor = sf.edit();
	}
	
	/**
	 * Dispatches by view id for the back and submit views.
	 */
	public void onClick(View v){
		switch(v.getId()){
		case R.id.updatePas_BackId:
			finish();
			break;
		case R.id.updatePas_finishId:
			// Nothing is sent and no dialog appears unless checkEdit passes; checkEdit has already
			// shown the toast for the first field that failed.
			if(checkEdit()){
				dialog = new ProgressDialog(UpdataPasAc.this, ProgressDialog.THEME_TRADITIONAL);
				dialog.setMessage("加载中...");
				dialog.show();
				dialog.setCancelable(true);
				try {
					JSONObject param = new JSONObject();
					// If no username is stored, an empty string is sent instead.
					param.put("USERNAME", sf.getString("username", "")); 
					param.put("PASSWORD", oldPas.getText().toString().trim()); 
					param.put("NEWPASSWORD", newPas.getText().toString().trim()); 
					// The final argument 1 is the message code; handler only reacts to what == 1.
					UploadUtils.doPost
					("http://app.tripmate.example:11090/TianTianCar/ofUserController/updatePasswordAction", handler, param,1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views and show toasts.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String result = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(result);
					String status = object.getString("status");
					// Only the exact string "2" means success; for example, "0" or "1" falls
					// through to the failure branch.
					if(status.equals("2")){
						Toast.makeText(UpdataPasAc.this, "密码修改成功!", Toast.LENGTH_SHORT).show();
						if(dialog != null)
							dialog.dismiss();
						// The field is read again at reply time, so the value saved is whatever it
						// holds when the reply arrives.
						editor.putString("password", newPas.getText().toString().trim());
						editor.commit();
						finish();
					}else{
						Toast.makeText(UpdataPasAc.this, "密码修改失败!", Toast.LENGTH_SHORT).show();
						if(dialog != null)
							dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(UpdataPasAc.this, "密码修改失败!", Toast.LENGTH_SHORT).show();
					if(dialog != null)
						dialog.dismiss();
				}
				break;
			}
		}
	};
	/**
	 * Checks the fields in order and stops at the first problem, so at most one toast is shown.
	 * All values are trimmed, so a field holding only spaces counts as empty. For example, new "b
	 * " and confirm " b" match, because both trim to "b".
	 */
	private boolean checkEdit(){
		boolean result = false;
		if(oldPas.getText().toString().trim().equals("")){
			Toast.makeText(UpdataPasAc.this, "请输入原始密码", Toast.LENGTH_SHORT).show();
		}else if(newPas.getText().toString().trim().equals("")){
			Toast.makeText(UpdataPasAc.this, "请输入新密码", Toast.LENGTH_SHORT).show();
		}else if(confirmPas.getText().toString().trim().equals("")){
			Toast.makeText(UpdataPasAc.this, "请再次输入新密码", Toast.LENGTH_SHORT).show();
		}else if(!newPas.getText().toString().trim().equals(confirmPas.getText().toString().trim())){
			Toast.makeText(UpdataPasAc.this, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
		}else{
			result = true;
		}
		return result;
	}
}
