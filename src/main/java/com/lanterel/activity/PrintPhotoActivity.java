/*
 * Shows a full-screen swipeable preview of the images listed in ImageUtil's shared static lists
 * and lets the user delete some of them before returning. initView copies those lists locally,
 * decodes the full images on a background thread, and the handler builds one ImageView per bitmap,
 * hands them to the pager adapter and opens at the page given by the "ID" extra. The page listener
 * keeps mIndex on the visible page so that delete acts on it. Deleting removes that entry from the
 * local lists and queues its path. Confirming, or deleting when only one page or image is left,
 * writes the local lists back to ImageUtil, deletes the queued files and returns whether anything
 * changed.
 */
package com.lanterel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.lanterel.adapter.MyPageAdapter;
import com.lanterel.utils.DialogHelper;
import com.lanterel.utils.FileUtils;
import com.lanterel.utils.ImageUtil;
import com.project.daydaycar.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PrintPhotoActivity extends Activity {
	private Context mContext;
	private Resources mRes;
	private int mId;
	private int mIndex;
	private String mPath;
	private Button mBtnExit;
	private Button mBtnDel;
	private Button mBtnConfirm;

	private ViewPager pager = null;
	private List<View> listViews = null;

	/**
	 * mBmpList, mThumbList, mOriginalAddressList and listViews are parallel lists indexed by page
	 * position, and each delete removes the same index from every one of them so they stay
	 * aligned.
	 */
	private List<Bitmap> mBmpList = new ArrayList<Bitmap>();
	private List<Bitmap> mThumbList = new ArrayList<Bitmap>();
	/**
	 * Set by the loader thread once decoding ends, decremented on each delete, and finally
	 * published as ImageUtil.MAX.
	 */
	private int mSize = 0;
	private final int MSG_LOAD_PICS_SUCCESS = 1;
	private List<String> mOriginalAddressList = new ArrayList<String>();
	/**
	 * Each entry is a directory plus a bare file name. ".JPEG" is appended only when the files are
	 * actually deleted, so nothing leaves the disk before a commit.
	 */
	public List<String> mDelAddressList = new ArrayList<String>();
	/**
	 * Becomes true only when at least one path was queued at commit time. It is returned to the
	 * caller as "change_pic".
	 */
	private boolean flagChange = false;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DialogHelper.removeLoadingDialog();
			ImageView img;
			switch (msg.what) {
			case MSG_LOAD_PICS_SUCCESS:
				// Runs on the main thread after the worker has filled mBmpList, so the views are
				// created here rather than in the worker.
				for (int i = 0; i < mSize; i++) {
					img = new ImageView(mContext);
					img.setBackgroundColor(0xff000000);
					img.setImageBitmap(mBmpList.get(i));
					img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
					listViews.add(img);
				}
				// Starting mIndex at mId keeps delete aimed at the page opened by setCurrentItem,
				// even before the user swipes.
				mIndex = mId;
				adapter = new MyPageAdapter(listViews);
				pager.setAdapter(adapter);
				pager.setCurrentItem(mId);
				break;
			default:
				break;
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_print_photo);
		mContext = this;
		mRes = getResources();
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		// "ID" picks the starting page, and "path" is the directory used to build the paths queued
		// for deletion. Without "ID" the pager opens on the first image.
		mId = intent.getIntExtra("ID", 0);
		mPath = intent.getStringExtra("path");
		mBmpList.clear();
		if (listViews == null) {
			listViews = new ArrayList<View>();
		}
		pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setOnPageChangeListener(pageChangeListener);
		// Entries are copied into local lists so that deletions edit these lists, and ImageUtil's
		// lists are replaced only at commit.
		int size = ImageUtil.BmpAddressList.size();
		for (int i = 0; i < size; i++) {
			mOriginalAddressList.add(ImageUtil.BmpAddressList.get(i));
		}
		size = ImageUtil.BmpThumbnailList.size();
		for (int i = 0; i < size; i++) {
			mThumbList.add(ImageUtil.BmpThumbnailList.get(i));
		}
		// With a single image at start, delete takes the branch that commits and closes.
		mOriginalSize = mThumbList.size();
		/** 读取图片线程 **/
		DialogHelper.loadingDialog(mContext, "正在加载图片", true, null);
		// Decoding full images is slow, so it runs off the UI thread and hands back to mHandler
		// when done. If an IOException occurs, an empty message still closes the loading dialog.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					for (int i = 0; i < ImageUtil.BmpAddressList.size(); i++) {
						mBmpList.add(ImageUtil.regetImageSize(ImageUtil.BmpAddressList.get(i)));
					}
					mSize = mBmpList.size();
					mHandler.sendEmptyMessage(MSG_LOAD_PICS_SUCCESS);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(0);
				}
			}
		}).start();

		mBtnExit = (Button) findViewById(R.id.photo_btn_exit);
		mBtnDel = (Button) findViewById(R.id.photo_btn_del);
		mBtnConfirm = (Button) findViewById(R.id.photo_btn_confirm);

		mBtnExit.setOnClickListener(mViewClickListener);
		mBtnDel.setOnClickListener(mViewClickListener);
		mBtnConfirm.setOnClickListener(mViewClickListener);
	}

	private int mOriginalSize = 0;
	private MyPageAdapter adapter;

	private View.OnClickListener mViewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.photo_btn_exit:
				goBack();
				break;
			case R.id.photo_btn_del:
				// With more than one page, delete just drops the current page and stays here.
				// Otherwise it commits and closes, so the pager is not left empty.
				if ((mOriginalSize != 1) && (listViews.size() != 1)) {
					// Takes the text between the last "/" and the last ".":
					// "/sdcard/pics/car_01.JPEG" gives "car_01", which is queued as mPath +
					// "/car_01".
					String name = mOriginalAddressList.get(mIndex).substring(
							mOriginalAddressList.get(mIndex).lastIndexOf("/") + 1,
							mOriginalAddressList.get(mIndex).lastIndexOf("."));
					mBmpList.get(mIndex).recycle();
					mBmpList.remove(mIndex);
					mOriginalAddressList.remove(mIndex);
					mDelAddressList.add(mPath + "/" + name);
					mThumbList.remove(mIndex);
					mSize--;
					pager.removeAllViews();
					listViews.remove(mIndex);
					adapter.setListViews(listViews);
					adapter.notifyDataSetChanged();
				} else {
					String name = mOriginalAddressList.get(mIndex).substring(
							mOriginalAddressList.get(mIndex).lastIndexOf("/") + 1,
							mOriginalAddressList.get(mIndex).lastIndexOf("."));
					mBmpList.get(mIndex).recycle();
					mBmpList.remove(mIndex);
					mOriginalAddressList.remove(mIndex);
					mDelAddressList.add(mPath + "/" + name);
					mThumbList.get(mIndex).recycle();
					mThumbList.remove(mIndex);
					mSize--;
					// This is the same commit as the confirm button: publish the local lists and
					// count, delete the queued files, then return.
					ImageUtil.BmpAddressList = mOriginalAddressList;
					ImageUtil.BmpThumbnailList = mThumbList;
					ImageUtil.MAX = mSize;
					int mDelSize = mDelAddressList.size();
					if (mDelSize > 0) {
						flagChange = true;
					}
					for (int i = 0; i < mDelSize; i++) {
						FileUtils.delFile(mDelAddressList.get(i) + ".JPEG");
					}

					goBack();
				}
				break;
			case R.id.photo_btn_confirm:
				// Publishes the edited lists and count back to ImageUtil, then deletes every
				// queued file with ".JPEG" appended.
				ImageUtil.BmpAddressList = mOriginalAddressList;
				ImageUtil.BmpThumbnailList = mThumbList;
				ImageUtil.MAX = mSize;
				int mDelSize = mDelAddressList.size();
				if (mDelSize > 0) {
					flagChange = true;
				}
				for (int i = 0; i < mDelSize; i++) {
					FileUtils.delFile(mDelAddressList.get(i) + ".JPEG");
				}

				goBack();
				break;
			}
		}
	};

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Tracks the visible page so that delete targets it.
			mIndex = arg0;
		}
	};

	protected void onDestroy() {
		// 销毁图片内存引用
		Bitmap bimg = null;
		// Recycles only the first mSize bitmaps. Deleted ones were already recycled and removed
		// from the list.
		for (int i = 0; i < mSize; i++) {
			bimg = mBmpList.get(i);
			if (bimg != null) {
				bimg.recycle();
			}
		}
		super.onDestroy();
	}

	/**
	 * 返回结果并关闭当前页面
	 */
	private void goBack() {
		// Exit, confirm and the closing delete all return RESULT_OK. Exiting without a commit
		// reports false, since flagChange is set only during a commit.
		Intent intent = new Intent();
		intent.putExtra("change_pic", flagChange);
		setResult(RESULT_OK, intent);
		finish();
	}
}
