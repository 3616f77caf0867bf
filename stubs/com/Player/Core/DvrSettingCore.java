// Stand-in for the DVR vendor's player SDK, which cannot be had here. It plays the recorder's
// settings store: each device (address and port) keeps one setting per channel for as long as
// the process runs.
package com.Player.Core;

import android.content.Context;

import com.Player.Source.TDvrInfoSetting;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class DvrSettingCore {
	private static final Map<String, TreeMap<Byte, TDvrInfoSetting>> devices = new HashMap<String, TreeMap<Byte, TDvrInfoSetting>>();
	private TreeMap<Byte, TDvrInfoSetting> settings;

	public DvrSettingCore(Context context, int streamParserType) {
	}

	public void InitParam(String address, int port, String user, String password, int channel) {
		String device = address + ":" + port;
		if (!devices.containsKey(device)) {
			devices.put(device, new TreeMap<Byte, TDvrInfoSetting>());
		}
		settings = devices.get(device);
	}

	public void SetDvrSetting(TDvrInfoSetting setting) {
		settings.put(setting.ChanelId, setting);
	}

	public TDvrInfoSetting[] GetDvrSetting() {
		return settings.values().toArray(new TDvrInfoSetting[0]);
	}
}
