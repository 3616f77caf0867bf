package com.Ralviza.Device;

import com.Ralviza.Entity.DeviceInfo;

/**
 * A saved device, as WriteXML writes it: DeviceInfo, whose Series is the device's address, with
 * the time it was saved.
 */
public class Record extends DeviceInfo {
	private static final long serialVersionUID = 1L;

	public String SaveTimes;

	public String getAd() {
		return Series;
	}

	public String getTime() {
		return SaveTimes;
	}

	/**
	 * The device file holds no demo devices, so no saved record is one.
	 */
	public boolean isDemo() {
		return false;
	}
}
