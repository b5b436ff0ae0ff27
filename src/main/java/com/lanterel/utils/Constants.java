/*
 * Builds the server request URLs the app uses: each method appends a controller path and query
 * string to BASE, passing string values through enc so they arrive UTF-8 percent-encoded, while
 * numbers are appended as plain text. FILES is a separate prefix for image paths, and the last two
 * methods turn missing values into empty strings.
 */
package com.lanterel.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Constants {
	public static final String BASE = "http://app.tripmate.example:11090/TianTianCar/";
	public static final String FILES = "http://app.tripmate.example:8080/TianTianCar/";

	public static final String REGISTER_PATH = BASE + "ofUserController/registerUser";

	// LruCache size in KB
	public static final int MaxSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);

	/**
	 * Null becomes an empty value, so enc(null) yields "" and the parameter is still sent, as
	 * "name="; other objects go through String.valueOf first.
	 */
	private static String enc(Object s) {
		try {
			return URLEncoder.encode(s == null ? "" : String.valueOf(s), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			return "";
		}
	}

	public static String getMessageCode(String phone, String type) {
		return BASE + "ofUserController/getMessageCode?phone=" + enc(phone) + "&type=" + enc(type);
	}

	public static String Find_Password(String username, String password, String code) {
		return BASE + "ofUserController/findPassword?username=" + enc(username) + "&password=" + enc(password)
				+ "&messageCode=" + enc(code);
	}

	public static String addv(String username, String name, String carnum, String engnum) {
		return BASE + "ofUserController/addV?username=" + enc(username) + "&name=" + enc(name) + "&carnum="
				+ enc(carnum) + "&engnum=" + enc(engnum);
	}

	public static String getFriendsList(String userid) {
		return BASE + "ofVermicelliController/getFriendsList?userid=" + enc(userid);
	}

	public static String getSurround_Detail_Path(String myid, String userid) {
		return BASE + "ofDetailsController/getDetail?myid=" + enc(myid) + "&userid=" + enc(userid);
	}

	public static String getAlbum(String userid, String page) {
		return BASE + "ofDynamicController/getAlbum?userid=" + enc(userid) + "&pageIndex=" + enc(page);
	}

	/**
	 * Both dynamic-list URLs share dynamicParams, where type and page are ints appended unencoded,
	 * e.g. type 1 and page 2 give "?type=1&userid=...&pageIndex=2&sysdate=...".
	 */
	public static String getDynamic_Path(int type, String userid, int page, String sysdate) {
		return BASE + "ofDynamicController/getDynamicList" + dynamicParams(type, userid, page, sysdate);
	}

	public static String getUserDynamic_Path(int type, String userid, int page, String sysdate) {
		return BASE + "ofDynamicController/getUserDynamicList" + dynamicParams(type, userid, page, sysdate);
	}

	private static String dynamicParams(int type, String userid, int page, String sysdate) {
		return "?type=" + type + "&userid=" + enc(userid) + "&pageIndex=" + page + "&sysdate=" + enc(sysdate);
	}

	/**
	 * Coordinates go in as Java's double text, e.g. x 116.4 gives "&x=116.4".
	 */
	public static String getSurround_Path(String username, double x, double y) {
		return BASE + "ofMapController/getSurround?username=" + enc(username) + "&x=" + x + "&y=" + y;
	}

	public static String getMapInfoByCondition(String username, double x, double y, String sex, String age,
			String iscarz) {
		return BASE + "ofMapController/getSurroundByCondition?username=" + enc(username) + "&x=" + x + "&y=" + y
				+ "&sex=" + enc(sex) + "&age=" + enc(age) + "&iscarz=" + enc(iscarz);
	}

	public static String getUpdate_Mapinfo(String username, double x, double y) {
		return BASE + "ofMapController/updateMapInfo?username=" + enc(username) + "&x=" + x + "&y=" + y;
	}

	/**
	 * Returns the bare path; UploadUtils.doDeletePost appends the id, ispost and pid parts.
	 */
	public static String getDelete_PostPath() {
		return BASE + "ofDynamicController/deleteDynamic";
	}

	public static String getImg_Path(String p) {
		// Null or empty paths give "" rather than the bare FILES prefix, and
		// MyImageLoader.loadmapImage treats "" as no image.
		return p == null || p.length() == 0 ? "" : FILES + p;
	}

	public static String getPostImg_Path(String p) {
		return getImg_Path(p);
	}

	public static String dataIsNull(String s) {
		// Maps both null and the literal text "null" to ""; any other value is returned unchanged.
		return s == null || s.equals("null") ? "" : s;
	}
}
