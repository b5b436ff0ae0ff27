/*
 * Form for posting a gathering with a theme, departure time, destination, remarks, wanted sex and
 * payment mode. The two radio groups keep objsex and pay updated as the user picks. The time comes
 * from a wheel picker dialog and is written into timetv as text. On send, that text is parsed and
 * times before the current minute are rejected. After a confirmation dialog, the fields plus the
 * username from the "user_info" preferences are posted with UploadUtils.doPost, and handler case 1
 * turns the reply status into a toast or a jump to MainActivity.
 */
package com.lanterel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanterel.utils.UploadUtils;
import com.lanterel.view.MyAlertDialog;
import com.lanterel.view.wheelview.ScreenInfo;
import com.lanterel.view.wheelview.WheelMain;
import com.project.daydaycar.R;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionAc extends Activity implements View.OnClickListener {
	/**
	 * Filled when send is pressed and read later by the confirm dialog's listener, so the post
	 * uses the values captured at that press.
	 */
	String theme, time, destination, remark;

	TextView timetv;

	RadioGroup sex_group;

	RadioGroup pay_group;

	RadioButton radio_man;

	RadioButton radio_woman;

	RadioButton radio_nosex;

	RadioButton radio_mypay;

	RadioButton radio_youpay;

	RadioButton radio_AA;

	String objsex = "2";// (0=男,1=女,2=不限)

	String pay = "3";// (1=我买单,2=你买单,3=AA制)

	LinearLayout timell;

	EditText edit_theme;

	EditText edit_destination;

	EditText edit_remark;

	/** 返回按钮 */
	private TextView back;
	/** 发送按钮 */
	Button btnsend;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.collection_layout);
		initView();
	}
	private void initView() {
		back = (TextView) findViewById(R.id.collect_BackId);
		edit_theme = (EditText) findViewById(R.id.theme);
		sex_group = (RadioGroup) findViewById(R.id.collection_sex_group);
		pay_group = (RadioGroup) findViewById(R.id.collection_pay_group);
		radio_man = (RadioButton) findViewById(R.id.man);
		radio_woman = (RadioButton) findViewById(R.id.woman);
		radio_nosex = (RadioButton) findViewById(R.id.nosex);
		radio_mypay = (RadioButton) findViewById(R.id.mypay);
		radio_youpay = (RadioButton) findViewById(R.id.youpay);
		radio_AA = (RadioButton) findViewById(R.id.AA);
		timetv = (TextView) findViewById(R.id.timeTv);
		timell = (LinearLayout) findViewById(R.id.timeLL);
		edit_destination = (EditText) findViewById(R.id.destination);
		edit_remark = (EditText) findViewById(R.id.remark);
		btnsend = (Button) findViewById(R.id.collection_send);
		back.setOnClickListener(this);
		timell.setOnClickListener(this);
		btnsend.setOnClickListener(this);
		sex_group.setOnCheckedChangeListener(sex_group_cilck);
		pay_group.setOnCheckedChangeListener(pay_group_cilck);
	}

	/**
	 * Only what 1, the reply to the post, is handled; any other message is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:
				String response = msg.obj.toString();
				JSONObject jo;
				try {
					jo = new JSONObject(response);
					String status = jo.getString("status");
					// Status "1" means posted, "2" and "3" flag the theme or the remarks, and "0"
					// is a failure. Any other status shows nothing.
					if (status.equals("1")) {
						Toast.makeText(CollectionAc.this, "发帖成功", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(CollectionAc.this,
								MainActivity.class);
						intent.putExtra("main_index", 2);
						// Static fields on other screens are set before MainActivity starts; the
						// intent extra also asks for index 2.
						PublishPrintDetailActivity.mainIndex = 2;
						MainActivity.isPop = false;
						startActivity(intent);
						finish();
					} else if(status.equals("2")){
						Toast.makeText(CollectionAc.this, "主题涉及敏感词!", Toast.LENGTH_SHORT).show();
					} else if(status.equals("3")){
						Toast.makeText(CollectionAc.this, "备注涉及敏感词!", Toast.LENGTH_SHORT).show();
					} else if(status.equals("0")){
						Toast.makeText(CollectionAc.this, "发帖失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			}
		};
	};

	/**
	 * Maps the checked button to objsex. An id matching none of the three leaves the previous
	 * value.
	 */
	RadioGroup.OnCheckedChangeListener sex_group_cilck = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == radio_man.getId()) {
				objsex = "0";
			} else if (checkedId == radio_woman.getId()) {
				objsex = "1";
			} else if (checkedId == radio_nosex.getId()) {
				objsex = "2";
			}
		}
	};
	/**
	 * Same mapping for pay; an unknown id keeps the current value.
	 */
	RadioGroup.OnCheckedChangeListener pay_group_cilck = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == radio_mypay.getId()) {
				pay = "1";
			} else if (checkedId == radio_youpay.getId()) {
				pay = "2";
			} else if (checkedId == radio_AA.getId()) {
				pay = "3";
			}
		}
	};

	private WheelMain wheelMain;

	private SharedPreferences sf;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.collect_BackId:// 返回
				// peekDecorView returns null if no window view exists yet. In that case there is
				// no keyboard to hide.
				View v = getWindow().peekDecorView();
				if (null != v) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				finish();
				break;
			case R.id.timeLL:// 出发时间
				LayoutInflater inflater1 = LayoutInflater.from(this);
				View timepickerview1 = inflater1.inflate(R.layout.timepicker,
						null);
				ScreenInfo screenInfo1 = new ScreenInfo(this);
				// A new WheelMain is built on each open, and the save listener reads this field.
				wheelMain = new WheelMain(timepickerview1, true);
				wheelMain.screenheight = screenInfo1.getHeight();
				Calendar calendar1 = Calendar.getInstance();
				int year1 = calendar1.get(Calendar.YEAR);
				int month1 = calendar1.get(Calendar.MONTH);
				int day1 = calendar1.get(Calendar.DAY_OF_MONTH);
				// Calendar.MONTH is zero-based (January is 0); the picker starts with hour and
				// minute at 0.
				wheelMain.initDateTimePicker(year1, month1, day1, 0, 0);
				MyAlertDialog mydialog = new MyAlertDialog(this)
						.builder()
						.setTitle("请选择出发时间")
						.setView(timepickerview1)
						.setNegativeButton("取消", new View.OnClickListener() {

							@Override
							public void onClick(View v) {

							}
						});
				mydialog.setPositiveButton("保存", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.i("CollectionAc", wheelMain.getTime() + "");
						// The send handler later parses this text, so it must read as
						// year-month-day hour:minute.
						timetv.setText(wheelMain.getTime() + "");
					}
				});
				mydialog.show();
				break;
			case R.id.collection_send:// 发帖
			theme = edit_theme.getText().toString();
			time = timetv.getText().toString();
			destination = edit_destination.getText().toString();
			remark = edit_remark.getText().toString();
			// "选择时间" is the label until a time is saved, so a match means no time was picked.
			if (!time.equals("选择时间") && theme.length() != 0
					&& destination.length() != 0) {
				// Splitting "Y-M-D h:m" on "-" gives Y, M and "D h:m". The third part splits on a
				// space into D and "h:m", which then splits on ":" into h and m.
				int year = Integer.parseInt(time.split("-")[0]);
				int month = Integer.parseInt(time.split("-")[1]);
				String s1 = time.split("-")[2];
				int day = Integer.parseInt(s1.split(" ")[0]);
				String s2 = s1.split(" ")[1];
				int hour = Integer.parseInt(s2.split(":")[0]);
				int minute = Integer.parseInt(s2.split(":")[1]);
				Calendar c = Calendar.getInstance();
				int curyear = c.get(Calendar.YEAR);
				// Adding 1 turns Calendar's zero-based month into the 1-based month in the text.
				int curmonth = c.get(Calendar.MONTH) + 1;
				int curdate = c.get(Calendar.DATE);
				int curhour = c.get(Calendar.HOUR_OF_DAY);
				int curminute = c.get(Calendar.MINUTE);
				// Compares fields from largest to smallest. A smaller field rejects the time, and
				// an equal field moves on to the next one. A larger field passes without checking
				// the rest, and a time equal to the current minute is accepted.
				if (year >= curyear) {
					if (year == curyear) {
						if (month >= curmonth) {
							if (month == curmonth) {
								if (day >= curdate) {
									if (day == curdate) {
										if (hour >= curhour) {
											if (hour == curhour) {
												if (minute >= curminute) {

												} else {
													Toast.makeText(this, "出发时间必须大于当前时间!",
															Toast.LENGTH_SHORT).show();
													// break leaves the whole switch, so no confirmation
													// dialog appears.
													break;
												}

											}
										} else {
											Toast.makeText(this, "出发时间必须大于当前时间!",
													Toast.LENGTH_SHORT).show();
											break;
										}
									}
								} else {
									Toast.makeText(this, "出发时间必须大于当前时间!", Toast.LENGTH_SHORT)
											.show();
									break;
								}
							}
						} else {
							Toast.makeText(this, "出发时间必须大于当前时间!", Toast.LENGTH_SHORT).show();
							break;
						}
					}
				} else {
					Toast.makeText(this, "出发时间必须大于当前时间!", Toast.LENGTH_SHORT).show();
					break;
				}
				// Nothing is posted unless "确认" is pressed; "取消" just closes the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage("你的帖子一旦发送将无法修改,确定请点击确认");
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								try {
									// Reads the username that BindPhoneAc saves under "user_info",
									// falling back to " " if it is absent.
									SharedPreferences sp = getSharedPreferences(
											"user_info", MODE_PRIVATE);
									String username = sp.getString("username",
											" ");
									JSONObject param = new JSONObject();
									param.put("TITLE", theme);
									param.put("OBJECT", objsex);
									param.put("TYPE", pay);
									param.put("STARTTIME", time);
									param.put("ADDRESS", destination);
									param.put("REMARKS", remark);
									param.put("USERNAME", username);
									// Passing what 1 sends the server reply to handler case 1.
									UploadUtils
											.doPost(
													"http://app1.carshare.example:11090/CarShare/GatherController/addGather",
													handler, param, 1);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.show();
			} else if (theme.length() == 0) {
				Toast.makeText(this, "请输入主题!", Toast.LENGTH_LONG).show();
				break;
			} else if (time.equals("选择时间")) {
				Toast.makeText(this, "请选择出发时间!", Toast.LENGTH_LONG).show();
				break;
			} else if (destination.length() == 0) {
				Toast.makeText(this, "请输入目的地!", Toast.LENGTH_LONG).show();
				break;
			}
			break;
		}
	}
}
