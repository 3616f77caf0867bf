/*
 * Reads and writes the three OptionInfo fields under fixed keys in the private preferences named
 * option. Keys never saved read back as false, false and 0.
 */
package com.Ralviza;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps OptionInfo in the app's shared preferences.
 */
public class Option {
	private static final String NAME = "option";

	public static OptionInfo Read(Context context) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		OptionInfo info = new OptionInfo();
		info.IsAuto = sp.getBoolean("IsAuto", false);
		info.IsScaleFitCenter = sp.getBoolean("IsScaleFitCenter", false);
		info.StreamType = sp.getInt("StreamType", 0);
		return info;
	}

	public static void Save(OptionInfo info, Context context) {
		// commit writes synchronously, so a Read right after this sees the new values.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
				.putBoolean("IsAuto", info.IsAuto)
				.putBoolean("IsScaleFitCenter", info.IsScaleFitCenter)
				.putInt("StreamType", info.StreamType).commit();
	}
}
