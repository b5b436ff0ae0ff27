/*
 * Shows and edits the signed-in user's profile, then sends it to the server. onCreate reads the
 * stored username and password from the "user_info" preferences and posts a login request. The
 * handler's case 3 parses the reply into LoginData and fills the text views. Each profile row
 * opens a picker (a text dialog, choice list, date wheel, province/city/county wheels or the car
 * brand page) that writes its choice into the matching TextView. The finish button checks
 * nickname, age and city, then posts the text of every view, so the views themselves hold the
 * values that are submitted. Handler case 2 reads the reply and leaves the screen on success.
 */
package com.lanterel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanterel.cartype.Activity_Car_Brand;
import com.lanterel.model.LoginData;
import com.lanterel.utils.Constants;
import com.lanterel.utils.UploadUtils;
import com.lanterel.view.MyAlertDialog;
import com.lanterel.view.wheelcity.AddressData;
import com.lanterel.view.wheelcity.OnWheelChangedListener;
import com.lanterel.view.wheelcity.WheelView;
import com.lanterel.view.wheelcity.adapters.AbstractWheelTextAdapter;
import com.lanterel.view.wheelcity.adapters.ArrayWheelAdapter;
import com.lanterel.view.wheelview.ScreenInfo;
import com.lanterel.view.wheelview.WheelMain;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.daydaycar.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

/**
 *  个人资料的placehoder 为当前的值
 */
public class PersonDataActivity extends Activity {
	/**
	 * Preferences file "user_info"; it supplies the username and password for the profile request
	 * in onCreate.
	 */
	private SharedPreferences sf;
	private Editor editor;
	/**
	 * True when the caller passed the "fromSetting" extra; after a successful save it decides
	 * between simply finishing and opening MainActivity first.
	 */
	private boolean fromSetting;
	private String username;
	/**
	 * Last server reply text; cases 2 and 3 of the handler each overwrite it before reading it.
	 */
	private String response;
	/**
	 * Index last picked in showDialog; it is shared by all four choice lists and only kept between
	 * calls.
	 */
	private int mPosition = 0;
	
	private TextView ageTv,carmodelTv,carageTv,cityTv,jobTv,educationTv,bloodTv,constellationTv,signatureTv;
	private ImageView IconId;
	private TextView nameTv,sexTv;
	private EditText et;
	
	//自定义对话框
	WheelMain wheelMain;
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	  //昵称 、性别、城市
	private String nickname,age,sex,carModel,car_x,city,signature;
	/**
	 * Province, city and county joined by " | "; it is rebuilt in each wheel change listener and
	 * split apart again by the city dialog's save button.
	 */
	private String cityTxt;
	
	/**
	 * Receives replies from UploadUtils.doPost, whose last argument (2 for the save, 3 for the
	 * profile load) matches the case handled here. It also receives the validation codes 4 to 6
	 * sent by the finish button.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler =  new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 2:
				// The reply is lowercased and only tested for the substrings "2" and "3", checked
				// in that order. A reply containing both counts as success.
				response = msg.obj.toString().toLowerCase();
				System.out.println("个人信息数据"+response);
				if(response.contains("2")){
					Toast.makeText(PersonDataActivity.this, "数据提交成功!", Toast.LENGTH_SHORT).show();
					if(fromSetting){
						finish();
					}else{
						startActivity(new Intent(PersonDataActivity.this, MainActivity.class));
						finish();
					}
				}else if(response.contains("3")){
					Toast.makeText(PersonDataActivity.this, "昵称涉及敏感词汇!", Toast.LENGTH_SHORT).show();
				}else{
					// Any other reply shows the failure toast and opens MainActivity without
					// finishing this screen.
					Toast.makeText(PersonDataActivity.this, "资料修改失败!", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(PersonDataActivity.this, MainActivity.class));
				}
				break;
			case 3:
				response = msg.obj.toString();
				// fastjson maps the profile reply onto LoginData, and setNetDataToView copies it
				// into the views.
				LoginData loginData = JSON.parseObject(response, LoginData.class);
				System.out.println("个人网络数据:"+loginData);
				setNetDataToView(loginData);
				break;
			
			case 4:
				 // Codes 4, 5 and 6 come only from the finish button's checks, in the order
				 // nickname, age, city.
				 Toast.makeText(PersonDataActivity.this, "请输入昵称", Toast.LENGTH_SHORT).show();
				 break;
			case 5:
				 Toast.makeText(PersonDataActivity.this, "请选择正确的出生日期", Toast.LENGTH_SHORT).show();
				 break;
			case 6:
				 Toast.makeText(PersonDataActivity.this, "请选择城市", Toast.LENGTH_SHORT).show();
				 break;	
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pesondata_main);
		// Read before the request is sent so the handler can already use it when the save reply
		// arrives.
		fromSetting = getIntent().getBooleanExtra("fromSetting",false);
		
		IconId = (ImageView)this.findViewById(R.id.personInfo_IconId);
		nameTv = (TextView)this.findViewById(R.id.personInfo_nickname);
		sexTv = (TextView)this.findViewById(R.id.personInfo_sex);
		ageTv = (TextView)this.findViewById(R.id.personInfo_age);
		carmodelTv = (TextView)this.findViewById(R.id.personInfo_carmodel);
		carageTv = (TextView)this.findViewById(R.id.personInfo_carage);
		cityTv = (TextView)this.findViewById(R.id.personInfo_city);
		jobTv = (TextView)this.findViewById(R.id.personInfo_job);
		educationTv = (TextView)this.findViewById(R.id.personInfo_education);
		bloodTv = (TextView)this.findViewById(R.id.personInfo_blood);
		constellationTv = (TextView)this.findViewById(R.id.personInfo_constellation);
		signatureTv = (TextView)this.findViewById(R.id.personInfo_singnature);
		
		sf = this.getSharedPreferences("user_info",Context.MODE_PRIVATE);
		username = sf.getString("username", "");
		
		 //获取个人信息数据
		try {
			
			JSONObject param = new JSONObject();
			param.put("USERNAME",sf.getString("username", ""));
			param.put("PASSWORD",sf.getString("password", ""));
			// FLAG "0" is sent with the stored credentials. Missing preferences fall back to empty
			// strings rather than null.
			param.put("FLAG","0");

			// The request is asynchronous, so the views stay empty until case 3 runs
			// setNetDataToView.
			UploadUtils.doPost("http://app1.carserver.example:11090/CarApp/ofUserController/loginUser", handler,param,3);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	
		
	}
	
	
	/**
	 * car_x is kept in a field because the finish button sends it from there, not from carmodelTv,
	 * which shows brand and model together.
	 */
	private void setNetDataToView(LoginData loginData) {
		car_x = loginData.getCarx();
		ImageLoader.getInstance().displayImage(Constants.getPostImg_Path(loginData.getCodepath()),IconId);
		nameTv.setText(loginData.getNickname());
		// Any sex value other than "男" is shown as "女", so the view always holds one of the two
		// values the finish button expects.
		sexTv.setText(Constants.dataIsNull(loginData.getSex()).equals("男")?"男":"女");
		// Appending "" turns whatever getAge returns into text, for example 0 becomes "0", which
		// the finish button rejects as an unset age.
		ageTv.setText(loginData.getAge()+"");
		carmodelTv.setText(loginData.getCarx()+" "+loginData.getCarmodel());
		carageTv.setText(loginData.getCarage());
		cityTv.setText(loginData.getCity());
		
		jobTv.setText(loginData.getJob());
		educationTv.setText(loginData.getEducation());
		bloodTv.setText(Constants.dataIsNull(loginData.getBlood()).toUpperCase());
		constellationTv.setText(loginData.getConstellation());
		signatureTv.setText(loginData.getSignature());
	}
	

	// 接收返回的activity 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled car brand page leaves car_x, carModel and the
		// view unchanged.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {// 主动调取车品牌添加页面 回传显示车型
			case 1:
				// Request code 1 comes from the car model row. The page returns the brand under
				// "car_x" and the model under "carModel".
				Bundle bundle = data.getExtras();
				car_x = bundle.getString("car_x");
				carModel = bundle.getString("carModel");
				carmodelTv.setText(car_x+" "+carModel);
				break;
			}
			break;
		}
	}
	
	public void onClick(View v){
		switch(v.getId()){
		case R.id.screen_skipTv:
			finish();
			break;
		
		case R.id.personInfo_nicknameRl :
			et = new EditText(this);
			et.setBackgroundColor(Color.WHITE);
			// The confirm action sits in the negative button slot and cancel in the positive one.
			// Only the confirm action stores the typed nickname.
			new AlertDialog.Builder(this).setTitle("请输入昵称")
			.setView(et)
			.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
						int which) {
							nickname = et.getText().toString();
							nameTv.setText(nickname);
						}
					}).setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
						int which) {
							dialog.dismiss();
						}
					}).create().show();
			break;
			
		case R.id.personInfo_sexRl:
			AlertDialog.Builder builder = new AlertDialog.Builder(
					this);
			builder.setTitle("请选择性别")
			.setNegativeButton("男",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
						int which) {
							sex = "男";
							sexTv.setText("男");
						}
					})
			.setPositiveButton("女",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
						int which) {
							sex = "女";
							sexTv.setText("女");
						}
					}).create().show();
			break;
			
		case R.id.personInfo_ageRl:
			LayoutInflater inflater = LayoutInflater.from(this);
			final View timepickerview = inflater.inflate(R.layout.timepicker,null);
			ScreenInfo screenInfo = new ScreenInfo(this);
			// The wheel picker gets the screen height before it is initialised with today's year,
			// Calendar month (0-based) and day.
			wheelMain = new WheelMain(timepickerview);
			wheelMain.screenheight = screenInfo.getHeight();
			Calendar calendar = Calendar.getInstance();
			final int currentYear = calendar.get(Calendar.YEAR);//当前年
			final int currentMonth = calendar.get(Calendar.MONTH);//月
			final int currentDay = calendar.get(Calendar.DAY_OF_MONTH);//日
			
			//弹出时间对话框
			wheelMain.initDateTimePicker(currentYear,currentMonth,currentDay);
			MyAlertDialog mydialog = new MyAlertDialog(this).builder().setTitle("请选择出生日期").setView(timepickerview)
					.setNegativeButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});;		
			mydialog.setPositiveButton("保存", new OnClickListener() {
				@Override
				public void onClick(View v) {
					// getTime is split on "-" into year, month and day. The age comparison below
					// adds 1 to Calendar's month, so this month is treated as 1-based.
					int year = Integer.parseInt(wheelMain.getTime().split("-")[0]);
					int month = Integer.parseInt(wheelMain.getTime().split("-")[1]);
					int day = Integer.parseInt(wheelMain.getTime().split("-")[2]);
					// A birth year equal to or after the current year only shows a toast and
					// leaves the age as it was. The star sign below is still updated either way.
					if((currentYear-year)<=0){
						Toast.makeText(PersonDataActivity.this, "请输入正确的日期!", Toast.LENGTH_SHORT).show();
					}else{
						// One year is taken off when the birthday comes later this year. For
						// example, birth month 8 day 15 gives 815, and current Calendar month 5
						// day 10 gives (5+1)*100+10 = 610. Since 815 > 610, a year difference of
						// 24 becomes 23.
						ageTv.setText(currentYear-year-(month*100+day > (currentMonth+1)*100+currentDay ? 1 : 0)+"");
					}
					
					//自动计算星座
					if((month == 12 && day >= 22) || (month == 1 && day <= 19 )){	//Capricorn
						constellationTv.setText(getResources().getStringArray(R.array.constellation)[0]);
					}
					if((month == 1 && day >= 20) || (month == 2 && day <= 18 )){	//Aquarius
						constellationTv.setText(getResources().getStringArray(R.array.constellation)[1]);
					}
					
					if((month == 2 && day >= 19) || (month == 3 && day <= 20 )){	//Pisces
						constellationTv.setText(getResources().getStringArray(R.array.constellation)[2]);
					}    
					if((month == 3 && day >= 21) || (month == 4 && day <= 19 )){    //Aries
						constellationTv.setText(getResources().getStringArray(R.array.constellation)[3]);
					}
		
					if((month == 4 && day >= 20) || (month == 5 && day <= 20 )){	//Taurus
						constellationTv.setText(getResources().getStringArray(R.array.constellation)[4]);
					}
					if((month == 5 && day >= 21) || (month == 6 && day <= 21 )){	//Gemini
						constellationTv.setText(getResources().getStringArray(R.array.constellation)[5]);
					}
					if((month == 6 && day >= 22) || (month == 7 && day <= 22 )){	//Cancer
						constellationTv.setText(getResources().getStringArray(R.array.constellation)[6]);
					}
					if((month == 7 && day >= 23) || (month == 8 && day <= 22 )){	//Leo
						constellationTv.setText(getResources().getStringArray(R.array.constellation)[7]);
					}
					if((month == 8 && day >= 23) || (month == 9 && day <= 22 )){	//Virgo
						constellationTv.setText(getResources().getStringArray(R.array.constellation)[8]);
					}
					if((month == 9 && day >= 23) || (month == 10 && day <= 23 )){	//Libra
						constellationTv.setText(getResources().getStringArray(R.array.constellation)[9]);
					}
					if((month == 10 && day >= 24) || (month == 11 && day <= 22)){	//Scorpio
						constellationTv.setText(getResources().getStringArray(R.array.constellation)[10]);
					}
					if((month == 11 && day >= 23) || (month == 12 && day <= 21)){	//Sagittarius
						constellationTv.setText(getResources().getStringArray(R.array.constellation)[11]);
					}
					Log.i("data", "year"+year+"month"+month+"day"+day);
				}
			});
			mydialog.show();
		
			break;
		
		case R.id.personInfo_cityRl:
			View view = cityPickerView();
			MyAlertDialog dialog = new MyAlertDialog(this).builder()
					.setView(view).setTitle("请选择城市").setNegativeButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
							
						}
					});;
			dialog.setPositiveButton("保存", new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 按 " | " 分隔符拆分，保留末尾空项
					String p = cityTxt.split(" \\| ", -1)[0];
					String c = cityTxt.split(" \\| ", -1)[1];
					String d = cityTxt.split(" \\| ", -1)[2];
					// The marker "未设定" anywhere in the three parts means a level was left unset,
					// so nothing is written. p, c and d are still split first and logged.
					if(cityTxt.contains("未设定")){
						Toast.makeText(getApplicationContext(), "请补全地址", Toast.LENGTH_LONG).show();
					}else{
						// The three names are joined without separators before being sent as CITY.
						cityTv.setText(p+c+d);
				}
				Log.i("city", "p"+p+"c"+c+"d"+d+"cityTxt"+cityTxt.trim());
				}
				
			});
			dialog.show();
			break;
		case R.id.personInfo_carmodelRl:
				
				// 车品牌添加 ，用于设置爱车
				Intent intent = new Intent(PersonDataActivity.this,
						Activity_Car_Brand.class);// 跳转到添加车品牌界面
				// Request code 1 is the one onActivityResult handles to show the chosen brand and
				// model.
				startActivityForResult(intent, 1);	
			break;
		case R.id.personInfo_carageRl:
			// These four rows share showDialog, which writes the chosen entry of the given array
			// resource straight into the given view.
			showDialog(R.array.carage,carageTv);
			break;
		case R.id.personInfo_jobRl:
			showDialog(R.array.job,jobTv);
			break;
		case R.id.personInfo_educationRl:
			showDialog(R.array.education,educationTv);
			break;
		case R.id.personInfo_bloodRl:
			showDialog(R.array.blood,bloodTv);
			break;
		case R.id.personInfo_singnatureRl:
			et = new EditText(this);
			et.setBackgroundColor(Color.WHITE);
			et.setInputType(5);
			new AlertDialog.Builder(this).setTitle("请输入个性签名")
			.setView(et)
			.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
						int which) {
							 signature = et.getText().toString();
							signatureTv.setText(signature);
						}
					}).setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
						int which) {
							dialog.dismiss();
						}
					}).create().show();
			break;
		case R.id.personInfo_plusvRl:
			startActivity(new Intent(PersonDataActivity.this,IdentityAuthActivity.class));
			break;
		case R.id.personInfo_finishBtn:       //提交个人信息
			nameTv = (TextView)this.findViewById(R.id.personInfo_nickname);
			
			try {
				// Each check sends a handler code and then breaks out of the switch, so no request
				// is posted until all three pass.
				if(nameTv.getText().toString().trim().length()==0){
					 handler.sendEmptyMessage(4);
					 break;
				}
				// "0" and an empty age both count as unset; "0" is what setNetDataToView shows
				// when the server returns 0.
				if(ageTv.getText().toString().equals("0") || ageTv.getText().toString().equals("")){
					 handler.sendEmptyMessage(5);
					 break;
				}
				if(cityTv.getText().toString().trim().equals("")){
					 handler.sendEmptyMessage(6);
					 break;
				}
				JSONObject param = new JSONObject();
				param.put("USERNAME", username+"");
				param.put("NICKNAME", nameTv.getText().toString().trim()+"");
				// Any text other than "男" is sent as "女".
				param.put("SEX", "男".equals(sexTv.getText().toString())?"男":"女"+"");
				param.put("AGE", ageTv.getText().toString()+"");
				// carModel is assigned only in onActivityResult. While it is still null,
				// org.json's put removes the CARMODEL key instead of storing a value.
				param.put("CARMODEL", carModel);
				param.put("carx", car_x);
				param.put("CARAGE", carageTv.getText().toString()+"");
				param.put("SIGNATURE", signatureTv.getText().toString()+"");
				param.put("CITY", cityTv.getText().toString()+"");
				
				param.put("JOB", jobTv.getText().toString()+"");
				param.put("EDUCATION", educationTv.getText().toString()+"");
				param.put("BLOOD", bloodTv.getText().toString()+"");
				param.put("CONSTELLATION", constellationTv.getText().toString()+"");

				// The reply comes back as handler case 2, which either leaves this screen or
				// reports the error.
				UploadUtils.doPost("http://app1.carserver.example:11090/CarApp/ofDetailsController/updateOFDetailAction", handler,param,2);
				Log.i("persondata", "234");
				System.out.println("个人资料上传+CARMODEL:"+carModel);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	
	/*弹出单选对话框，选中项显示到tv
	 * @param R.xx编号
	 */
	private void showDialog(final int id,final TextView tv){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The list starts with item 0 checked. which indexes the same array that supplies the
		// list, so the text shown is the tapped entry.
		builder.setSingleChoiceItems(id, 0, new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int which) {
		    	 mPosition = which;//setposition
				tv.setText(getResources().getStringArray(id)[mPosition]);
				dialog.dismiss();
		     
		  }
		}).create().show();
	}
	
	
	/**
	 * 省、市、区三级联动选择的 view
	 */
	private View cityPickerView(){
		// Builds the three linked wheels for province, city and county from AddressData. Each
		// change listener rebuilds cityTxt from the three current indices.
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.wheelcity_cities_layout, null);
		final WheelView country = (WheelView) view.findViewById(R.id.wheelcity_country);
		country.setVisibleItems(3);
		country.setViewAdapter(new CountryAdapter(this));

		// COUNTIES is indexed [province][city][county] and CITIES [province][city], both by the
		// wheels' current items.
		final String[][][] ccities = AddressData.COUNTIES;
		final String[][] cities = AddressData.CITIES;
		final WheelView city = (WheelView) view.findViewById(R.id.wheelcity_city);
		city.setVisibleItems(0);
		final WheelView ccity = (WheelView) view.findViewById(R.id.wheelcity_ccity);
		ccity.setVisibleItems(0);
		
		country.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateCities(city, cities, newValue);
				// This order matters: updateCities resets the city wheel to item 0 first, so the
				// county list is built for the new province's first city and not for a stale
				// index.
				updatecCities(ccity, ccities, newValue, city.getCurrentItem());
				cityTxt = AddressData.PROVINCES[country
						.getCurrentItem()]
						+ " | "
						+ AddressData.CITIES[country
								.getCurrentItem()][city
								.getCurrentItem()]
						+ " | "
						+ AddressData.COUNTIES[country
								.getCurrentItem()][city
								.getCurrentItem()][ccity
								.getCurrentItem()];
			}
		});
		city.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A city change reloads only the county list for the current province, and the
				// county wheel starts again at item 0.
				updatecCities(ccity, ccities, country.getCurrentItem(), newValue);
			cityTxt = AddressData.PROVINCES[country.getCurrentItem()]
						+ " | "
						+ AddressData.CITIES[country.getCurrentItem()][city.getCurrentItem()]
			    		+ " | "
			    		+ AddressData.COUNTIES[country.getCurrentItem()][city.getCurrentItem()]
			    		[ccity.getCurrentItem()];
			}
		});
		ccity.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				cityTxt = AddressData.PROVINCES[country
						.getCurrentItem()]
						+ " | "
						+ AddressData.CITIES[country
								.getCurrentItem()][city
								.getCurrentItem()]
						+ " | "
						+ AddressData.COUNTIES[country
								.getCurrentItem()][city
								.getCurrentItem()][ccity
								.getCurrentItem()];
			}
		});
		// Each wheel starts on its second entry.
		country.setCurrentItem(1);
		city.setCurrentItem(1);
		ccity.setCurrentItem(1);
		return view;
	}
	/** 根据当前的省， 更新市WheelView的信息 */
	private void updateCities(WheelView city, String cities[][], int index) {
		// The new adapter replaces the list. Resetting to item 0 keeps the index valid when the
		// new province has fewer cities.
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, cities[index]);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		// Same reset as for cities, so the county index always points inside the new list.
		city.setCurrentItem(0);
	}
	/** 根据当前的市， 更新区WheelView的信息 */
	private void updatecCities(WheelView city, String ccities[][][], int index,
								int index2) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
				this, ccities[index][index2]);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);
	}
	
	
/**
* Adapter for countries
*/
private class CountryAdapter extends AbstractWheelTextAdapter {
	// Countries names
	private String countries[] = AddressData.PROVINCES;

	/**
	 * Constructor
	 */
	protected CountryAdapter(Context context) {
		// Each province row uses wheelcity_country_layout; the base adapter writes the text into
		// wheelcity_country_name.
		super(context, R.layout.wheelcity_country_layout, 0);
		setItemTextResource(R.id.wheelcity_country_name);
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		return super.getItem(index, cachedView, parent);
	}

	@Override
	public int getItemsCount() {
		// The wheel has as many rows as AddressData.PROVINCES, and getItemText returns the entry
		// at the same index.
		return countries.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return countries[index];
	}
	}
}
