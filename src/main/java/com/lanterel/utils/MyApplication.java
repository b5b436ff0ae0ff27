/*
 * Initialises the global ImageLoader with its default configuration once the parent application
 * has started, so MyImageLoader can use ImageLoader.getInstance().
 */
package com.lanterel.utils;

import com.easemob.chatuidemo.DemoApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends DemoApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
