// Stand-in for the Easemob chat UI demo's application class, which the app's own Application extends.
package com.easemob.chatuidemo;

import android.app.Application;

public class DemoApplication extends Application {
	private static DemoApplication instance;
	private String userName;

	public static DemoApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
