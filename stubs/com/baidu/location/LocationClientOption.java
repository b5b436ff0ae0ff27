// Stand-in for Baidu location SDK's LocationClientOption.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String coorType;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	// kept only: positions are reported as the device gives them, unconverted
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}
}
