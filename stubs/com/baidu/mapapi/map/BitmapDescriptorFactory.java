// Stand-in for Baidu Map SDK's BitmapDescriptorFactory: draws a view into a marker icon as it looks now.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.View.MeasureSpec;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromView(View view) {
		int any = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(any, any);
		int w = view.getMeasuredWidth(), h = view.getMeasuredHeight();
		if (w <= 0 || h <= 0) {
			return new BitmapDescriptor(null);
		}
		view.layout(0, 0, w, h);
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(b));
		return new BitmapDescriptor(b);
	}
}
