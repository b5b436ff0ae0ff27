/*
 * Sets a map marker's avatar only from ImageLoader's memory cache, and otherwise starts a
 * background load with shared options that cache in memory and on disk.
 */
package com.lanterel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

public class MyImageLoader {
	private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).build();

	/**
	 * 地图标注的头像: 标注的图标是当场从这个ImageView截取的, 所以只能同步设置已缓存的头像;
	 * 未缓存的先清空并在后台下载, 下次刷新地图时显示
	 */
	public static void loadmapImage(Context context, ImageView imageView, String url) {
		imageView.setImageDrawable(null);
		// url must be non-null; an empty one, as Constants.getImg_Path returns for no image,
		// leaves the view blank.
		if (url.length() == 0) {
			return;
		}
		ImageLoader loader = ImageLoader.getInstance();
		List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(url, loader.getMemoryCache());
		if (cached.isEmpty()) {
			// No listener: the load only fills the caches so a later call finds the bitmap.
			loader.loadImage(url, OPTIONS, null);
		} else {
			imageView.setImageBitmap(cached.get(0));
		}
	}
}
