/*
 * Builds a new post from text and up to MAX_PICS images picked from the gallery. Each pick is
 * scaled down, written as a JPEG into a cache folder and recorded in the static
 * ImageUtil.BmpAddressList and BmpThumbnailList, which PicAdapter shows; tapping a thumbnail opens
 * PrintPhotoActivity with the position and folder. Sending uploads the fields and a copy of the
 * path list with UploadUtils.doPostFiles, and the reply returns to `handler` as message 1. Because
 * those lists are static, onCreate empties them and the folder so each post starts clean.
 */
package com.lanterel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanterel.utils.Constants;
import com.lanterel.utils.ImageUtil;
import com.lanterel.utils.UploadUtils;
import com.project.daydaycar.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布动态：文字和相册中的图片
 */
public class PublishPrintDetailActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/** 发布后回到首页的第几页 */
	public static int mainIndex;
	private static final int REQUEST_PICK = 1;
	private static final int REQUEST_PRINT = 2;
	/**
	 * The limit is checked only when adding, against the size of BmpAddressList.
	 */
	private static final int MAX_PICS = 9;
	private EditText contentEt;
	private TextView sendTv;
	private PicAdapter adapter;
	/** 选中的图片存放的目录，每张存为 目录/名字.JPEG */
	private String folder;
	/**
	 * Thumbnail edge in pixels, a fifth of the screen width, used both to cut thumbnails and to
	 * size grid cells; a 1080-pixel-wide screen gives 216.
	 */
	private int size;
	private ProgressDialog progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.publish_print_detail);
		TextView titleTv = (TextView) findViewById(R.id.publish_title);
		// The title changes only for the "show" extra; otherwise the layout's own text stays.
		if ("show".equals(getIntent().getStringExtra("title"))) {
			titleTv.setText("发布动态");
		}
		contentEt = (EditText) findViewById(R.id.publish_content);
		sendTv = (TextView) findViewById(R.id.publish_send);
		sendTv.setOnClickListener(this);
		findViewById(R.id.publish_back).setOnClickListener(this);
		findViewById(R.id.publish_add).setOnClickListener(this);
		GridView gridView = (GridView) findViewById(R.id.publish_gridView);
		gridView.setOnItemClickListener(this);
		size = getResources().getDisplayMetrics().widthPixels / 5;

		// 新的帖子，清空上次选的图片
		File dir = new File(getCacheDir(), "publish");
		dir.mkdirs();
		folder = dir.getAbsolutePath();
		// listFiles returns null if the path cannot be listed, which is why the loop also checks
		// old for null.
		File[] old = dir.listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		ImageUtil.BmpAddressList.clear();
		ImageUtil.BmpThumbnailList.clear();
		// MAX mirrors the list size; savePic keeps it in step after each addition.
		ImageUtil.MAX = 0;
		adapter = new PicAdapter();
		gridView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publish_back:
			finish();
			break;
		case R.id.publish_add:
			if (ImageUtil.BmpAddressList.size() >= MAX_PICS) {
				Toast.makeText(this, "最多选择" + MAX_PICS + "张图片", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_PICK);
			}
			break;
		case R.id.publish_send:
			String content = contentEt.getText().toString();
			// Content is checked after trimming but sent as typed, so surrounding spaces stay in
			// the post.
			if (content.trim().length() == 0 && ImageUtil.BmpAddressList.size() == 0) {
				Toast.makeText(this, "请输入内容或选择图片", Toast.LENGTH_SHORT).show();
				break;
			}
			Map<String, String> fields = new HashMap<String, String>();
			fields.put("userid", getSharedPreferences("user_info", MODE_PRIVATE).getString("username", ""));
			fields.put("content", content);
			progressBar = new ProgressDialog(this, ProgressDialog.THEME_TRADITIONAL);
			progressBar.setMessage("发布中...");
			progressBar.show();
			// Disabled until the handler gets the reply, so repeated taps do not send the post
			// twice.
			sendTv.setClickable(false);
			// A copy of the path list is passed, so changes to the static list after this tap
			// cannot alter the list handed to the upload.
			UploadUtils.doPostFiles(Constants.BASE + "ofDynamicController/addDynamic", fields,
					new ArrayList<String>(ImageUtil.BmpAddressList), handler, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, PrintPhotoActivity.class);
		intent.putExtra("ID", position);
		intent.putExtra("path", folder);
		startActivityForResult(intent, REQUEST_PRINT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and results without data are ignored.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_PICK && data.getData() != null) {
			savePic(data.getData());
		} else if (requestCode == REQUEST_PRINT && data.getBooleanExtra("change_pic", false)) {
			// The grid refreshes only when the result carries "change_pic" set to true.
			adapter.notifyDataSetChanged();
		}
	}

	/** 读取选中的图片，缩小后存为JPEG，并生成缩略图 */
	private void savePic(Uri uri) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the image dimensions and allocates no pixels.
			opts.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, opts);
			in.close();
			int sample = 1;
			// Doubles the sample size until the longer side divided by it is at most 1280; a
			// 4000×3000 photo gives 4000, 2000, then 1000, so the sample is 4 and about 1000×750
			// is decoded.
			while (Math.max(opts.outWidth, opts.outHeight) / sample > 1280) {
				sample *= 2;
			}
			// A fresh Options object clears inJustDecodeBounds so the second pass decodes pixels,
			// and the stream is reopened because the first one was read through.
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			in = getContentResolver().openInputStream(uri);
			Bitmap bmp = BitmapFactory.decodeStream(in, null, opts);
			in.close();
			// decodeStream returns null for data it cannot decode, so such a pick adds nothing.
			if (bmp == null) {
				Toast.makeText(this, "无法读取该图片", Toast.LENGTH_SHORT).show();
				return;
			}
			// Names the file after the current time and raises the number until it is unused, so
			// two picks in the same millisecond still get separate files.
			long name = System.currentTimeMillis();
			while (new File(folder, name + ".JPEG").exists()) {
				name++;
			}
			String path = folder + "/" + name + ".JPEG";
			FileOutputStream out = new FileOutputStream(path);
			bmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
			out.close();
			ImageUtil.BmpAddressList.add(path);
			// Paths and thumbnails are appended together, so index i in both lists refers to the
			// same image.
			ImageUtil.BmpThumbnailList.add(ThumbnailUtils.extractThumbnail(bmp, size, size));
			ImageUtil.MAX = ImageUtil.BmpAddressList.size();
			adapter.notifyDataSetChanged();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "无法读取该图片", Toast.LENGTH_SHORT).show();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// progressBar is set in the send branch before the upload starts, so it exists
				// whenever message 1 arrives.
				progressBar.dismiss();
				sendTv.setClickable(true);
				String status = "";
				try {
					// An unparseable reply leaves status empty and is reported as a failure.
					status = new JSONObject(msg.obj.toString()).optString("status");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if ("2".equals(status)) {
					Toast.makeText(PublishPrintDetailActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
					// Index 0 is passed as "main_index", so the main screen opens on its first
					// tab.
					mainIndex = 0;
					Intent intent = new Intent(PublishPrintDetailActivity.this, MainActivity.class);
					intent.putExtra("main_index", mainIndex);
					// Clears the shared wheel flag so the main screen does not treat the wheel as
					// open.
					MainActivity.isPop = false;
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(PublishPrintDetailActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	/** 已选图片的缩略图，点击进入预览和删除 */
	class PicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The grid size follows the thumbnail list, not the path list.
			return ImageUtil.BmpThumbnailList.size();
		}

		@Override
		public Object getItem(int position) {
			return ImageUtil.BmpThumbnailList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are reused as they are; only the bitmap is replaced.
			ImageView imageIv = (ImageView) convertView;
			if (imageIv == null) {
				imageIv = new ImageView(PublishPrintDetailActivity.this);
				imageIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageIv.setLayoutParams(new AbsListView.LayoutParams(size, size));
			}
			imageIv.setImageBitmap(ImageUtil.BmpThumbnailList.get(position));
			return imageIv;
		}
	}
}
