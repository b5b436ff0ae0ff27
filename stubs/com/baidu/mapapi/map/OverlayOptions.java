// Stand-in for Baidu Map SDK's OverlayOptions: what BaiduMap.addOverlay adds (markers only here).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Marker create();
}
