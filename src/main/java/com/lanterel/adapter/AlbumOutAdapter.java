/*
 * Fills grid cells with images from a list of Album entries. Each cell inflates album_item and
 * forces its height to a quarter of the screen width. It then loads Constants.getImg_Path of the
 * album's path through the shared ImageLoader. The list is held by reference, so changes made to
 * it show after notifyDataSetChanged.
 */
package com.lanterel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanterel.model.Album;
import com.lanterel.utils.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.daydaycar.R;

import java.util.ArrayList;

/**
 * 相册图片格子的适配器
 */
public class AlbumOutAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Album> datas;
	/**
	 * Cell height in pixels; a 1080 px wide screen gives 270.
	 */
	private int size;

	public AlbumOutAdapter(Context context, ArrayList<Album> datas) {
		this.context = context;
		this.datas = datas;
		/** 格子边长为屏幕宽度的四分之一 */
		size = context.getResources().getDisplayMetrics().widthPixels / 4;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.album_item, null);
			// Inflating with a null parent leaves the view without layout params, so they are set
			// here. Only fresh views get them, and recycled cells keep theirs.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
		}
		ImageView imageIv = (ImageView) convertView.findViewById(R.id.album_item_img);
		// Runs on every bind, including recycled cells, so the reused ImageView is pointed at this
		// row's image.
		ImageLoader.getInstance().displayImage(Constants.getImg_Path(datas.get(position).getPath()), imageIv);
		return convertView;
	}
}
