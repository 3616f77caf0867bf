package com.Ralviza;

/**
 * Folders on the card where the player writes recordings and snapshots.
 */
public class Config {
	public static final String UserVideoDir = "/sdcard/videorecord/";
	public static final String UserImageDir = "/sdcard/snapshot/";
}
