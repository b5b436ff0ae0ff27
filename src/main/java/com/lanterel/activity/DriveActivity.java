/*
 * Lets the user compose and publish a carpool post with a role, departure time, pickup point,
 * destination, remark and one chosen option, plus an amount for the first option. init wires the
 * views, and the two RadioGroup listeners keep iam, ihope and redpnum in step with the selections.
 * The time row opens a wheel picker that writes into timeTv. The send button validates the fields
 * and the time, asks for confirmation, then posts a JSON body whose reply arrives on
 * driverhandler. The string fields set on send are read later by the confirm callback, so they
 * must be filled before that dialog is answered.
 */
package com.lanterel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * * 类用途: 发布顺风车帖子 *
 */
public class DriveActivity extends Activity implements OnClickListener {
	RadioButton gooddriver;// 我是好司机
	RadioButton customer;// 我是乘客
	/**
	 * Sent as USERTYPE; dcgroupchick sets "1" for the driver button and "2" for the passenger
	 * button, and "1" is the value before any change.
	 */
	String iam = "1";
	/**
	 * Option code sent as HOPEORWILLING, from "1" for the red packet button to "5" for the oil
	 * button; before any change it holds "4", the code of the face button.
	 */
	String ihope = "4";// 我希望几个选项
	/**
	 * Sent as HOPEORWILLINGCOUNT only when ihope is "1"; every option change resets it to "", and
	 * only a valid entry in the amount dialog fills it.
	 */
	String redpnum;// 红包金额

	RadioButton redpec;// 发红包
	RadioButton eat;// 请我吃饭
	RadioButton armful;// 给个抱抱
	RadioButton face;// 刷脸
	RadioButton oil;// 加油

	TextView back;// 返回键

	EditText destination;// 目的地
	Button send;// 发布
	TextView timeTv;// 出发时间
	TextView oilnumTv;
	EditText upcar;// 上车地点
	LinearLayout timeLL;// 出发时间选择入口
	String times;// 出发时间
	String upcars;// 上车地点
	String destinations;// 目的地地址
	EditText remark;// 备注
	String remarks;// 备注
	private SharedPreferences sf;// sf用户本地存储
	private WheelMain wheelMain;// 时间
	/**
	 * Created when the post is confirmed and dismissed by driverhandler when the reply arrives.
	 */
	private ProgressDialog progressDialog = null;// 加载动画
	private static final String TAG = "DriveActivity";
	RadioGroup dcgroup;// 成为车主或乘客
	RadioGroup ihopegroup;// 需要的服务
	TextView ihopeTv;
	TextView rednumTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.drive_layout);
		init();

	}

	private void init() {
		gooddriver = (RadioButton) findViewById(R.id.drive_radioGroup1_1);
		customer = (RadioButton) findViewById(R.id.radioGroup1_2);
		redpec = (RadioButton) findViewById(R.id.drive_radioredpac);
		eat = (RadioButton) findViewById(R.id.drive_eat);
		armful = (RadioButton) findViewById(R.id.drive_bao);
		face = (RadioButton) findViewById(R.id.drive_shualian);
		oil = (RadioButton) findViewById(R.id.drive_cheer);
		send = (Button) findViewById(R.id.drive_send);
		back = (TextView) findViewById(R.id.drive_BackId);
		upcar = (EditText) findViewById(R.id.driver_upcar);
		destination = (EditText) findViewById(R.id.destination);
		timeLL = (LinearLayout) findViewById(R.id.drive_timeLL);
		timeTv = (TextView) findViewById(R.id.drive_timeTv);
		remark = (EditText) findViewById(R.id.drive_remark);
		// Remarks are capped at 200 characters as typed, so the length check on send is measured
		// against the same limit.
		remark.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
		dcgroup = (RadioGroup) findViewById(R.id.radiogroup_driver);
		ihopegroup = (RadioGroup) findViewById(R.id.radiogroup_2);
		ihopeTv = (TextView) findViewById(R.id.ihopeTv);
		rednumTv = (TextView) findViewById(R.id.drive_red_count);
		dcgroup.setOnCheckedChangeListener(dcgroupchick);
		ihopegroup.setOnCheckedChangeListener(ihopegroupchick);
		back.setOnClickListener(this);
		timeLL.setOnClickListener(this);
		send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.drive_BackId:
			/**
			 * 强制关闭软键盘的状态
			 */
			View view = getWindow().peekDecorView();
			if (view != null) {
				// peekDecorView returns null until the window decor exists, so the keyboard is
				// hidden only when there is a window token to pass.
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			finish();
			break;

		case R.id.drive_timeLL:
			LayoutInflater inflater1 = LayoutInflater.from(this);
			final View timepickerview1 = inflater1.inflate(R.layout.timepicker, null);
			ScreenInfo screenInfo1 = new ScreenInfo(this);
			// A new WheelMain is built on every open, starting at today's date with hour and
			// minute 0, so earlier picks are not restored.
			wheelMain = new WheelMain(timepickerview1, true);
			wheelMain.screenheight = screenInfo1.getHeight();
			Calendar calendar1 = Calendar.getInstance();
			int year1 = calendar1.get(Calendar.YEAR);
			int month1 = calendar1.get(Calendar.MONTH);
			int day1 = calendar1.get(Calendar.DAY_OF_MONTH);
			wheelMain.initDateTimePicker(year1, month1, day1, 0, 0);
			MyAlertDialog mydialog = new MyAlertDialog(this).builder().setTitle("\u8bf7\u9009\u62e9\u51fa\u53d1\u65f6\u95f4")
					.setView(timepickerview1).setNegativeButton("\u53d6\u6d88", new OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					});
			mydialog.setPositiveButton("\u4fdd\u5b58", new OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i(TAG, wheelMain.getTime() + "");
					// This text is what send splits on '-', ' ' and ':', so getTime must yield
					// year-month-day hour:minute for the parse to succeed.
					timeTv.setText(wheelMain.getTime() + "");
				}
			});
			mydialog.show();

			break;
		case R.id.drive_send:
			times = timeTv.getText().toString();
			upcars = upcar.getText().toString();
			destinations = destination.getText().toString();
			remarks = remark.getText().toString().trim();
			// The checks run in a fixed order and only the first missing item is reported; time is
			// tested by comparing the label with a fixed string.
			if (times.equals("\u9009\u62e9\u65f6\u95f4") || upcars.length() == 0 || destinations.length() == 0) {

				if (times.equals("\u9009\u62e9\u65f6\u95f4")) {
					Toast.makeText(this, "\u8bf7\u9009\u62e9\u51fa\u53d1\u65f6\u95f4!", Toast.LENGTH_SHORT).show();
				} else if (upcars.length() == 0) {
					Toast.makeText(this, "\u8bf7\u8f93\u5165\u4e0a\u8f66\u5730\u70b9!", Toast.LENGTH_SHORT).show();
				} else if (destinations.length() == 0) {
					Toast.makeText(this, "\u8bf7\u8f93\u5165\u76ee\u7684\u5730!", Toast.LENGTH_SHORT).show();
				}

			} else {
				// The label is split into five numbers: the part before the first '-' is the year,
				// the next is the month, and the rest splits on the space into the day and
				// "hour:minute".
				int year = Integer.parseInt(times.split("-")[0]);// 年
				int month = Integer.parseInt(times.split("-")[1]);// 月
				String s1 = times.split("-")[2];// 日 时 分
				int day = Integer.parseInt(s1.split(" ")[0]);// 日
				String s2 = s1.split(" ")[1];// 时 分
				int hour = Integer.parseInt(s2.split(":")[0]);
				int minute = Integer.parseInt(s2.split(":")[1]);
				// 获取当前时间
				Calendar c = Calendar.getInstance();
				int curyear = c.get(Calendar.YEAR);
				// Calendar.MONTH counts from 0, so 1 is added to match the month parsed from the
				// label.
				int curmonth = c.get(Calendar.MONTH) + 1;
				int curdate = c.get(Calendar.DATE);
				int curhour = c.get(Calendar.HOUR_OF_DAY);
				int curminute = c.get(Calendar.MINUTE);
				// Fields are compared from year down to minute, and a later field is tested only
				// when all earlier ones are equal. With now at 10:05 on the same day, 10:04 is
				// rejected by the minute branch and 10:05 passes, so the current minute is
				// allowed.
				if (year < curyear) {
					Toast.makeText(this, "\u51fa\u53d1\u65f6\u95f4\u5fc5\u987b\u5927\u4e8e\u5f53\u524d\u65f6\u95f4!", Toast.LENGTH_SHORT).show();
					return;
				} else if (year == curyear && month < curmonth) {
					Toast.makeText(this, "\u51fa\u53d1\u65f6\u95f4\u5fc5\u987b\u5927\u4e8e\u5f53\u524d\u65f6\u95f4!", Toast.LENGTH_SHORT).show();
					return;
				} else if (year == curyear && month == curmonth && day < curdate) {
					Toast.makeText(this, "\u51fa\u53d1\u65f6\u95f4\u5fc5\u987b\u5927\u4e8e\u5f53\u524d\u65f6\u95f4!", Toast.LENGTH_SHORT).show();
					return;
				} else if (year == curyear && month == curmonth && day == curdate && hour < curhour) {
					Toast.makeText(this, "\u51fa\u53d1\u65f6\u95f4\u5fc5\u987b\u5927\u4e8e\u5f53\u524d\u65f6\u95f4!", Toast.LENGTH_SHORT).show();
					return;
				} else if (year == curyear && month == curmonth && day == curdate && hour == curhour
						&& minute < curminute) {
					Toast.makeText(this, "\u51fa\u53d1\u65f6\u95f4\u5fc5\u987b\u5927\u4e8e\u5f53\u524d\u65f6\u95f4!", Toast.LENGTH_SHORT).show();
					return;
				} else {
					if (remarks.length() > 200) {
						Toast.makeText(this, "\u5907\u6ce8\u4e0d\u80fd\u8d85\u8fc7200\u5b57!", Toast.LENGTH_SHORT).show();
						return;
					} else {
						new AlertDialog.Builder(this).setTitle("\u63d0\u793a").setMessage("\u4f60\u7684\u5e16\u5b50\u4e00\u65e6\u53d1\u9001\u5c06\u65e0\u6cd5\u4fee\u6539,\u786e\u5b9a\u8bf7\u70b9\u51fb\u786e\u8ba4")
								.setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The dialog is shown before setCancelable(false), and
										// from then on it stays up until driverhandler dismisses
										// it.
										progressDialog = new ProgressDialog(DriveActivity.this, ProgressDialog.THEME_TRADITIONAL);
										progressDialog.setMessage("\u4e0a\u4f20\u4e2d...");
										progressDialog.show();
										progressDialog.setCancelable(false);
										// The username comes from the "user_info" preferences and
										// is sent as "" when none is stored.
										sf = getSharedPreferences("user_info", Context.MODE_PRIVATE);
										String username = sf.getString("username", "");
										try {
											JSONObject param = new JSONObject();
											param.put("USERTYPE", iam);
											param.put("STARTTIME", times);
											param.put("GOADDRESS", upcars);
											param.put("ARRIVEADDRESS", destinations);
											param.put("REMARKS", remarks);
											param.put("USERNAME", username);
											param.put("HOPEORWILLING", ihope);
											// The amount key is added only for option "1", so
											// other options never send a stale amount.
											if (ihope.equals("1")) {
												param.put("HOPEORWILLINGCOUNT", redpnum);
											}
											// The reply is delivered to driverhandler, and the
											// final 0 matches the only message case that handler
											// handles.
											UploadUtils
													.doPost(
															"http://app1.carpool.example:11090/carpool/TxilWindController/addTxilWind",
															driverhandler, param, 0);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								}).show();
					}
				}
			}
			break;
		}

	}

	private Handler driverhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The progress dialog is dismissed before parsing, so it closes even when the reply is
			// not valid JSON.
			case 0:
				String response = msg.obj.toString();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				try {
					JSONObject json = new JSONObject(response);
					String status = json.getString("status");
					// Status "1" means success, "0" and "2" each show their own toast, and any
					// other status shows nothing while the form stays open.
					if (status.equals("1")) {
						Toast.makeText(DriveActivity.this, "\u53d1\u5e16\u6210\u529f", Toast.LENGTH_LONG).show();
						Intent intent = new Intent(DriveActivity.this, MainActivity.class);
						intent.putExtra("main_index", 1);
						// The static fields of MainActivity are set along with the intent extra
						// before it is started; this activity then finishes so back does not
						// return to the sent form.
						MainActivity.index = 1;
						MainActivity.isPop = false;
						startActivity(intent);
						finish(); // 完成发送
					} else if (status.equals("0")) {
						Toast.makeText(DriveActivity.this, "\u53d1\u5e16\u5931\u8d25", Toast.LENGTH_LONG).show();
					} else if (status.equals("2")) {
						Toast.makeText(DriveActivity.this, "\u6d89\u53ca\u654f\u611f\u8bcd!", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	RadioGroup.OnCheckedChangeListener dcgroupchick = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The click handler that changes ihopeTv is attached only once the button has been
			// checked, so the label text changes on clicks of that button and not on the check
			// change itself.
			if (checkedId == gooddriver.getId()) {
				gooddriver.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ihopeTv.setText("\u6211\u5e0c\u671b");
					}
				});
				iam = "1";
			} else if (checkedId == customer.getId()) {
				customer.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ihopeTv.setText("\u6211\u613f\u610f");
					}
				});
				iam = "2";
			}
		}
	};
	RadioGroup.OnCheckedChangeListener ihopegroupchick = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Checking the red packet option sets ihope to "1" and attaches a click handler that
			// opens an amount dialog; redpnum is still cleared at the end of this method and stays
			// empty until that dialog accepts a value.
			if (checkedId == redpec.getId()) {
				ihope = "1";
				redpec.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						final EditText etrednum = new EditText(DriveActivity.this);
						etrednum.setInputType(InputType.TYPE_CLASS_NUMBER);
						// A number-only field of at most 3 digits keeps the parse below 1000 and
						// free of signs, so Integer.valueOf cannot overflow here.
						etrednum.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
						AlertDialog.Builder builder = new AlertDialog.Builder(DriveActivity.this);
						builder.setTitle("\u8bf7\u8f93\u5165\u7ea2\u5305\u91d1\u989d(1~999)");
						builder.setView(etrednum).setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								/* 强制关闭软键盘的状态 */
								View decorView = DriveActivity.this.getWindow().peekDecorView();
								if (decorView != null) {
									InputMethodManager inputmanger = (InputMethodManager) getSystemService(DriveActivity.this.INPUT_METHOD_SERVICE);
									inputmanger.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
								}
								etrednum.setInputType(InputType.TYPE_CLASS_NUMBER);
								String text = etrednum.getText().toString().trim();
								// Empty text is rejected. "050" parses to 50 and is shown, while
								// "0" or "000" fail the num > 0 test. On rejection or cancel the
								// fourth child of ihopegroup is checked, which runs this listener
								// again and resets ihope, redpnum and the amount label.
								if(!text.equals("")){
									int num = Integer.valueOf(text);
									if (num > 0 && num < 1000) {
										redpnum = num + "";
										rednumTv.setVisibility(View.VISIBLE);
										rednumTv.setText(redpnum);
									} else {
										Toast.makeText(DriveActivity.this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u91d1\u989d!", Toast.LENGTH_SHORT).show();
										((RadioButton) ihopegroup.getChildAt(3)).setChecked(true); // 设置红包对应的选项为未选中
									}
								}else{
									Toast.makeText(DriveActivity.this, "\u8bf7\u8f93\u5165\u91d1\u989d!", Toast.LENGTH_SHORT).show();
									((RadioButton) ihopegroup.getChildAt(3)).setChecked(true); // 设置红包对应的选项为未选中
								}
							}
						}).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								((RadioButton) ihopegroup.getChildAt(3)).setChecked(true); // 设置红包对应的选项为未选中
							}
						}).show();
					}
				});
			} else if (checkedId == eat.getId()) {
				ihope = "2";
			} else if (checkedId == armful.getId()) {
				ihope = "3";
			} else if (checkedId == face.getId()) {
				ihope = "4";
			} else if (checkedId == oil.getId()) {
				ihope = "5";
			}
			// These two lines run on every check change, including the red packet one, so a
			// previous amount is hidden and dropped whenever the option changes.
			rednumTv.setVisibility(View.INVISIBLE);
			redpnum = "";
		}
	};
}
