// Stand-in for the DVR vendor's player SDK, which cannot be had here: a device as the vendor's
// device list hands it over, with the fields that DeviceInfo.GetDeviceInfo copies.
package com.Player.Source;

public class TDeviceInfor {
	public String DeviceAlias;
	public String DeviceSeries;
	public String UserName;
	public String Password;
}
