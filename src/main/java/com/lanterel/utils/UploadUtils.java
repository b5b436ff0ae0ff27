/*
 * Sends POST requests on background threads, either URL-encoded form bodies through postForm or
 * multipart uploads through doPostFiles, and delivers each reply body to a Handler through reply
 * as a Message whose what identifies the request. The public helpers only assemble an ordered
 * field map and pick the what code: 1 for register, 8 for turn, 9 for comments, the caller's value
 * otherwise. doDeletePost instead builds a GET URL for DownloadUtils. On any IOException the error
 * is logged and the handler receives nothing.
 */
package com.lanterel.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UploadUtils {
	private static final String TAG = "UploadUtils";

	public static void doPost(String url, Handler handler, JSONObject param, int what) {
		// A LinkedHashMap keeps put order, so fields appear in the body in the order they are
		// added.
		Map<String, String> fields = new LinkedHashMap<String, String>();
		// The whole JSON object travels as one form field named param.
		fields.put("param", param.toString());
		postForm(url, fields, handler, what);
	}

	public static void doPostRegister(String url, String username, String password, String messageCode,
			Handler handler) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("username", username);
		fields.put("password", password);
		fields.put("messageCode", messageCode);
		postForm(url, fields, handler, 1);
	}

	public static void doTurnRequest(String url, String userid, String fromuserid, String fromdynamicid,
			String souceuserid, String soucedynamicid, String ispost, String content, Handler handler) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("userid", userid);
		fields.put("fromuserid", fromuserid);
		fields.put("fromdynamicid", fromdynamicid);
		fields.put("souceuserid", souceuserid);
		fields.put("soucedynamicid", soucedynamicid);
		fields.put("ispost", ispost);
		fields.put("content", content);
		postForm(url, fields, handler, 8);
	}

	public static void doSubmitComment(String url, String ispost, String userid, String touserid, String dynamicid,
			String content, Handler handler) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("ispost", ispost);
		fields.put("userid", userid);
		fields.put("touserid", touserid);
		fields.put("dynamicid", dynamicid);
		fields.put("content", content);
		postForm(url, fields, handler, 9);
	}

	public static void doDeletePost(String url, String id, String ispost, int position, String pid,
			Handler handler) {
		// Uses position as the message what, so the handler can tell which row the reply belongs
		// to; e.g. id 12, ispost 1 and pid 3 produce url + "/12/1?pid=3".
		DownloadUtils.download(url + "/" + encode(id) + "/" + encode(ispost) + "?pid=" + encode(pid), handler,
				position);
	}

	/** multipart/form-data: each field a text part, each file a part named "image" */
	public static void doPostFiles(final String url, final Map<String, String> fields, final List<String> filePaths,
			final Handler handler, final int what) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The time-based boundary separates the parts; each part opens with --boundary and
				// CRLF, then its headers, a blank line, the content and a closing CRLF.
				String boundary = "----daydaycar" + System.currentTimeMillis();
				try {
					HttpURLConnection conn = open(url);
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					OutputStream out = conn.getOutputStream();
					for (Map.Entry<String, String> e : fields.entrySet()) {
						out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
								+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
						// A null value is sent as an empty part.
						out.write((e.getValue() == null ? "" : e.getValue()).getBytes("UTF-8"));
						out.write("\r\n".getBytes("UTF-8"));
					}
					for (String path : filePaths) {
						File file = new File(path);
						out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\""
								+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
								.getBytes("UTF-8"));
						// A missing file throws here, and the IOException ends the whole upload
						// with only a log entry.
						InputStream in = new FileInputStream(file);
						try {
							copy(in, out);
						} finally {
							in.close();
						}
						out.write("\r\n".getBytes("UTF-8"));
					}
					// Closing boundary; the body must end with it before the reply is read.
					out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
					out.close();
					reply(conn, handler, what);
				} catch (IOException e) {
					Log.e(TAG, url, e);
				}
			}
		}).start();
	}

	private static void postForm(final String url, final Map<String, String> fields, final Handler handler,
			final int what) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuilder body = new StringBuilder();
				for (Map.Entry<String, String> e : fields.entrySet()) {
					// The separator goes only between pairs, e.g. fields a=1 and b="x y" give
					// "a=1&b=x+y", since URLEncoder writes spaces as +.
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
				}
				try {
					HttpURLConnection conn = open(url);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
					reply(conn, handler, what);
				} catch (IOException e) {
					Log.e(TAG, url, e);
				}
			}
		}).start();
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		// setDoOutput lets callers write a body through getOutputStream.
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		return conn;
	}

	static String encode(String s) {
		try {
			// Null becomes ""; UTF-8 is always supported, so the catch is not expected to run.
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		// Writes only the n bytes of each read, so a short final read does not send stale buffer
		// contents.
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}

	/** reads the reply body and posts it to the handler as Message(what, body) */
	static void reply(HttpURLConnection conn, Handler handler, int what) throws IOException {
		try {
			// HttpURLConnection throws here for error status codes, so only a successful reply
			// reaches the handler.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try {
				copy(in, bytes);
			} finally {
				in.close();
			}
			// The body is decoded as UTF-8 whatever the response headers say; sendMessage queues
			// it so handleMessage runs on the handler's own thread, not on this worker.
			Message msg = handler.obtainMessage(what, bytes.toString("UTF-8"));
			handler.sendMessage(msg);
		} finally {
			// Disconnect runs even when reading fails.
			conn.disconnect();
		}
	}
}
