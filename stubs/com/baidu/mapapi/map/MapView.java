// Stand-in for Baidu Map SDK's MapView: no tiles; markers are clickable child views placed by position around the map's centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class MapView extends ViewGroup {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		setWillNotDraw(false);
		setBackgroundColor(0xFFEAE6DA);
	}

	public BaiduMap getMap() {
		return map;
	}

	// no scale bar or zoom buttons are drawn here
	public void showScaleControl(boolean show) {
	}

	public void showZoomControls(boolean show) {
	}

	/**
	 * These are empty, while the SDK's MapView needs these calls to pause and resume its map
	 * rendering along with the activity.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		removeAllViews();
		map.locationData = null;
	}

	void addMarker(final Marker marker) {
		ImageView v = new ImageView(getContext());
		if (marker.icon != null) {
			v.setImageBitmap(marker.icon);
		} else {
			ShapeDrawable pin = new ShapeDrawable(new OvalShape());
			pin.getPaint().setColor(0xFFE53935);
			pin.setIntrinsicWidth((int) (24 * density));
			pin.setIntrinsicHeight((int) (24 * density));
			v.setImageDrawable(pin);
		}
		v.setTag(marker);
		v.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (map.markerClickListener != null) {
					map.markerClickListener.onMarkerClick(marker);
				}
			}
		});
		int i = getChildCount();
		while (i > 0 && ((Marker) getChildAt(i - 1).getTag()).zIndex > marker.zIndex) {
			i--;
		}
		addView(v, i);
	}

	private LatLng centre() {
		if (map.status != null && map.status.target != null) {
			return map.status.target;
		}
		if (map.locationData != null) {
			return new LatLng(map.locationData.latitude, map.locationData.longitude);
		}
		return getChildCount() > 0 ? ((Marker) getChildAt(0).getTag()).getPosition() : new LatLng(0, 0);
	}

	// x, y of a position: Mercator-like pixels per degree at the status zoom, latitude not stretched
	private float[] toScreen(LatLng centre, double lat, double lng) {
		double ppd = 256 * density * Math.pow(2, map.status != null ? map.status.zoom : 12) / 360;
		return new float[] { (float) (getWidth() / 2 + (lng - centre.longitude) * ppd),
				(float) (getHeight() / 2 - (lat - centre.latitude) * ppd) };
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(resolveSize((int) (320 * density), widthSpec), resolveSize((int) (320 * density), heightSpec));
		measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	// each marker stands with its bottom centre on its position
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		LatLng centre = centre();
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			LatLng p = ((Marker) c.getTag()).getPosition();
			float[] xy = toScreen(centre, p.latitude, p.longitude);
			int x = (int) xy[0] - c.getMeasuredWidth() / 2, y = (int) xy[1] - c.getMeasuredHeight();
			c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!map.myLocationEnabled || map.locationData == null) {
			return;
		}
		// Only a dot is drawn at the own position, with no accuracy circle or heading arrow as the
		// SDK's location layer can show.
		float[] xy = toScreen(centre(), map.locationData.latitude, map.locationData.longitude);
		paint.setColor(0xFFFFFFFF);
		canvas.drawCircle(xy[0], xy[1], 9 * density, paint);
		paint.setColor(0xFF1E88E5);
		canvas.drawCircle(xy[0], xy[1], 6 * density, paint);
	}
}
