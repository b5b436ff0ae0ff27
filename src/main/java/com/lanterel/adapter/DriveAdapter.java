/*
 * Binds Drive records to list rows for ride posts. Each row shows the role label and its color,
 * the requested reward or offer with its icon, start time, departure and arrival addresses,
 * remarks, nickname, sex icon and avatar. Row views are reused through a ViewHolder kept in the
 * view tag. The username given to the constructor is the current user: tapping their own avatar
 * does nothing, and tapping anyone else's opens OthersActivity with that user's name.
 */
package com.lanterel.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanterel.activity.OthersActivity;
import com.lanterel.model.Drive;
import com.lanterel.utils.Constants;
import com.lanterel.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.daydaycar.R;

import java.util.List;

public class DriveAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<Drive> datas;
	/**
	 * Compared with each row owner's username to decide whether tapping the avatar opens a
	 * profile.
	 */
	private String username;
	/**
	 * ARGB colors with full alpha: light blue for user type "1" and amber for every other type.
	 */
	private int type1Color = 0xff7fb0d4;
	private int type2Color = 0xffffb90f;

	public DriveAdapter(Context mContext, List<Drive> datas, String username){
		this.mContext = mContext;
		this.datas = datas;
		this.username = username;
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder vh;
		
		if(convertView == null){
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.drive_list_items, null);
			vh.typeTv = (TextView) convertView.findViewById(R.id.drive_list_type);
			vh.nameTv = (TextView) convertView.findViewById(R.id.drive_list_name);
			vh.timeTv = (TextView) convertView.findViewById(R.id.drive_list_time);
			vh.fromTv = (TextView) convertView.findViewById(R.id.drive_list_faddress);
			vh.toTv = (TextView) convertView.findViewById(R.id.drive_list_toaddress);
			vh.remarkTv = (TextView) convertView.findViewById(R.id.drive_list_remarks);
			vh.hopeorwTv = (TextView) convertView.findViewById(R.id.drive_list_how);
			vh.hopeorwcTv = (TextView) convertView.findViewById(R.id.drive_list_howconut);
			vh.iconIv = (RoundImageView) convertView.findViewById(R.id.drive_list_img);
			vh.sexIv = (ImageView) convertView.findViewById(R.id.drive_list_sex);
			vh.hopeIv = (ImageView) convertView.findViewById(R.id.drive_list_imgihope);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		// Declared final so the avatar listener can use it. The listener is set again on every
		// bind, so a reused view opens the profile of the row it now shows.
		final Drive drive = datas.get(position);
		
		vh.iconIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!drive.getUsername().equals(username)){
					Intent intent = new Intent(mContext, OthersActivity.class);
					intent.putExtra("userid", drive.getUsername());
					mContext.startActivity(intent);
				}
			}
		});
		
		// User type "1" gets the first label and color; any other value, including an empty one,
		// gets the second.
		if(drive.getUserType().equals("1")){
			vh.typeTv.setText("好司机");
			vh.typeTv.setTextColor(type1Color);
		}else{
			vh.typeTv.setText("乖蹭客");
			vh.typeTv.setTextColor(type2Color);
		}
		String how = drive.getHopeOrWilling();
		Log.i("DriveAdapter", how);
		// Codes "1" to "5" each pick a label and an icon. Only "1" shows an amount and clears the
		// label; for example, a count of 20 reads "20元". Codes "2" to "5" clear the amount, and
		// any other code leaves these three views as they are.
		if("1".equals(how)){
			vh.hopeorwTv.setText("");
			vh.hopeIv.setImageResource(R.drawable.drive_1);
			vh.hopeorwcTv.setText(drive.getHopeOrWillingCount() + "元");
		}else if("2".equals(how)){
			vh.hopeorwTv.setText("带吃的");
			vh.hopeIv.setImageResource(R.drawable.drive_2);
			vh.hopeorwcTv.setText("");
		}else if("3".equals(how)){
			vh.hopeorwTv.setText("抱一抱");
			vh.hopeIv.setImageResource(R.drawable.drive_3);
			vh.hopeorwcTv.setText("");
		}else if("4".equals(how)){
			vh.hopeorwTv.setText("纯刷脸");
			vh.hopeIv.setImageResource(R.drawable.drive_4);
			vh.hopeorwcTv.setText("");
		}else if("5".equals(how)){
			vh.hopeorwTv.setText("加箱油");
			vh.hopeIv.setImageResource(R.drawable.drive_5);
			vh.hopeorwcTv.setText("");
		}
		vh.timeTv.setText(drive.getStartTime());
		vh.fromTv.setText(drive.getGoAddress());
		vh.toTv.setText(drive.getArriveAddress());
		// Blank or whitespace-only remarks hide the view, while other remarks are shown trimmed.
		if(drive.getRemarks().trim().equals("")){
			vh.remarkTv.setText("");
			vh.remarkTv.setVisibility(View.GONE);
		}else{
			vh.remarkTv.setVisibility(View.VISIBLE);
			vh.remarkTv.setText(drive.getRemarks().trim());
		}
		vh.timeTv.setText(drive.getStartTime());
		vh.nameTv.setText(drive.getNickname());
		// Any value other than the exact string "男" gets the second icon.
		if(drive.getSex().equals("男")){
			vh.sexIv.setImageResource(R.drawable.boy1);
		}else{
			vh.sexIv.setImageResource(R.drawable.girl1);
		}
		// Unlike CollectAdapter, this loads the avatar on every bind without checking for an empty
		// code path.
		ImageLoader.getInstance().displayImage(
				Constants.getImg_Path(drive.getCodepath()), vh.iconIv);
		return convertView;
	}
	
	class ViewHolder{
		private TextView typeTv;
		private TextView nameTv;
		private TextView timeTv;
		private TextView fromTv;
		private TextView toTv;
		private TextView remarkTv;
		private TextView hopeorwTv;
		private TextView hopeorwcTv;
		private RoundImageView iconIv;
		private ImageView sexIv;
		private ImageView hopeIv;
	}
}
