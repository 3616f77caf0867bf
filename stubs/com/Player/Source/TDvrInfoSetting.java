// Stand-in for the DVR vendor's player SDK, which cannot be had here: one channel's settings on
// the recorder, as AcMain.Settings writes and prints them.
package com.Player.Source;

public class TDvrInfoSetting {
	public byte ChanelId;
	public String ChannelName;
	public int RVideoQuality;
	public int RVideoSize;
	public int RVideoFrameRate;
	public int LVideoQuality;
	public int LVideoSize;
	public int LVideoFrameRate;
	public int[] AlarmONorOFF = new int[6];
}
