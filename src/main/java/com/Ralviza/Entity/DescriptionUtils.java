/*
 * Turns a numeric connection or playback state into text for display. Negative codes and codes 3
 * to 5 pick error or progress messages from string resources, 1 and 2 pick the playing and stopped
 * texts, and 0 gives the app version with a leading "v".
 */
package com.Ralviza.Entity;

import android.content.Context;

import com.Ralviza.R;
import com.Ralviza.StreamData;

/*
 * 根据状态来获取对应的描述,
 */
public class DescriptionUtils {
	/**
	 * Codes with no case, such as -7, -11 or 6, return the empty string, never null. The context
	 * is only used to look up resources, so state 0 and unmatched codes never touch it.
	 */
	public static String GetDescription(Context con, int state) {
		String des = "";
		switch (state) {
		case -16:
			des = con.getString(R.string.havenorighterro);
			break;
		case -13:
			des = con.getString(R.string.Maxchannel);
			break;
		case -12:
			des = con.getString(R.string.invaliddevice);
			break;
		case -10:
			des = con.getString(R.string.noresponse);
			break;
		case -9:
			des = con.getString(R.string.networkerro);
			break;
		case -6:
			des = con.getString(R.string.SystemBusy);
			break;
		case -5:
			des = con.getString(R.string.LockedUser);
			break;
		case -4:
			des = con.getString(R.string.ReloginUser);
			break;
		case -3:
			des = con.getString(R.string.loginfail);
			break;
		case -2:
			des = con.getString(R.string.usererro);
			break;
		case -1:
			des = con.getString(R.string.passworderro);
			break;
		case 0:
			des = "v" + StreamData.versionName;
			break;
		case 1:
			des = con.getString(R.string.playing);
			break;
		case 2:
			des = con.getString(R.string.stop);
			break;
		case 3:
			des = con.getString(R.string.connectserverfail);
			break;
		case 4:
			des = con.getString(R.string.connectserver);
			break;
		case 5:
			des = con.getString(R.string.connectserversucess);
			break;
		default:
			break;
		}

		return des;
	}
}
