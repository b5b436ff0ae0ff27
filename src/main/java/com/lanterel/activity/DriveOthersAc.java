/*
 * Shows someone else's ride post, passed in as a serialized Drive under the "Drivedata" extra, and
 * lets the current user sign up for it. onCreate binds views in init, then initData fills them
 * from the Drive and asks the server, with code 2, whether this user already signed up. The reply
 * to that request decides the join button's label, and clicking the button sends a sign-up request
 * with code 1 only while it shows one of the two sign-up labels. Both replies arrive through a
 * single Handler that updates the button, and tapping the avatar opens the poster's profile.
 */
package com.lanterel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanterel.model.Drive;
import com.lanterel.utils.Constants;
import com.lanterel.utils.UploadUtils;
import com.lanterel.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.daydaycar.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reuses the role colours defined as static fields on DriveMineAc, so both detail screens colour
 * "好司机" and "乖蹭客" the same way.
 */
public class DriveOthersAc extends Activity implements OnClickListener {
	TextView back;// 返回键

	RoundImageView persondata;// 显示用户头像

	TextView name;// 名字

	TextView sex;// 性别

	TextView isdriverguest;// 司机or乘客

	ImageView imgihope;// 想要的？图

	TextView ihope;// 我想?

	TextView time;// 时间

	TextView startaddress;// 开始位置

	TextView destination;// 终点

	TextView remark;// 备注

	Button iwent;// 我要去

	private Drive drive;

	private ImageView sexIv;

	private TextView ihopeC;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.drive_details_others);
		init();
		initData();
	}

	@SuppressLint("ResourceAsColor")
	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			drive = (Drive) intent.getSerializableExtra("Drivedata");
			// Only userType "1" (driver) and "2" (passenger) set a role label; a post with status
			// "1" gets its final grey, unclickable label here and keeps it, because handler case 2
			// returns early for that status.
			if (drive.getUserType().equals("1")) {
				isdriverguest.setText("好司机");
				isdriverguest.setTextColor(DriveMineAc.type1Color);
				if (drive.getStatus().equals("1")) {
					iwent.setText("满座");
					iwent.setBackgroundResource(R.drawable.circle_bg_u);
					iwent.setClickable(false);
				}
			} else if (drive.getUserType().equals("2")) {
				isdriverguest.setText("乖蹭客");
				isdriverguest.setTextColor(DriveMineAc.type2Color);
				if (drive.getStatus().equals("1")) {
					iwent.setText("已约");
					iwent.setBackgroundResource(R.drawable.circle_bg_u);
					iwent.setClickable(false);
				}
			}
			name.setText(drive.getNickname());
			time.setText(drive.getStartTime());
			startaddress.setText(drive.getGoAddress());
			destination.setText(drive.getArriveAddress());
			if (drive.getRemarks().trim().equals("")) {
				remark.setVisibility(View.GONE);
			} else {
				remark.setText(drive.getRemarks().trim());
			}

			String how = drive.getHopeOrWilling();
			if ("1".equals(how)) {
				ihope.setText("");
				imgihope.setImageResource(R.drawable.drive_1);
				// For the paid option the amount gets a currency suffix, e.g. a count of 30 shows
				// as "30元".
				ihopeC.setText(drive.getHopeOrWillingCount() + "元");
			} else if ("2".equals(how)) {
				ihope.setText("带吃的");
				imgihope.setImageResource(R.drawable.drive_2);
			} else if ("3".equals(how)) {
				ihope.setText("抱一抱");
				imgihope.setImageResource(R.drawable.drive_3);
			} else if ("4".equals(how)) {
				ihope.setText("纯刷脸");
				imgihope.setImageResource(R.drawable.drive_4);
			} else if ("5".equals(how)) {
				ihope.setText("加箱油");
				imgihope.setImageResource(R.drawable.drive_5);
			}

			if (drive.getSex().equals("女")) {
				sexIv.setImageResource(R.drawable.girl1);
			} else {
				sexIv.setImageResource(R.drawable.boy1);
			}
			ImageLoader.getInstance().displayImage(
					Constants.getImg_Path(drive.getCodepath()), persondata);
			// The listener captures the drive field, so the profile screen receives the poster's
			// username as the "userid" extra.
			persondata.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DriveOthersAc.this,OthersActivity.class);
					intent.putExtra("userid", drive.getUsername());
					startActivity(intent);
				}
			});

			try {
				JSONObject param = new JSONObject();
				// Same list endpoint as the owner screen, but here the reply is read only for its
				// "repeatStatus" flag, which tells whether this username is already signed up.
				param.put("TAILWINDID", drive.getId());
				param.put("USERNAME", getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("username", ""));
				param.put("PAGEINDEX", 0);

				String reqUri = "http://app1.carshare.example:11090/TianTianCar/TxilWindController/getUserTxilWindList";
				UploadUtils.doPost(reqUri, handler, param, 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Both this activity and the avatar listener rely on these lookups, so init must finish before
	 * initData runs.
	 */
	private void init() {
		back = findViewById(R.id.dt_others_BackId);
		persondata = findViewById(R.id.dt_others_imgpersondata);
		name = findViewById(R.id.dt_others_name);
		isdriverguest = findViewById(R.id.dt_others_type);
		imgihope = findViewById(R.id.dt_others_imgihope);
		sexIv = findViewById(R.id.dt_others_sex);
		ihopeC = findViewById(R.id.dt_others_ihopecount);
		ihope = findViewById(R.id.dt_others_ihope);
		time = findViewById(R.id.dt_others_time);
		startaddress = findViewById(R.id.dt_others_address);
		destination = findViewById(R.id.dt_others_toadd);
		remark = findViewById(R.id.dt_others_remark);
		iwent = findViewById(R.id.dt_others_iwent);
		back.setOnClickListener(this);
		iwent.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dt_others_BackId:
			finish();
			break;
		case R.id.dt_others_iwent:
			// 显示一个对话框
			String text = iwent.getText().toString();
			// The dialog opens only for the two sign-up labels that handler case 2 sets; "满座",
			// "已约" and "已经报名" clicks are ignored.
			if (text.equals("我要接客") || text.equals("我要搭车")) {
				AlertDialog.Builder builder = new Builder(this);
				builder.setTitle("提示").setMessage("确认是否报名？")
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								try {
									JSONObject param = new JSONObject();
									param.put("TAILWINDID", drive.getId());
									// The logged-in username from "user_info" identifies who is
									// signing up; an empty string is sent when none is stored.
									param.put("USERNAME", getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("username", ""));
									String reqUri = "http://app1.carshare.example:11090/TianTianCar/TxilWindController/addUserTxilWind";
									UploadUtils.doPost(reqUri, handler, param, 1);// 1:报名
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).setPositiveButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
			}
			break;
		default:
			break;
		}

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String response = msg.obj.toString();
			switch (msg.what) {
			case 1:
				try {
					JSONObject json = new JSONObject(response);
					String status = json.getString("status");
					if ("1".equals(status)) {
						Toast.makeText(DriveOthersAc.this, "报名成功!",
								Toast.LENGTH_SHORT).show();
						// After a successful sign-up the button locks as "已经报名", the same state
						// handler case 2 shows on later visits.
						iwent.setText("已经报名");
						iwent.setBackgroundResource(R.drawable.circle_bg_u);
						iwent.setClickable(false);

					} else {
						Toast.makeText(DriveOthersAc.this, "报名失败或者已经报名了!",
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					JSONObject json = new JSONObject(response);
					String status = json.getString("repeatStatus");
					// 已满座或已约时保持按钮状态不变
					if (drive.getStatus().equals("1")) {
						return;
					}
					// "repeatStatus" of "1" means this user is already signed up, so the button
					// locks instead of offering sign-up.
					if ("1".equals(status)) {
						iwent.setText("已经报名");
						iwent.setBackgroundResource(R.drawable.circle_bg_u);
						iwent.setClickable(false);

					} else {
						// A driver's post (userType "1") invites the viewer to ride along with
						// "我要搭车"; any other post invites them to pick up with "我要接客".
						if (drive.getUserType().equals("1")) {
							iwent.setText("我要搭车");
						} else {
							iwent.setText("我要接客");
						}
						iwent.setBackgroundResource(R.drawable.circle_bg_s);
						iwent.setClickable(true);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

}
