// Stand-in for Baidu LocSDK's LocationClientOption (com.baidu.location): how a LocationClient locates.
package com.baidu.location;

public class LocationClientOption {
	String coorType;
	boolean needAddress;
	boolean openGps;
	int scanSpan;

	/**
	 * Ignored here; Baidu gives fixes in this coordinates.
	 */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
