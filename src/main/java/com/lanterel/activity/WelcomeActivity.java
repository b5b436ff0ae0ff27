/*
 * Splash screen that fetches carousel data, picks an ad image URL to suit the screen density and
 * opens AdActivity with it. onCreate sends the request with message code 1 and starts a one-shot
 * 10-second timer that posts message 2. Message 2 shows a network toast and starts a timer that
 * repeats the request every 2 seconds. A reply cancels the held timers before parsing. A parse
 * failure posts message 2 again, while success sets url, which makes later replies be ignored. The
 * static welcomeInstance points at the live activity until onDestroy.
 */
package com.lanterel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.Toast;

import com.lanterel.utils.DownloadUtils;
import com.project.daydaycar.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class WelcomeActivity extends Activity{
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Once url is set, replies that arrive later, such as one from a retry already in
				// flight, are dropped, so this path starts AdActivity only once.
				if(url != null){
					break;
				}
				if(retryTimer == null){
					timeoutTimer.cancel();
				}else if(retryTimer != null){
					retryTimer.cancel();
					timeoutTimer.cancel();
				}
				try {
					String result = msg.obj.toString();
					JSONObject object = new JSONObject(result);
					// Chooses by density bucket: 2.0 or 3.0 uses "sobigurl", 1.5 uses "bigurl",
					// 1.0 uses "url", and 0.75 falls through to "smallurl".
					if(density >= 2){
						url = "http://app.tripmate.example:8080/" + object.getString("sobigurl");
					}else if(density >= 1.5){
						url = "http://app.tripmate.example:8080/" + object.getString("bigurl");
					}else if(density >= 1.0){
						url = "http://app.tripmate.example:8080/" + object.getString("url");
					}else{
						url = "http://app.tripmate.example:8080/" + object.getString("smallurl");
					}
					toAdActivity();
				} catch (Exception e) {
					e.printStackTrace();
					// Does not start a retry cycle if the activity is already finishing.
					if(!isFinishing()){
						handler.sendEmptyMessage(2);
					}
				}
				break;
			case 2:
				Toast.makeText(WelcomeActivity.this, "网络异常，请检查网络是否正常", Toast.LENGTH_LONG).show();
				// The new timer waits 2 seconds, then repeats the download every 2 seconds. It
				// stays in retryTimer until a reply or onDestroy cancels it.
				retryTimer = new Timer();
				retryTimer.schedule(new TimerTask() {
					public void run() {
						DownloadUtils.download("http://app.tripmate.example:11090/TianTianCar/CarouselController/getCarousel", handler, 1);
					}
				}, 2000, 2000);
				break;
			}
		}
	};
	public static WelcomeActivity welcomeInstance = null;
	private String url;
	private float density;
	private float fdensity;
	private Timer timeoutTimer;
	private Timer retryTimer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome_layout);
		//获得屏幕宽度像素
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int pixels = dm.widthPixels;
        density = getResources().getDisplayMetrics().density;
        fdensity = getResources().getDisplayMetrics().density;
		welcomeInstance = this;
		// Fires once after 10 seconds unless a reply cancels it first, and posts message 2 to
		// start retrying.
		timeoutTimer = new Timer();
		timeoutTimer.schedule(new TimerTask() {
			public void run() {
				handler.sendEmptyMessage(2);
			}
		}, 10000);
		DownloadUtils.download("http://app.tripmate.example:11090/TianTianCar/CarouselController/getCarousel", handler, 1);
	}
	  
    /**
     * Clears the static reference and cancels the held timers, so no more downloads or messages
     * start after the screen is gone.
     */
    protected void onDestroy() {
		super.onDestroy();
		welcomeInstance = null;
		timeoutTimer.cancel();
		if(retryTimer != null){
			retryTimer.cancel();
		}
	}

	/**
	 * Sleeps 1.5 seconds on a background thread so the splash stays visible, then starts
	 * AdActivity with the chosen URL in the "ad_url" extra.
	 */
	private void toAdActivity(){
    	new Thread(){
  			public void run() {
  				try {
  					Thread.sleep(1500);
  				} catch (InterruptedException e) {
  					e.printStackTrace();
  				}
  				Intent intent = new Intent(WelcomeActivity.this, AdActivity.class);
  				intent.putExtra("ad_url", url);
  				startActivity(intent);
  			};
  		}.start();
    }
}
