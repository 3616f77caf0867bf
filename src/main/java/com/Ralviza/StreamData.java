package com.Ralviza;

import com.Ralviza.Device.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * State that the screens share: the device picked in the device list, the saved device lists and
 * their files.
 */
public class StreamData {
	public static String versionName = "1.0";
	public static String ADDRESS;
	public static String PORT = "0";
	public static String USERID;
	public static String PASSWORD;
	public static String SHOWNAME;
	public static String MaxChannel = "4";
	public static int StreamParserType;
	public static int MediaStreamType;
	public static int CurrentChannel;
	public static int isSuccessPassword;
	public static Record playrecord;
	/** The device file's name in the app's data folder; RecordXmlname is its full path. */
	public static String RecordXmlname_1 = "DeviceRecord.xml";
	public static String RecordXmlname;
	public static String PlaybacksXmlname = "/data/data/com.Ralviza/PlaybacksRecord.xml";
	public static List<Record> myHistoryRecList = new ArrayList<Record>();
	public static List<Record> myPlaybacksRecList = new ArrayList<Record>();
}
