// Stand-in for Baidu Map SDK's Marker: a point on the map with an icon.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	private final LatLng position;
	final Bitmap icon;
	final int zIndex;

	Marker(LatLng position, Bitmap icon, int zIndex) {
		this.position = position;
		this.icon = icon;
		this.zIndex = zIndex;
	}

	public LatLng getPosition() {
		return position;
	}
}
