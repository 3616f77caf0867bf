/*
 * Parses the device file with a pull parser into Record objects, one per Record element, filling
 * each from the text of its child elements. Any failure is caught and logged, so callers always
 * get a list back.
 */
package com.Ralviza.Device;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads back the device file that WriteXML.Writeback writes.
 */
public class ReadRecord {
	/**
	 * The records in the file's order; empty when the file isn't there yet. A file that can't be
	 * read gives the records before the fault.
	 */
	public static List<Record> readHistoryRecord(String path) {
		List<Record> list = new ArrayList<Record>();
		// A null path or an absent file gives an empty list without opening anything.
		if (path == null || !new File(path).exists()) {
			return list;
		}
		try {
			FileInputStream in = new FileInputStream(path);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				Record record = null;
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event != XmlPullParser.START_TAG) {
						continue;
					}
					String tag = parser.getName();
					if (tag.equals("Record")) {
						record = new Record();
						list.add(record);
					} else if (record != null && !tag.equals("Channels")) {
						// Channels is skipped because it only wraps Channel elements, and nextText
						// throws on an element that holds children. Elements met before any Record
						// are ignored.
						String text = parser.nextText();
						// Each Channel's text goes to setChannels in document order.
						if (tag.equals("Address")) record.setSe(text);
						else if (tag.equals("Port")) record.setPt(text);
						else if (tag.equals("ShowName")) record.setSn(text);
						else if (tag.equals("UserName")) record.SetUn(text);
						else if (tag.equals("Password")) record.setPw(text);
						else if (tag.equals("MaxChannel")) record.setMC(text);
						else if (tag.equals("CurrentChannel")) record.setCurrentC(text);
						else if (tag.equals("SaveTimes")) record.SaveTimes = text;
						else if (tag.equals("Channel")) record.setChannels(text);
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
