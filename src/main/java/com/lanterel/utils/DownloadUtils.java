/*
 * Runs a GET on a new thread with 10 s connect and 20 s read timeouts and hands the connection to
 * UploadUtils.reply, which posts the body to the handler under what; an IOException is only logged
 * and no message is sent.
 */
package com.lanterel.utils;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtils {

	public static void download(final String url, final Handler handler, final int what) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					UploadUtils.reply(conn, handler, what);
				} catch (IOException e) {
					Log.e("DownloadUtils", url, e);
				}
			}
		}).start();
	}
}
