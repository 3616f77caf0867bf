/*
 * True only when external storage reports the mounted state, which is read again on every call.
 */
package com.RalroVio;

import android.os.Environment;

public class Utility {
	public static boolean isSDCardAvaible() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
