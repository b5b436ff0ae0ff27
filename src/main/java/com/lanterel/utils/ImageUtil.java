/*
 * Decodes an image file downsampled by a power of two chosen from the screen size, after a
 * bounds-only pass that rejects unreadable or undecodable files with IOException.
 */
package com.lanterel.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageUtil {
	public static List<String> BmpAddressList = new ArrayList<String>();
	public static List<Bitmap> BmpThumbnailList = new ArrayList<Bitmap>();
	public static int MAX = 0;

	/** 按屏幕大小缩小解码图片 */
	public static Bitmap regetImageSize(String path) throws IOException {
		if (!new File(path).canRead()) {
			throw new IOException("无法读取图片: " + path);
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			throw new IOException("无法读取图片: " + path);
		}
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		// The max with 1 keeps the loop finite: against a zero size every quotient would satisfy
		// >= 0 and sample would keep doubling.
		int w = Math.max(dm.widthPixels, 1), h = Math.max(dm.heightPixels, 1), sample = 1;
		// Doubles sample while halving once more still meets the screen in either direction, e.g.
		// 4000x3000 on 1080x1920: 2000 >= 1080 gives 2, then 1000 and 750 both fall short, so the
		// bitmap decodes at 2000x1500.
		while (opts.outWidth / (sample * 2) >= w || opts.outHeight / (sample * 2) >= h) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bmp = BitmapFactory.decodeFile(path, opts);
		if (bmp == null) {
			throw new IOException("无法读取图片: " + path);
		}
		return bmp;
	}
}
