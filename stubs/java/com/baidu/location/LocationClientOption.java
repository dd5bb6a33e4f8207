package com.baidu.location;

/** Stand-in for the Baidu location SDK's options (com.baidu.location.LocationClientOption). */
public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	/** Repeat interval in ms; below 1000 a started client gives one fix per request. */
	int scanSpan;
	boolean openGps;
	boolean needAddress;

	/** There is one mode here: the device's best fix. */
	public void setLocationMode(LocationMode mode) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/** The device direction is not read by this stand-in. */
	public void setNeedDeviceDirect(boolean need) {
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** "all" asks for the address, like setIsNeedAddress(true). */
	public void setAddrType(String addrType) {
		needAddress = "all".equals(addrType);
	}

	/** The stand-in hands back coordinates as the device gives them. */
	public void setCoorType(String coorType) {
	}

	public void setIsNeedAddress(boolean need) {
		needAddress = need;
	}

	/** There is no separate location process here. */
	public void setIgnoreKillProcess(boolean ignore) {
	}

	/** Mock-provider fixes are not told apart here. */
	public void setEnableSimulateGps(boolean enable) {
	}

	/** The description is not read by callers. */
	public void setIsNeedLocationDescribe(boolean need) {
	}
}
