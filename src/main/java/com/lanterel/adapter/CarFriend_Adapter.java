/*
 * Binds a list of CarFriend records to list rows showing avatar, nickname, city, signature and fan
 * count. Row views are reused through a ViewHolder stored in each view's tag. Rows 0 and 1 also
 * show a section heading above the item.
 */
package com.lanterel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.lanterel.model.CarFriend;
import com.lanterel.utils.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.daydaycar.R;

import java.util.ArrayList;

public class CarFriend_Adapter extends BaseAdapter {

	private Context context;
	private ArrayList<CarFriend> datas;
	private LayoutInflater inflater;
	
	public CarFriend_Adapter(Context context,
			ArrayList<CarFriend> list, RequestQueue requestQueue) {
		this.context = context;
		this.datas = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas.size();
	}
	
	/**
	 * Replaces the backing list by reference without redrawing; the caller has to call
	 * notifyDataSetChanged afterwards so getCount and getView use the new items.
	 */
	public void updateDatas(ArrayList<CarFriend> datas) {
		this.datas = datas;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow the row position rather than the item.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (null == convertView) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.carfriend_item, null);
			vh.icon = (ImageView)convertView.findViewById(R.id.carfrient_item_img);
			vh.item_title = (TextView)convertView.findViewById(R.id.carfrient_item_title);
			vh.nickname = (TextView)convertView.findViewById(R.id.carfrient_item_name);
			vh.city = (TextView)convertView.findViewById(R.id.carfrient_item_city);
			vh.sign = (TextView)convertView.findViewById(R.id.carfrient_item_sign);
			vh.fensi = (TextView)convertView.findViewById(R.id.carfrient_item_fensi);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Hidden on every bind because a reused view may still carry the heading from row 0 or 1;
		// for example, row 5 drawn into row 0's old view would otherwise keep that heading.
		vh.item_title.setVisibility(View.GONE);
		if(position == 0){
			vh.item_title.setVisibility(View.VISIBLE);
			vh.item_title.setText("推荐车友");
		}else if(position == 1){
			vh.item_title.setVisibility(View.VISIBLE);
			vh.item_title.setText("人气最热");
		}
		CarFriend data = datas.get(position);
		// Constants.getImg_Path turns the stored path into the image address before ImageLoader
		// loads it into the avatar view.
		ImageLoader.getInstance().displayImage(
				Constants.getImg_Path(data.getCodepath()), vh.icon);
		vh.nickname.setText(data.getNickname());
		vh.city.setText(data.getCity());
		vh.sign.setText(data.getSignature());
		// Concatenating with an empty string turns the count into a String before it is shown.
		vh.fensi.setText(data.getFsnum() + "");
		
		return convertView;
	}
	
	
	class ViewHolder{
		public TextView item_title;
		private ImageView icon;
		private TextView nickname;
		private TextView city;
		private TextView sign;
		private TextView fensi;
	}

}
