/*
 * Shows one web page under a title bar. The page URL and the title come from the "webview_url" and
 * "webview_title" intent extras, and the back view closes the activity.
 */
package com.lanterel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.project.daydaycar.R;

public class WebViewAc extends Activity implements View.OnClickListener {

	private WebView webview;
	private TextView titleTv;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView; Android throws if a window
		// feature is requested after the content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 注意设置顺序
		setContentView(R.layout.webview_layout);

		Intent intent = getIntent();
		String url = intent.getStringExtra("webview_url");
		String title = intent.getStringExtra("webview_title");

		webview = (WebView) findViewById(R.id.webviewId);
		titleTv = (TextView) findViewById(R.id.webview_title);
		WebSettings setting = webview.getSettings();
		webview.loadUrl(url);
		setting.setJavaScriptEnabled(true);
		setting.setAllowFileAccess(true);

		// Loading the link in the same view and returning true keeps every followed link inside
		// this WebView rather than passing it to another app.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		titleTv.setText(title);
		findViewById(R.id.webview_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.webview_back:
			finish();
			break;
		}
	}
}
