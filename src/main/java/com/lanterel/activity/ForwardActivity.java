/*
 * Shows one screen for either forwarding or commenting on a post; the "type" extra chooses, and
 * "turn" means forward. The post comes from the "mainadapter" extra: it is read as a HotPost when
 * the "fromhot" extra equals "fromhot", and as a Dynamic otherwise. The fromhot flag then picks
 * which of the two fields every later step reads. Sending goes through UploadUtils with handler. A
 * reply with status "2" sets the public static detail_status and whichF, which remain readable
 * after this activity finishes.
 */
package com.lanterel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanterel.model.Dynamic;
import com.lanterel.model.HotPost;
import com.lanterel.utils.Constants;
import com.lanterel.utils.UploadUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.daydaycar.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转发/评论提交页面
 */
public class ForwardActivity extends Activity {
	private AutoCompleteTextView content_view;
	private TextView textnumb;
	private TextView sendTv;
	private Dynamic data;
	private String type;
	private String myid;
	/**
	 * Reset to "" in every onCreate, so an "ok" left by an earlier submission is not mistaken for
	 * this one's result. It is set to "ok" only on a status "2" reply.
	 */
	public static String detail_status;
	/**
	 * Copied from the "which" extra on a successful reply, together with detail_status.
	 */
	public static String whichF;
	private boolean fromhot = false;
	
	/**
	 * Set only when fromhot is true, while data is set only when it is false.
	 */
	private HotPost hotdata;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, so it is called first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submitcomment_dialog);
		detail_status="";
		TextView title = (TextView) findViewById(R.id.submitcom_title);
		textnumb = (TextView) findViewById(R.id.turn_send_incount);
		content_view = (AutoCompleteTextView) findViewById(R.id.submitcom_content);
		content_view.addTextChangedListener(new TextChanged());
		sendTv = (TextView) findViewById(R.id.submitcom_submit);
		
		fromhot = false;
		if("fromhot".equals(getIntent().getStringExtra("fromhot"))){
			fromhot = true;
			hotdata = (HotPost) getIntent().getExtras().getSerializable("mainadapter");
		}else{
			data = (Dynamic) getIntent().getExtras().getSerializable("mainadapter");
		}
		
		type = getIntent().getStringExtra("type");
		myid = getIntent().getStringExtra("myid");

		// For a forward, the preview block shows the original author's avatar, nickname and text.
		// For a comment the block is hidden and only the title changes.
		if ("turn".equals(type)) {
			findViewById(R.id.turn_send_layout).setVisibility(View.VISIBLE);
			title.setText("转发");
			ImageView turn_send_headicon =(ImageView) findViewById(R.id.turn_send_headicon);
			TextView turn_send_nickname =(TextView) findViewById(R.id.turn_send_nickname);
			TextView turn_send_content =(TextView) findViewById(R.id.turn_send_content);
			
			if(!fromhot){
				ImageLoader.getInstance().displayImage(Constants.getImg_Path(data.getCodepath()), turn_send_headicon);
				turn_send_nickname.setText(data.getNickname());
				turn_send_content.setText(data.getContent()+"");
			}else{
				ImageLoader.getInstance().displayImage(Constants.getImg_Path(hotdata.getCodepath()), turn_send_headicon);
				turn_send_nickname.setText(hotdata.getNickname());
				turn_send_content.setText(hotdata.getContent()+"");
			}
		}else{
			findViewById(R.id.turn_send_layout).setVisibility(View.GONE);
			title.setText("评论");
		}

		findViewById(R.id.submitcom_cancle).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		sendTv.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Disabled at once to block repeat taps while a request is pending. It is
				// re-enabled here only for empty input, and otherwise only by a status "2" reply
				// with code 9.
				sendTv.setClickable(false);
				String content = content_view.getText().toString();
				if (content.trim().length() == 0) {
					Toast.makeText(ForwardActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
					sendTv.setClickable(true);
				} else {
					if(!fromhot){
						if ("turn".equals(type)) {
							String url = "http://app.motorhub.example:11090/MotorHub/ofForwardController/addForward";
							// When getIsPost() is "1", the from-post id, source user id and source
							// post id come from the item's own from/source fields. Otherwise the
							// item's userId and id fill both the from and source slots. For
							// example, an item with id 42 and userId "7" sends 7, 42, 7, 42 in
							// those four positions.
							if("1".equals(data.getIsPost())){
								UploadUtils.doTurnRequest(url, myid, data.getUserId(), data.getFromdynamicid() + "", data.getSouceuserid() + "", data.getSoucedynamicid() + "", data.getIsPost()+"", content, handler);
							}else{
								UploadUtils.doTurnRequest(url, myid, data.getUserId(), data.getId() + "", data.getUserId(), data.getId() + "", data.getIsPost()+"", content, handler);
							}
						} else {
							String url = "http://app.motorhub.example:11090/MotorHub/ofCommentController/submitComment";
							// The comment request sends the item's isPost flag, the sender id, a
							// fixed "0", the item id and the typed text.
							UploadUtils.doSubmitComment(url, data.getIsPost(),myid, "0", data.getId() + "", content, handler);
						}
					}else{
						// Same request shapes as the branch above, built from hotdata instead of
						// data.
						if ("turn".equals(type)) {
							String url = "http://app.motorhub.example:11090/MotorHub/ofForwardController/addForward";
							if("1".equals(hotdata.getIsPost())){
								UploadUtils.doTurnRequest(url, myid, hotdata.getUserId(), hotdata.getFromdynamicid() + "", hotdata.getSouceuserid() + "", hotdata.getSoucedynamicid() + "", hotdata.getIsPost()+"", content, handler);
							}else{
								UploadUtils.doTurnRequest(url, myid, hotdata.getUserId(), hotdata.getId() + "", hotdata.getUserId(), hotdata.getId() + "", hotdata.getIsPost()+"", content, handler);
							}
						} else {
							String url = "http://app.motorhub.example:11090/MotorHub/ofCommentController/submitComment";
							UploadUtils.doSubmitComment(url, hotdata.getIsPost(),myid, "0", hotdata.getId() + "", content, handler);
						}
					}
				}
			}
		});
	}

	class TextChanged implements TextWatcher {
		
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			int len = s.length();
			// Shows the current length over 200; for example, 37 characters gives "37/200". The
			// watcher only displays the count and does not trim the text.
			textnumb.setText(len + "/200");
		}
		
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * Created as a field on the main thread, so replies are handled on the UI thread. Codes 8 and
	 * 9 both read the reply's "status" and count only "2" as success. Both finish the activity
	 * whatever the outcome, including when the JSON cannot be parsed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 8:
					String turn_json = msg.obj.toString();
					if (turn_json != null) {
						try {
							JSONObject json = new JSONObject(turn_json);
							// optString returns "" when status is missing, which is treated as
							// failure with no toast.
							String status = json.optString("status");
							if ("2".equals(status)) {
								whichF=getIntent().getStringExtra("which");
								detail_status="ok";
								Toast.makeText(ForwardActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					ForwardActivity.this.finish();
					break;
				case 9:
					String comment_json = msg.obj.toString();
					if (comment_json != null) {
						try {
							JSONObject json = new JSONObject(comment_json);
							String status = json.optString("status");
							if ("2".equals(status)) {
								sendTv.setClickable(true);
								Toast.makeText(ForwardActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
								whichF=getIntent().getStringExtra("which");
								detail_status="ok";
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					ForwardActivity.this.finish();
					break;
			}
		};
	};
}
