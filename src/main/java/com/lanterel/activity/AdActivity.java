/*
 * Shows an advertisement image for three seconds, then opens the main screen if the saved
 * "onlogin" flag is true, or the login screen otherwise. onCreate loads the image URL from the
 * "ad_url" extra, finishes the welcome screen if it is still alive, and posts `next` on a
 * main-thread handler. onDestroy removes that runnable, so a screen closed before the delay does
 * not navigate afterwards.
 */
package com.lanterel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.daydaycar.R;

/** 广告页：显示几秒后进入主界面或登录界面 */
public class AdActivity extends Activity {
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable next = new Runnable() {
		public void run() {
			boolean onlogin = getSharedPreferences("user_info", MODE_PRIVATE).getBoolean("onlogin", false);
			startActivity(new Intent(AdActivity.this, onlogin ? MainActivity.class : LoginActivity.class));
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ad_layout);
		ImageView adIv = (ImageView) findViewById(R.id.ad_imageId);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("ad_url"), adIv);
		if (WelcomeActivity.welcomeInstance != null) {
			WelcomeActivity.welcomeInstance.finish();
		}
		handler.postDelayed(next, 3000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(next);
	}
}
