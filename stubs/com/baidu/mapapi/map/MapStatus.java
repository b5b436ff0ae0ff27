// Stand-in for Baidu Map SDK's MapStatus: where the map looks (centre and zoom level).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
	final LatLng target;
	/**
	 * Overlook and rotate are stored only: the stub map never tilts or turns, unlike the SDK's.
	 */
	final float zoom, overlook, rotate;

	MapStatus(LatLng target, float zoom, float overlook, float rotate) {
		this.target = target;
		this.zoom = zoom;
		this.overlook = overlook;
		this.rotate = rotate;
	}

	public static class Builder {
		private LatLng target;
		private float zoom = 12, overlook, rotate;

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public Builder overlook(float overlook) {
			this.overlook = overlook;
			return this;
		}

		public Builder rotate(float rotate) {
			this.rotate = rotate;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(target, zoom, overlook, rotate);
		}
	}
}
