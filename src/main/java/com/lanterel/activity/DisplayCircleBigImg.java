/*
 * Full-screen pager over a list of image URLs that shows zoomable pages and an "n/total" counter.
 * onCreate builds one GestureImageView per path up front, starts each one loading through
 * ImageLoader and hands the views to MyPageAdapter. It then jumps to the requested position and
 * shows its index, and every later page change updates the counter through showIndex.
 */
package com.lanterel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lanterel.adapter.MyPageAdapter;
import com.lanterel.scaleimage.GestureImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.daydaycar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图，可左右翻页、缩放
 */
public class DisplayCircleBigImg extends Activity {
	private ViewPager pager;
	private TextView indexTv;
	private ArrayList<String> imgpaths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.display_big_img);
		imgpaths = getIntent().getStringArrayListExtra("imgpaths");
		// A missing extra is treated as an empty list, so the loop and showIndex still run and the
		// counter stays blank.
		if (imgpaths == null) {
			imgpaths = new ArrayList<String>();
		}
		int position = getIntent().getIntExtra("position", 0);
		pager = (ViewPager) findViewById(R.id.bigimg_viewpager);
		indexTv = (TextView) findViewById(R.id.bigimg_index);
		findViewById(R.id.bigimg_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		List<View> views = new ArrayList<View>();
		for (int i = 0; i < imgpaths.size(); i++) {
			GestureImageView imageIv = new GestureImageView(this);
			imageIv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			ImageLoader.getInstance().displayImage(imgpaths.get(i), imageIv);
			views.add(imageIv);
		}
		pager.setAdapter(new MyPageAdapter(views));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				showIndex(arg0);
			}
		});
		pager.setCurrentItem(position);
		// Reads back the item the pager actually holds, because ViewPager clamps an out-of-range
		// position; with 3 images and position 5 the counter shows "3/3".
		showIndex(pager.getCurrentItem());
	}

	private void showIndex(int position) {
		// Turns the zero-based position into a one-based count: page 0 of 4 shows "1/4".
		indexTv.setText(imgpaths.size() == 0 ? "" : (position + 1) + "/" + imgpaths.size());
	}
}
