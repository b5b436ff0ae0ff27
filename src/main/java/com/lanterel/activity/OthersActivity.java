/*
 * Shows another user's profile page and lets the current user chat with, follow, unfollow or
 * report that user. onCreate creates one Volley queue, binds the views, sends the profile request,
 * builds the sorted car-brand list from a raw JSON resource, and then sends the album request. The
 * profile callback fills `person` and the header views, and it looks up the car icon in the brand
 * list. The follow and report buttons keep their state only in their label text. onClick reads
 * that text to choose which request to post, and `handler` relabels the button when the server
 * reply arrives.
 */
package com.lanterel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.lanterel.adapter.AlbumOutAdapter;
import com.lanterel.adapter.NearbyPeoAdapter;
import com.lanterel.cartype.CarBrand;
import com.lanterel.cartype.CharacterParser;
import com.lanterel.cartype.PinyinComparator;
import com.lanterel.model.Album;
import com.lanterel.model.PersonData;
import com.lanterel.utils.Constants;
import com.lanterel.utils.UploadUtils;
import com.lanterel.view.RoundImageView;
import com.project.daydaycar.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OthersActivity extends Activity implements OnClickListener,OnItemClickListener{
	private TextView others_nameId,others_AgeId,others_XinzuoId;
	private TextView others_DistanceId,others_TimeId;
	private LinearLayout personInfoTv;

	private TextView backBtn;
	private TextView other_signature,brandTv;
	private RoundImageView others_IconId;
	private GridView gridView;
	private AlbumOutAdapter adapter;
	private ImageView others_SexId,carIcon;
	/**
	 * datas holds every album entry returned, previewDatas only the first six shown in the grid,
	 * and imagePath the full image URL of every entry for the big-image viewer.
	 */
	private ArrayList<Album> datas=new ArrayList<>();
	private ArrayList<Album> previewDatas;
	private ArrayList<String> imagePath=new ArrayList<String>();
	private LruCache<String, Bitmap> lruCache;
	private ImageLoader loader;
	private RequestQueue requestQueue;
	/**
	 * userid is the viewed user, taken from the launching intent; myid is the stored login name,
	 * or null if none is saved.
	 */
	private String userid,myid;
	private TextView talkTv;
	private TextView attentionTv,defriendkTv,seeImagesTv;
	
	/**
	 * Grey background used for the follow and report buttons in their not-yet-done state.
	 */
	private int unSelectColor=0xff808080;
	private String response;
	private PersonData person;
	/**
	 * Sorted brand list. The profile callback uses a brand's index here as the index into
	 * NearbyPeoAdapter.getCarIcons(), so that icon array has to follow the same sorted order.
	 */
	private ArrayList<CarBrand> m_CarBrandList = new ArrayList<CarBrand>();
	private JSONObject m_CarJSONObject = null;
	/**
	 * Holds the avatar's large-image URL once the profile arrives; the avatar click hands it to
	 * the viewer.
	 */
	private ArrayList<String> imgpaths=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.others_activity_layout);
	 	// One queue serves the profile request, the album request and the ImageLoader built in
	 	// refreshData.
	 	requestQueue=Volley.newRequestQueue(this);
		InitView();		
		setDatasToView();
		// The brand list must be filled before the profile callback searches it. Volley delivers
		// responses on the main thread, so they run only after onCreate returns and this
		// synchronous load has finished.
		loadJsonData();
		refreshData();
	}

	private void InitView() {
		personInfoTv=(LinearLayout) findViewById(R.id.others_persondataTv);
		personInfoTv.setOnClickListener(this);
		backBtn = (TextView) findViewById(R.id.others_backId);
		backBtn.setOnClickListener(this);
		others_nameId=(TextView) findViewById(R.id.others_nameId);
		others_SexId=(ImageView) findViewById(R.id.others_SexId);
		others_AgeId=(TextView) findViewById(R.id.others_AgeId);
		others_XinzuoId=(TextView) findViewById(R.id.others_XinzuoId);
		others_DistanceId=(TextView) findViewById(R.id.others_DistanceId);
		others_TimeId=(TextView) findViewById(R.id.others_timeId);
		other_signature=(TextView) findViewById(R.id.others_signatureTv);
		others_IconId=(RoundImageView) findViewById(R.id.others_IconId);
		carIcon = (ImageView) findViewById(R.id.others_caricon);
		brandTv = (TextView) findViewById(R.id.others_carmodel);
		// Before the profile response arrives imgpaths is still empty, so the viewer opens with no
		// images.
		others_IconId.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(OthersActivity.this, DisplayCircleBigImg.class);
				intent.putStringArrayListExtra("imgpaths", imgpaths);
				startActivity(intent);				
			}
		});
		findViewById(R.id.others_trendTv).setOnClickListener(this);
		talkTv=(TextView) findViewById(R.id.others_talkTv);
		talkTv.setOnClickListener(this);
		attentionTv = (TextView) findViewById(R.id.others_attentionTv);
		attentionTv.setOnClickListener(this);
		defriendkTv = (TextView) findViewById(R.id.others_defriendkTv);
		defriendkTv.setOnClickListener(this);
		seeImagesTv = (TextView) findViewById(R.id.others_seeImages);
		seeImagesTv.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.others_gridView);
		gridView.setOnItemClickListener(this);		
		
	}
	

	private void setDatasToView() {
		userid=getIntent().getStringExtra("userid");
		myid=getSharedPreferences("user_info", MODE_PRIVATE).getString("username", null);
		String url=Constants.getSurround_Detail_Path(myid, userid);
		System.out.println("个人资料接口:"+url);
		
		
		StringRequest request=new StringRequest(url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				
				// person stays null until this point, and the trend and person-info clicks check
				// for that before using it.
				person = JSON.parseObject(response, PersonData.class);
				DecimalFormat fnum = new DecimalFormat("##0.00");  
				if(person.getDistance()!=null){
					// The distance string is divided by 1000 and shown with two decimals, e.g.
					// "1234" gives 1.234, displayed as "1.23km". When the distance is null the
					// field keeps its layout text.
					double dis=Double.parseDouble(person.getDistance())/1000;
					String distanceText = fnum.format(dis);  
					others_DistanceId.setText(distanceText+"km");
				}
				others_nameId.setText(person.getNICKNAME());
				
				
				// Only the exact female value selects the girl icon; any other value, null
				// included, shows the boy icon.
				if("女".equals(person.getSEX())){
					others_SexId.setImageResource(R.drawable.girl1);
				}else{
					others_SexId.setImageResource(R.drawable.boy1);
				}
				others_AgeId.setText(person.getAGE()+"岁");
				other_signature.setText(person.getSIGNATURE());
				Log.i("person", ""+person);
				// Any value containing "1" counts as already followed. The label set here is what
				// onClick later compares to choose between adding and deleting the follow.
				if (person.getIsGuanzhu().contains("1")) {
					attentionTv.setText("取消关注");
					attentionTv.setTextColor(0xff000000);
					attentionTv.setBackgroundColor(0xffffffff);
					
				}
				else {
					attentionTv.setText("关注");
					attentionTv.setTextColor(0xffffffff);
					attentionTv.setBackgroundColor(unSelectColor);
				}
				if (person.getIsReport().contains("1")) {
					defriendkTv.setText("已举报");
					defriendkTv.setTextColor(0xff000000);
					defriendkTv.setBackgroundColor(0xffffffff);
				}else {
					defriendkTv.setText("举报");
					defriendkTv.setTextColor(0xffffffff);
					defriendkTv.setBackgroundColor(unSelectColor);
				}
				// The whole list is scanned with no early exit, and the icon is set only when a
				// brand name equals getCarx(). The brand and model text is set whether or not a
				// match was found.
				if(person.getCarx()!=null&&person.getCARMODEL()!=null){
					for (int i = 0; i < m_CarBrandList.size(); i++) {
				         if (m_CarBrandList.get(i).getCar_brand().equals(person.getCarx())) {
				                Bitmap bitmap = readBitMap(OthersActivity.this, NearbyPeoAdapter.getCarIcons()[i]);
				                carIcon.setImageBitmap(bitmap);
				            }
				        }
				        brandTv.setText(person.getCarx()+" "+person.getCARMODEL());
				}
			      
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(Constants.getImg_Path(person.getCodepath()), others_IconId);
				// Each profile response appends one more URL, so the viewer list grows if the
				// callback runs more than once.
				imgpaths.add(Constants.getPostImg_Path(person.getCodepath()));
				others_XinzuoId.setText(person.getCONSTELLATION());

			}

		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(OthersActivity.this, "网络异常，请检查网络是否正常", Toast.LENGTH_SHORT).show();
			}
		});
	
		requestQueue.add(request);
	}
	

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.others_backId:
			finish();
			break;
		case R.id.others_seeImages:
			Intent intent2=new Intent(OthersActivity.this, AlbumActivity.class);
			intent2.putExtra("see_images", userid);
			startActivity(intent2);
			break;
		case R.id.others_trendTv:
			if (person!=null) {
			Intent intent3 =new Intent(OthersActivity.this, MyTrendsActivity.class);
			intent3.putExtra("username", ""+person.getUSERNAME());
			startActivity(intent3);
			}
			break;
		case R.id.others_persondataTv:
			if (person!=null) {
				Intent intent =new Intent(OthersActivity.this, OthersInfoActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("others_data", person);
				intent.putExtras(bundle);
			 	startActivity(intent);
			}
			break;
		case R.id.others_talkTv:
			Intent intent=new Intent(OthersActivity.this, ChatActivity.class);
			intent.putExtra("userId", userid);
			startActivity(intent);
			break;
		case R.id.others_attentionTv:
			// "关注" means not yet followed, so the add endpoint is posted; any other label posts
			// the delete endpoint.
			if (attentionTv.getText().equals("关注")) {
				try {
					JSONObject param_person= new JSONObject();
					param_person.put("userid", getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("username", ""));
					param_person.put("otherids", userid);
					
					UploadUtils.doPost(
							"http://app.example:11090/CarApp/ofVermicelliController/addOfVermicelli",
										handler,param_person, 1);
	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				try {
					JSONObject param_person= new JSONObject();
					param_person.put("userid", getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("username", ""));
					param_person.put("otherids", userid);
				
					UploadUtils.doPost(
							"http://app.example:11090/CarApp/ofVermicelliController/deleteOfVermicelli",
										handler,param_person, 2);
	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.others_defriendkTv:
			// A report is posted only while the label still reads "举报"; after that, taps only show
			// a toast.
			if (defriendkTv.getText().equals("举报")) {
				try {
					JSONObject param_person= new JSONObject();
					param_person.put("FROMUSERNAME", getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("username", ""));
					param_person.put("USERNAME", userid);
					
					UploadUtils.doPost(
							"http://app.example:11090/CarApp/ofReportController/report",
										handler,param_person, 3);
	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				Toast.makeText(OthersActivity.this, "已经举报过该用户!", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	

	@SuppressLint("NewApi")
	private void refreshData() {
		// Entries are weighed in kilobytes, so Constants.MaxSize is a KB budget. For example, a
		// bitmap with 400-byte rows and 100 rows weighs 40000/1024 = 39.
		lruCache = new LruCache<String, Bitmap>(Constants.MaxSize){

			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes()*value.getHeight()/1024;
			}

			@Override
			protected void entryRemoved(boolean evicted, String key,
					Bitmap oldValue, Bitmap newValue) {
				super.entryRemoved(evicted, key, oldValue, newValue);
			}
		};
		// Volley's ImageLoader reads and stores bitmaps through the LruCache above, keyed by URL.
		loader=new ImageLoader(requestQueue, new ImageCache() {
			
			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				lruCache.put(url, bitmap);
			}
			
			@Override
			public Bitmap getBitmap(String url) {
				return lruCache.get(url);
			}
		});
		// Requests the album list of the viewed user, passing "0" as the second argument.
		String url=Constants.getAlbum(userid, "0");
		StringRequest request=new StringRequest(url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				JSONObject jsonObject;
				try {
					jsonObject=new JSONObject(response);
					JSONArray manyDatas=jsonObject.getJSONArray("body");
					// The entries under "body" are appended to datas, not replacing earlier ones.
					datas.addAll(JSON.parseArray(manyDatas.toString(), Album.class));
					//如果集合元素超过6个,则只添加6个元素到集合中;
					previewDatas=new ArrayList<>();
					if (datas!=null) {
						for (int i = 0; i < datas.size(); i++) {
							if (i<6) {
								previewDatas.add(datas.get(i));
							}
						}
						// imagePath gets every entry while the grid gets only the first six. A
						// grid position 0 to 5 therefore points at the same index in imagePath.
						for (int i = 0; i < datas.size(); i++) {
							imagePath.add(Constants.getImg_Path(datas.get(i).getPath()));
						}					
						adapter = new AlbumOutAdapter(getApplicationContext(),previewDatas);
					
						gridView.setAdapter(adapter);	
						}				
					} catch (Exception e) {
						e.printStackTrace();	
					}
				
			
			}
		},new ErrorListener() {

			// Album request failures are ignored, so the grid simply stays empty.
			@Override
			public void onErrorResponse(VolleyError error) {

				
			}
		});
		requestQueue.add(request);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Because previewDatas is a prefix of datas, the clicked grid position doubles as the
		// start index in the full image list.
		Intent intent=new Intent(this, DisplayCircleBigImg.class);
		intent.putStringArrayListExtra("imgpaths", imagePath);
		intent.putExtra("position", position);
		startActivity(intent);

	}
	/**
	 * Each top-level key of the car_brand JSON is one brand name. The upper-cased first letter of
	 * its pinyin becomes the sort letter, and the list is then sorted with PinyinComparator. If
	 * the JSON fails to parse, the list stays empty and no car icon is ever matched.
	 */
	private void loadJsonData() {
		if(m_CarBrandList != null){
			m_CarBrandList.clear();	
			String jsonContext = readJson();		
			if(jsonContext != null){
				jsonContext = NearbyPeoAdapter.removeBOM(jsonContext);
				try {
					m_CarJSONObject = new JSONObject(jsonContext);
					Iterator<String> iterator = m_CarJSONObject.keys();
					while(iterator.hasNext()){
						String key = iterator.next();
						if(key != null){
							CarBrand mCar = new CarBrand();
							mCar.setCar_brand(key);
							//获取拼音第一个字母,转换成大写
							String pinyin = CharacterParser.getInstance().getSpelling(key);//拼音
				            String sortString = pinyin.substring(0,1).toUpperCase();//拼音首个字母
							mCar.setSortLetters(sortString);	//存入拼音首字母
							//存入品牌list
							m_CarBrandList.add(mCar);
						}
					}
					// 按拼音首字母对品牌list进行排序
					Collections.sort(m_CarBrandList, new PinyinComparator());	
					
					
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
			}	
		}
	}
	
	/**
	 * Lines are joined without separators. On an IOException the text read so far is returned, so
	 * the result is never null.
	 */
	public String readJson() {
		StringBuffer data = new StringBuffer();
		InputStream inputStream = getResources().openRawResource(R.raw.car_brand);
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			String temp = null;
			while ((temp = reader.readLine()) != null) {
				data.append(temp);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
	    return data.toString();
	}
	/**
	 * Decodes a resource as RGB_565, which uses two bytes per pixel and no alpha, with the
	 * purgeable and shareable flags set. Returns whatever BitmapFactory produced, which is null if
	 * decoding fails.
	 */
	public Bitmap readBitMap(Context context, int resId){  
	    BitmapFactory.Options opt = new BitmapFactory.Options();  
	    opt.inPreferredConfig = Bitmap.Config.RGB_565;   
	    opt.inPurgeable = true;  
	    opt.inInputShareable = true;  
	    //获取资源图片  
	    InputStream is = context.getResources().openRawResource(resId);  
	    Bitmap bitmap = BitmapFactory.decodeStream(is,null,opt);
	    try {
	        is.close();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return bitmap;
	} 
	/**
	 * Created with the no-argument constructor during activity construction, so messages run on
	 * the main thread and may touch views. A reply counts as success only when its text contains
	 * "2"; otherwise the button keeps its label and no toast is shown.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				response = msg.obj.toString();
				if (response.contains("2")) {
					Toast.makeText(OthersActivity.this, "关注成功!", Toast.LENGTH_SHORT).show();
					attentionTv.setText("取消关注");
					attentionTv.setTextColor(0xff000000);
					attentionTv.setBackgroundColor(0xffffffff);
				}

				break;
			case 2:
				response = msg.obj.toString();
				

				if (response.contains("2")) {
					attentionTv.setText("关注");
					attentionTv.setTextColor(0xffffffff);
					attentionTv.setBackgroundColor(unSelectColor);
					Toast.makeText(OthersActivity.this, "已取消关注", Toast.LENGTH_SHORT).show();
				}

				break;
				
			case 3:
				response = msg.obj.toString();

				if (response.contains("2")) {
					defriendkTv.setText("已举报");
					defriendkTv.setTextColor(0xff000000);
					defriendkTv.setBackgroundColor(0xffffffff);
					Toast.makeText(OthersActivity.this, "已举报", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};
}
