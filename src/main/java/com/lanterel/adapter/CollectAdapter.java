/*
 * Binds Collect records to list rows showing title, author, start time, address, payment type,
 * allowed gender, remarks, and sign-up and comment counts. Rows reuse views through a ViewHolder
 * in the view tag, so each bind sets the fields again. Tapping the avatar opens OthersActivity for
 * any user other than the one stored in the "user_info" preferences. Tapping the comment area
 * opens CollectionDetailAc with the record.
 */
package com.lanterel.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanterel.activity.CollectionDetailAc;
import com.lanterel.activity.OthersActivity;
import com.lanterel.model.Collect;
import com.lanterel.utils.Constants;
import com.lanterel.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.daydaycar.R;

import java.util.List;

public class CollectAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<Collect> datas;
	
	public CollectAdapter(Context mContext, List<Collect> datas){
		this.mContext = mContext;
		this.datas = datas;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.collection_list_items, null);
			vh = new ViewHolder();
			vh.titleTv = (TextView) convertView.findViewById(R.id.cl_item_title);
			vh.nameTv = (TextView) convertView.findViewById(R.id.cl_item_name);
			vh.timeTv = (TextView) convertView.findViewById(R.id.cl_item_time);
			vh.addressTv = (TextView) convertView.findViewById(R.id.cl_item_address);
			vh.objectTv = (TextView) convertView.findViewById(R.id.cl_item_object);
			vh.typeTv = (TextView) convertView.findViewById(R.id.cl_item_paytype);
			vh.remark = (TextView) convertView.findViewById(R.id.cl_item_remark);
			vh.baomTv = (TextView) convertView.findViewById(R.id.cl_item_baom);
			vh.commentTv = (TextView) convertView.findViewById(R.id.cl_item_comment);
			vh.iconIv = (RoundImageView) convertView.findViewById(R.id.cl_item_img);
			vh.sexIv = (ImageView) convertView.findViewById(R.id.cl_item_sex);
			vh.commentLL = (LinearLayout) convertView.findViewById(R.id.cl_item_comment_ll);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		// Declared final so the avatar listener created below refers to this row's item.
		final Collect collect = datas.get(position);
		vh.iconIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current username is read on each tap, so tapping your own avatar does
				// nothing, even if the stored name changed after the row was bound.
				SharedPreferences sp = mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
				String u = sp.getString("username", "");
				if(!collect.getUsername().equals(u)){
					Intent intent = new Intent(mContext, OthersActivity.class);
					intent.putExtra("userid", collect.getUsername());
					mContext.startActivity(intent);
				}
			}
		});
		// Only the payment codes "1", "2" and "3" set a label here, one label for each code.
		if(collect.getType().equals("1")){
			vh.typeTv.setText("我付费");
		}else if(collect.getType().equals("2")){
			vh.typeTv.setText("你付费");
		}else if(collect.getType().equals("3")){
			vh.typeTv.setText("AA");
		}
		
		// Code "0" limits the listing to men and "1" to women; every other value shows the
		// no-restriction label.
		if(collect.getObject().equals("0")){
			vh.objectTv.setText("仅限男士");
		}else if(collect.getObject().equals("1")){
			vh.objectTv.setText("仅限女士");
		}else{
			vh.objectTv.setText("男女不限");
		}
		

			// Any value other than the exact string "男" gets the second icon.
			if(collect.getSex().equals("男")){
				vh.sexIv.setImageResource(R.drawable.boy1);
			}else{
				vh.sexIv.setImageResource(R.drawable.girl1);
			}
			
			int baomCount = collect.getRegistrationCount();
			int comCount = collect.getCommentCount();
			
			// A count of zero shows only the label; for example, 3 sign-ups shows the label
			// followed by "(3)". Comments follow the same rule below.
			if(baomCount != 0){
				vh.baomTv.setText("报名" + "(" + baomCount + ")");
			}else{
				vh.baomTv.setText("报名");
			}
			
			if(comCount != 0){
				vh.commentTv.setText("评论" + "(" + comCount + ")");
			}else{
				vh.commentTv.setText("评论");
			}

		vh.nameTv.setText(collect.getNickname());
		vh.timeTv.setText(collect.getStartTime());
		vh.addressTv.setText(collect.getAddress());
		// Blank remarks hide the view instead of leaving an empty gap; trimming first means
		// remarks made only of whitespace count as blank.
		if(collect.getRemarks().trim().equals("")){
			vh.remark.setText("");
			vh.remark.setVisibility(View.GONE);
		}else{
			vh.remark.setVisibility(View.VISIBLE);
			vh.remark.setText(collect.getRemarks().trim());
		}
		vh.titleTv.setText(collect.getTitle());
		// The listener reads datas.get(position) when clicked, not when bound, so it sends
		// whatever item is at that position at that moment.
		vh.commentLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CollectionDetailAc.class);
				Bundle bundle = new Bundle();
				// Sends the item under "CollectData", which requires Collect to be Serializable,
				// together with "comment" set to true.
				bundle.putSerializable("CollectData", datas.get(position));
				bundle.putBoolean("comment", true);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		// The avatar is loaded only when a code path is present; an empty path skips the load.
		if(!collect.getCodepath().equals("")){
			ImageLoader.getInstance().displayImage(Constants.getImg_Path(collect.getCodepath()), vh.iconIv);
		}
		return convertView;
	}
	
	class ViewHolder{
		private TextView titleTv;
		private TextView nameTv;
		private TextView timeTv;
		private TextView addressTv;
		private TextView objectTv;
		private TextView typeTv;
		private TextView remark;
		private TextView baomTv;
		private TextView commentTv;
		private LinearLayout commentLL;
		private RoundImageView iconIv;
		private ImageView sexIv;
	}

}
