/*
 * Shows the current user's own ride post, passed in as a serialized Drive under the "Drivedata"
 * extra, and lets the user close sign-ups or delete the post. onCreate binds the views in init,
 * then initData fills them from the Drive and posts a request for the applicant list. Three server
 * calls share one Handler: code 1 loads applicants into the list that DriveMineLVAdapter also
 * holds, code 2 deletes the post and closes the screen on success, and code 3 closes sign-up and
 * locks the status button. The post id saved in initData is reused by the delete and close
 * requests.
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
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanterel.adapter.DriveMineLVAdapter;
import com.lanterel.model.Drive;
import com.lanterel.model.DriveDetail;
import com.lanterel.utils.Constants;
import com.lanterel.utils.UploadUtils;
import com.lanterel.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.daydaycar.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriveMineAc extends Activity implements OnClickListener {
	TextView back;// 返回键

	RoundImageView persondata;// 显示用户头像

	TextView name;// 名字

	ImageView sex;// 性别

	TextView isdriverguest;// 司机or乘客

	ImageView imgihope;// 想要的？

	TextView ihope;// 我想?

	TextView time;// 时间

	TextView startaddress;// 开始位置

	TextView destination;// 终点

	TextView remark;// 备注

	ListView lvapplyer;// 已报名列表

	Button yiyuemz;// 已约满座/报名截止

	TextView deleteTv;// 删除帖子

	// 司机角色文字颜色
	public static int type1Color = 0xff7fb0d4;
	// 乘客角色文字颜色
	public static int type2Color = 0xffffb90f;
	
	private TextView ihopeC;
	/**
	 * Applicant rows shown in lvapplyer; the same list object is handed to the adapter in init, so
	 * the handler appends to it and only has to call notifyDataSetChanged.
	 */
	private ArrayList<DriveDetail> datas = new ArrayList<DriveDetail>();

	private DriveMineLVAdapter adapter;

	private ImageView sexIv;

	private Drive drive;


	/**
	 * Post id copied from the Drive in initData; both dialog callbacks send it as TAILWINDID, so
	 * it stays null if the activity was started without an intent.
	 */
	private String id = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.drive_details_mine);
		// init has to run first, since initData writes into the views and the adapter that init
		// looks up and creates.
		init();

		initData();
	}

	@SuppressLint("ResourceAsColor")
	private void init() {
		back = findViewById(R.id.dt_mine_BackId);
		persondata = findViewById(R.id.dt_mine_imgpersondata);
		name = findViewById(R.id.dt_mine_name);
		sex = findViewById(R.id.dt_mine_sex);
		isdriverguest = findViewById(R.id.dt_mine__type);
		imgihope = findViewById(R.id.dt_mine_imgihope);
		sexIv = findViewById(R.id.dt_mine_sex);
		ihope = findViewById(R.id.dt_mine_ihope);
		ihopeC = findViewById(R.id.dt_mine_howconut);
		time = findViewById(R.id.dt_mine_time);
		startaddress = findViewById(R.id.dt_mine_address);
		destination = findViewById(R.id.dt_mine_destination);
		remark = findViewById(R.id.dt_mine_remark);
		lvapplyer = findViewById(R.id.lvapply);
		yiyuemz = findViewById(R.id.dt_mine_yiyuemz);
		deleteTv = findViewById(R.id.dt_mine_delete);
		back.setOnClickListener(this);
		persondata.setOnClickListener(this);
		yiyuemz.setOnClickListener(this);
		deleteTv.setOnClickListener(this);

		adapter = new DriveMineLVAdapter(this, datas);
		lvapplyer.setAdapter(adapter);

	}

	@SuppressLint("ResourceAsColor")
	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			// Every later step reads this object, so the "Drivedata" extra is required when this
			// screen is opened.
			drive = (Drive) intent.getSerializableExtra("Drivedata");

			// userType "1" marks a driver's post and anything else a passenger's; the role decides
			// the label and colour and, later in handler case 3, which closed label the button
			// gets.
			if (drive.getUserType().equals("1")) {
				isdriverguest.setText("好司机");
				isdriverguest.setTextColor(type1Color);
				
				// Status "1" means the post is already closed, so the button is grey and not
				// clickable; otherwise it reads "报名截止" and onClick uses that exact text to decide
				// whether to offer closing sign-up.
				if (drive.getStatus().equals("1")) {
					yiyuemz.setText("满座");
					yiyuemz.setBackgroundResource(R.drawable.circle_bg_u);
					yiyuemz.setClickable(false);
				} else {
					yiyuemz.setText("报名截止");
					yiyuemz.setBackgroundResource(R.drawable.circle_bg_s);
					yiyuemz.setClickable(true);
				}
			} else {
				isdriverguest.setText("乖蹭客");
				isdriverguest.setTextColor(type2Color);
				if (drive.getStatus().equals("1")) {
					yiyuemz.setText("已约");
					yiyuemz.setBackgroundResource(R.drawable.circle_bg_u);
					yiyuemz.setClickable(false);
				} else {
					yiyuemz.setText("报名截止");
					yiyuemz.setBackgroundResource(R.drawable.circle_bg_s);
					yiyuemz.setClickable(true);
				}
			}
			// Codes "1" to "5" pick an icon and caption; for any other value the views keep
			// whatever the layout gives them.
			String how = drive.getHopeOrWilling();
			if ("1".equals(how)) {
				ihope.setText("");
				imgihope.setImageResource(R.drawable.drive_1);
				// Only the paid option shows an amount, e.g. a count of 20 becomes "20元" in
				// ihopeC; the caption itself is cleared.
				ihopeC.setText(drive.getHopeOrWillingCount()+"元");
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
			name.setText(drive.getNickname());

			time.setText(drive.getStartTime());
			startaddress.setText(drive.getGoAddress());
			destination.setText(drive.getArriveAddress());
			// Remarks that are empty or only whitespace hide the remark view completely instead of
			// showing a blank line.
			if (drive.getRemarks().trim().equals("")) {
				remark.setVisibility(View.GONE);
			} else {
				remark.setText(drive.getRemarks().trim());
			}
			if (drive.getSex().equals("女")) {
				sexIv.setImageResource(R.drawable.girl1);
			} else {
				sexIv.setImageResource(R.drawable.boy1);
			}

			// 加载用户图片
			ImageLoader.getInstance().displayImage(
					Constants.getImg_Path(drive.getCodepath()), persondata);

			id = drive.getId();
			try {
				JSONObject param = new JSONObject();
				param.put("TAILWINDID", id);
				// The logged-in username comes from the "user_info" preferences, with an empty
				// string sent when none is stored.
				param.put("USERNAME", getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("username", ""));
				// Page 0 is requested once; nothing here asks for later pages, so the list shows
				// only the first page the server returns.
				param.put("PAGEINDEX", 0);

				String reqUri = "http://app1.carshare.example:11090/TianTianCar/TxilWindController/getUserTxilWindList";
				UploadUtils.doPost(reqUri, handler, param, 1);// 1:向服务器请求顺风车数据
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dt_mine_BackId:
			finish();

			break;

		case R.id.dt_mine_delete:
			// 显示一个对话框
			AlertDialog.Builder builder = new Builder(this);
			// The confirming "是" is placed on the negative button and the cancelling "否" on the
			// positive one, so button order follows that choice rather than the usual yes/no
			// slots.
			builder.setTitle("提示")
					.setMessage("是否删除该帖子?")
					.setNegativeButton("是",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									try {
										JSONObject param = new JSONObject();
										param.put("TAILWINDID", id);
										String reqUri = "http://app1.carshare.example:11090/TianTianCar/TxilWindController/delTxilWind";
										UploadUtils.doPost(reqUri, handler,
												param, 2);// 2:删除帖子

									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							})
					.setPositiveButton("否",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create().show();
			break;

		case R.id.dt_mine_yiyuemz:
			// Only the open state reaches the dialog; once the post is full, booked or closed the
			// label differs and the click does nothing.
			if(yiyuemz.getText().equals("报名截止")){
				AlertDialog.Builder builder1 = new Builder(this);
				builder1.setTitle("提示")
						.setMessage("是否截止报名，报名者将不可以报名")
						.setNegativeButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										try {
											JSONObject param = new JSONObject();
											param.put("TAILWINDID", id);
											String reqUri = "http://app1.carshare.example:11090/TianTianCar/TxilWindController/TxilWindEnd";
											UploadUtils.doPost(reqUri, handler,
													param, 3);// 3:结束报名

										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								})
						.setPositiveButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create().show();
			}


			break;
		}

	}

	/**
	 * Created with the no-argument Handler constructor while the activity is built, so it is bound
	 * to the main thread's looper and can touch views directly; the request codes 1, 2 and 3
	 * passed to doPost are the cases matched here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// msg.obj is read before the switch, so each response is expected to carry a non-null
			// body that converts to JSON text.
			String response = msg.obj.toString();
			switch (msg.what) {
			case 1:

				try {
					JSONObject json = new JSONObject(response);

					JSONArray body = json.getJSONArray("body");

					// Rows are appended, not replacing earlier ones; the JSON array under "body"
					// is mapped to DriveDetail objects by fastjson.
					datas.addAll(JSON
							.parseArray(body.toString(), DriveDetail.class));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// An empty result leaves the list untouched and skips the refresh.
				if (datas.size() != 0) {
					Log.i("DriveMineAc", datas + "");
					adapter.notifyDataSetChanged();
				}

				break;
			case 2:
				try {
					JSONObject json = new JSONObject(response);
					// A status of "1" means the delete worked, which closes this screen; any other
					// value only shows a failure toast.
					String status = json.getString("status");
					if ("1".equals(status)) {
						Toast.makeText(DriveMineAc.this, "删除成功!",
								Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(DriveMineAc.this, "删除失败!",
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case 3:
				try {
					JSONObject json = new JSONObject(response);
					String status = json.getString("status");
					if ("1".equals(status)) {
						// The closed label is chosen from the role text set in initData: "好司机"
						// (userType "1") gives "满座", any other role gives "已约", matching the
						// labels initData uses for status "1".
						if(isdriverguest.getText().equals("好司机")){
							yiyuemz.setText("满座");
						}else{
							yiyuemz.setText("已约");
						}
						yiyuemz.setBackgroundResource(R.drawable.circle_bg_u);
						yiyuemz.setClickable(false);
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}

		}
	};
}
