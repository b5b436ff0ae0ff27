/*
 * Shows nearby users as markers on a Baidu map, around the device's position. Starting location
 * creates a LocationClient. Each position it delivers is uploaded to the server and stored in the
 * static location field, which NearPeoLVFg also reads. The position then goes to setMapStatus,
 * which draws the location point, centers the camera the first time and requests nearby users.
 * Each response replaces datas, and setOverLay redraws one marker per user into markerList.
 * onMarkerClick finds the tapped marker by position in markerList and opens that user's page. The
 * refresh button resets the filters here, in ScreeningActivity and in the list fragment, and
 * starts location again.
 */
package com.lanterel.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.lanterel.activity.OthersActivity;
import com.lanterel.activity.ScreeningActivity;
import com.lanterel.model.Surrounds;
import com.lanterel.utils.Constants;
import com.lanterel.utils.MyImageLoader;
import com.project.daydaycar.R;

import java.util.ArrayList;

/**
 * 地图模式的Fragment
 * */
@SuppressLint("ValidFragment")
public class NearPeoMapFg extends Fragment implements BaiduMap.OnMarkerClickListener,View.OnClickListener{
	/**
	 * The newest position delivered, static so that the list fragment can build its URL from it.
	 */
	public  static BDLocation location;
    private LocationClient locationClient;
    private static BaiduMap bdMap;
    /**
     * Lets the camera jump to the user only on the first position after location starts. Refresh
     * sets it back to true.
     */
    private boolean isFirst = true;
    private MapView mapView;
	private String username;
	/**
	 * Replaced by a new list on each response, and read by index together with markerList.
	 */
	public  static ArrayList<Surrounds> datas;
	private ArrayList<Marker> markerList; 

	/**
	 * Filter values. All null, or all three empty, means an unfiltered request.
	 */
	private String sex = null;
	private String age = null;
	private String iscarz = null;
    private ProgressDialog progressBar;
    private RequestQueue requestQueue;
	private String url;

	public NearPeoMapFg(){}
	
	public NearPeoMapFg(String sex, String age, String iscarz){
		this.sex =sex;
		this.age = age;
		this.iscarz = iscarz; 
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		username = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("username", null);
		View view = inflater.inflate(R.layout.nearby_people_mapview, null);
		requestQueue = Volley.newRequestQueue(getActivity());
		progressBar = new ProgressDialog(getActivity(), ProgressDialog.THEME_TRADITIONAL);
		markerList = new ArrayList<Marker>();
		
		// The map must be ready here because location starts in onViewCreated, and setMapStatus
		// uses bdMap.
		InitMapView(view);
		return view;
	}
	
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		location_method(); 
	}
	
    
    //地图初始化
	private void InitMapView(View view) {
		mapView = (MapView) view.findViewById(R.id.bdMapView);
		mapView.showScaleControl(false);// 隐藏比例尺，默认显示
		mapView.showZoomControls(false);// 隐藏放大缩小控件
		bdMap = mapView.getMap();
		bdMap.setMyLocationEnabled(true);//定位图层显示 
		bdMap.setMapType(1);// 普通地图
		view.findViewById(R.id.map_refresh).setOnClickListener(this);  
	}

    //定位方法
	private void location_method() {
		progressBar.setMessage("加载中...");
		progressBar.setCanceledOnTouchOutside(false);
		progressBar.show();
		
		// Stops the client from an earlier run so that a refresh does not leave two clients
		// sending positions.
		if(locationClient != null){
			locationClient.stop();
		}
		locationClient = new LocationClient(getActivity().getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); 
		// Asks for positions in Baidu's own latitude/longitude system, the one the map uses.
		option.setCoorType("bd09ll"); 
		locationClient.setLocOption(option);
		locationClient.setLocOption(option);
		locationClient.requestLocation();
		// Runs for each position received: upload it, store it, then redraw the map and its
		// markers.
		locationClient.registerLocationListener(new BDLocationListener() {
			
			public void onReceiveLocation(BDLocation locatio) {
				/**上传地址的参数**/
					String url = Constants.getUpdate_Mapinfo(username, locatio.getLongitude(), locatio.getLatitude());
					System.out.println("上传地理位置接口:"+url);
					
					// Stored before setMapStatus so that the list fragment sees the newest
					// position even if the map request fails.
					location = locatio;//更新静态变量的内容
					setMapStatus(location);
				// The upload response is only logged, and no error listener is set.
				StringRequest request = new StringRequest(url, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						
						System.out.println("上传地理位置成功了");
					}
				}, null);
			  
				requestQueue.add(request);
				
			}
		});
		// Positions are delivered to the listener registered above only after start.
		locationClient.start();
	}
	
	private void setMapStatus(BDLocation location) {
		// The marker listener is set again on every position, which is harmless because the same
		// fragment is registered each time.
		bdMap.setOnMarkerClickListener(this);
		MyLocationData locationData = new MyLocationData.Builder()
		          .latitude(location.getLatitude()).longitude(location.getLongitude()).accuracy(0).direction(100).build();
		bdMap.setMyLocationData(locationData); 
		
		// Later positions only move the location point, which keeps the user's own pan and zoom.
		if (isFirst) { 
			//设置缩放级别
			LatLng latLng = new LatLng(location.getLatitude(),location.getLongitude());
			MapStatus mapStatus = new MapStatus.Builder().overlook(45).rotate(0).target(latLng).zoom(14).build();
			MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(mapStatus);
			bdMap.animateMapStatus(status);
			isFirst = false;
		}
		
		// If the fragment is no longer attached, no request is sent, because setOverLay needs the
		// activity to inflate the marker view.
		if(getActivity()!=null){
			// Same choice as in NearPeoLVFg: three nulls or three empty strings give the plain
			// nearby URL, and anything else gives the filtered one.
			if ((sex == null && age == null && iscarz == null) || ( "".equals(sex) && "".equals( age)&& "".equals(iscarz) )) {
				url = Constants.getSurround_Path(username, location.getLongitude(), location.getLatitude());
			} else { 
				url = Constants.getMapInfoByCondition(username, location.getLongitude(),
						location.getLatitude(),sex,age,iscarz);

			}
			System.out.println("地图界面数据地址map:"+url);
			getSurround_toMap(url);
		}	
	}
	
	private void getSurround_toMap(String url) {
		StringRequest strRequest = new StringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				
				JSONArray BODY = JSONObject.parseObject(
						response.toString()).getJSONArray("BODY");
				// 获取数据
				if(datas != null){
					datas.clear();
				}
				// Assigns a new list, so NearPeoLVFg.datas, a separate list, is not changed by
				// this.
				datas = (ArrayList<Surrounds>) JSONArray.parseArray(BODY.toJSONString(), Surrounds.class);;
				// The dialog is closed here on success and in the error listener on failure.
				if(datas != null){
					setOverLay();
					if(progressBar!=null){
						progressBar.dismiss();
					}
				}
				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if(progressBar!=null){
					progressBar.dismiss();
				}
			}
		});
        requestQueue.add(strRequest);
	}
	 
	//布局图层
	private void setOverLay() {
		BitmapDescriptor bd = null;// 将View转换为Bitmap传入BitmapDescriptorFactory中
		OverlayOptions oo = null;
		LatLng ll = null;
		// One view is reused for every marker. fromView takes a snapshot of it after that user's
		// image has been set.
		View overlayView = LayoutInflater.from(getActivity()).inflate(
				R.layout.map_overlay, null);
		Surrounds data;
		ImageView overlay_icon = (ImageView) overlayView.findViewById(
				R.id.map_overlay_Photo);
		// Old markers are removed from both the list and the map, so the index of each marker
		// matches a freshly built list.
		markerList.clear();
		bdMap.clear();
		
		for (int i = 0; i < datas.size();i++) {
			data = datas.get(i);
			if(data!=null){
			if(getActivity()==null){
				// If the fragment is detached mid-loop, drawing stops, and the markers added so
				// far stay on the map.
				return;
			}
			String imageUrl = Constants.getImg_Path(Constants.dataIsNull(data.getPersonimg()));
			MyImageLoader.loadmapImage(getActivity(), overlay_icon, imageUrl);
			bd = BitmapDescriptorFactory.fromView(overlayView);// 转化为BitmapDescriptor
			// getY is used as latitude and getX as longitude.
			ll = new LatLng(data.getY(), data.getX());
			oo = new MarkerOptions().position(ll).icon(bd).zIndex(14).draggable(true);
			// markerList follows datas, so a marker's index is its user's index.
			Marker mMarker = (Marker) bdMap.addOverlay(oo);
			markerList.add(mMarker);
			}
			
		}
		mapView.invalidate();
		mapView.postInvalidate();
		
	}
	
	//点击事件 Marker
	@Override
	public boolean onMarkerClick(Marker marker) { 
		
		LatLng latLng = marker.getPosition();	
		// Matching is by exact coordinate equality; of several users at the same point the first
		// one's page opens.
		for (int i = 0; i < datas.size(); i++) {
			LatLng latLng2 = markerList.get(i).getPosition();
			if ((latLng.latitude == latLng2.latitude)&&(latLng.longitude == latLng2.longitude)) {
				Surrounds data = datas.get(i);
				Intent intent = new Intent(getActivity(), OthersActivity.class);
				intent.putExtra("userid", data.getUserid());
				this.startActivity(intent);
				break;
			}
		}
		
		// Returning true marks the click as handled.
		return true;
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.map_refresh:
			// Makes the next position recenter the camera.
			isFirst = true;
			location_method();
			
			// The filters are read in setMapStatus when a position arrives, so clearing them makes
			// later requests unfiltered.
			sex = null;
			age = null;
			iscarz = null;
			
			ScreeningActivity.sex = null;
			ScreeningActivity.age = null;
			ScreeningActivity.iscarz = null;	
			
			System.out.println("地图刷新前111:"+NearPeoLVFg.datas.size());
			// The list form is emptied too, so it does not show results from the old filter.
			NearPeoLVFg.datas.clear();
			System.out.println("地图刷新后111:"+NearPeoLVFg.datas.size());
			break;
			
		default:
			break;
		}
		
	}
	
	//生命周期方法的调用
	@Override
	public void onPause() {
		// The MapView needs the fragment's pause, resume and destroy passed on to it.
		mapView.onPause();
		super.onPause();
	}
	@Override
	public void onResume() {
		mapView.onResume();
		super.onResume();
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops location so that no position is delivered after the fragment is destroyed.
		if(locationClient != null){
			locationClient.stop();
		}
		mapView.onDestroy();//调用地图的销毁方法
		mapView = null;
	}

	


}
