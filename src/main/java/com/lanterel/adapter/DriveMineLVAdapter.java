/*
 * Reuses RegistrationAdapter's rows for DriveDetail registrants, passing the saved "username" from
 * user_info, or "" when none is stored.
 */
package com.lanterel.adapter;

import android.content.Context;

import com.lanterel.model.DriveDetail;

import java.util.ArrayList;

/**
 * 我的拼车帖的报名列表，行与聚会报名列表相同
 */
public class DriveMineLVAdapter extends RegistrationAdapter {

	public DriveMineLVAdapter(Context context, ArrayList<DriveDetail> datas) {
		super(context, datas, context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("username", ""));
	}
}
