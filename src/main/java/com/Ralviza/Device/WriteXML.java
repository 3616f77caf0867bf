/*
 * Writes device records and one local setting as XML through Android's XmlSerializer, into an
 * OutputStreamWriter the caller supplies. Writeback writes a Records root with one Record element
 * per list entry, each with one child element per record field and, when present, a Channels list.
 * WriteLocalConfig writes a LocalConfig root holding a single ptzStep value. Each call makes its
 * own serializer, declares a UTF-8 standalone document and ends it, and it never closes the
 * writer, which stays with the caller.
 */
package com.Ralviza.Device;

import android.util.Xml;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class WriteXML {
	/**
	 * Children are written in a fixed order: Address, Port, ShowName, UserName, Password,
	 * MaxChannel, CurrentChannel, SaveTimes, then Channels if there are any. An empty list gives
	 * an empty Records element. Each value passes through String.valueOf, so numbers become their
	 * decimal text.
	 */
	public static void Writeback(List<Record> recordlist,OutputStreamWriter os) throws IllegalArgumentException,
			IllegalStateException, IOException {
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(os);
		// This only declares UTF-8 in the header; the writer's own charset decides the bytes
		// written, so the two must match for a reader to decode the file.
		serializer.startDocument("UTF-8", true);
		serializer.startTag(null, "Records");
		for (Record record : recordlist) {
			serializer.startTag(null, "Record");
			/* ip地址 */
			serializer.startTag("", "Address");
			serializer.text(String.valueOf(record.getAd()));
			serializer.endTag("", "Address");			
			/* 端口号 */
			serializer.startTag("", "Port");
			serializer.text(String.valueOf(record.getPt()));
			serializer.endTag("", "Port");
			
			/* 显示名称 */
			serializer.startTag("", "ShowName");
			serializer.text(String.valueOf(record.getSn()));
			serializer.endTag("", "ShowName");
			
			/* 用户名 */
			serializer.startTag("", "UserName");
			serializer.text(String.valueOf(record.getUn()));
			serializer.endTag("", "UserName");
			
			/* 密码 */
			serializer.startTag("", "Password");
			serializer.text(String.valueOf(record.getPw()));
			serializer.endTag("", "Password");
			
			/* 最大通道数 */
			serializer.startTag("", "MaxChannel");
			serializer.text(String.valueOf(record.getMC()));
			serializer.endTag("", "MaxChannel");
			
			/* 当前通道数 */
			serializer.startTag("", "CurrentChannel");
			serializer.text(String.valueOf(record.getCurrentC()));
			serializer.endTag("", "CurrentChannel");
			
			/* 保存时间 */
			serializer.startTag("", "SaveTimes");
			System.out.println("Save============================="+record.getTime());
			serializer.text(String.valueOf(record.getTime()));
			serializer.endTag("", "SaveTimes");
			
			/* 通道 */
			if(record.getChannels()!=null&&record.getChannels().size()>0){
				serializer.startTag("", "Channels");
				int size=record.getChannels().size();
				// One Channel element per entry, in list order, with duplicates kept.
				for (int i = 0; i < size; i++) {
					String channel=record.getChannels().get(i);
					serializer.startTag("", "Channel");
					serializer.text(String.valueOf(channel));
					serializer.endTag("", "Channel");
				}
				serializer.endTag("", "Channels");
			}

			serializer.endTag(null, "Record");
		}
		serializer.endTag(null, "Records");
		// Ending the document closes any open tags and flushes the serializer into os.
		serializer.endDocument();

	}
	public void cleanFile(String clearname)
	{
		
	}
	
	/**
	 * For example, step 5 writes the declaration followed by LocalConfig holding a ptzStep element
	 * with the text 5.
	 */
	public static void WriteLocalConfig(int step,OutputStreamWriter os) throws IllegalArgumentException,
	IllegalStateException, IOException {
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(os);
		serializer.startDocument("UTF-8", true);
		serializer.startTag(null, "LocalConfig");
		serializer.startTag("", "ptzStep");
		serializer.text(String.valueOf(step));
		serializer.endTag("", "ptzStep");
		serializer.endTag(null, "LocalConfig");
		serializer.endDocument();
		
	}
	
}
