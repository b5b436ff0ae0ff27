// Stand-in for Baidu Map SDK's BaiduMap: the state of one MapView (status, own location, markers).
package com.baidu.mapapi.map;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView view;
	MapStatus status;
	MyLocationData locationData;
	boolean myLocationEnabled;
	int mapType;
	OnMarkerClickListener markerClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	// kept only: there are no tiles to draw in another style
	public void setMapType(int type) {
		mapType = type;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
		view.requestLayout();
		view.invalidate();
	}

	// applied at once, without animation
	public void animateMapStatus(MapStatusUpdate update) {
		status = update.status;
		view.requestLayout();
		view.invalidate();
	}

	// takes every marker off the map
	public void clear() {
		view.removeAllViews();
	}

	public Marker addOverlay(OverlayOptions options) {
		Marker marker = options.create();
		view.addMarker(marker);
		return marker;
	}
}
