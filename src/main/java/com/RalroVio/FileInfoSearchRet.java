/*
 * Holds one file search result: a size, a type, a channel, a raw name buffer and separate start
 * and end date and time parts, plus two plain int fields and an int selected value. The getters
 * turn these fields into display values: a size in megabytes, zero-padded start and end times that
 * getTime joins, and the span in seconds. clone gives a shallow copy of the whole entry.
 */
package com.RalroVio;

import java.text.NumberFormat;

public class FileInfoSearchRet implements Cloneable {
	private int nParam1;
	private int nParam2;

	private int fileSize;
	private int recType;

	private int channel;
	/**
	 * Starts as a 128-byte buffer, but setFileName(byte[]) replaces it with the caller's array as
	 * is, so its length follows whatever is passed in.
	 */
	private byte[] fileName = new byte[128];
	private short end_year;
	private short end_month;
	private byte end_day;
	private short start_year;
	private short start_month;
	private byte start_day;
	private byte start_hour;
	private byte start_min;
	private byte start_sec;
	private byte end_hour;
	private byte end_min;
	private byte end_sec;
	private byte[] reserve = new byte[2];
	private String FileName;
	private int selected = 0;

	public int getnParam1() {
		return nParam1;
	}

	public void setnParam1(int nParam1) {
		this.nParam1 = nParam1;
	}

	public int getnParam2() {
		return nParam2;
	}

	public void setnParam2(int nParam2) {
		this.nParam2 = nParam2;
	}

	public int getFileSize() {
		return fileSize;
	}

	/**
	 * Divides the byte count by 1024*1024 and formats it with exactly two decimals in the default
	 * locale, e.g. 1572864 bytes gives "1.50 M ". Zero takes its own branch and gives "0.00 M ".
	 * Every result ends with " M ".
	 */
	public String getFileMSize() {
		String fileMSize = "";
		NumberFormat formater = NumberFormat.getInstance(); // 数值格式化对象
		formater.setMaximumFractionDigits(2); // 最大小数位数
		formater.setMinimumFractionDigits(2); // 最小小数位数
		if (fileSize == 0) {
			fileMSize = formater.format(0) + " M ";
		} else {
			double d1 = fileSize / (1024.0 * 1024.0);
			fileMSize = formater.format(d1) + " M ";
		}

		return fileMSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public int getRecType() {
		return recType;
	}

	public void setRecType(int recType) {
		this.recType = recType;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	/**
	 * Returns the internal array itself, so writes by the caller change this object.
	 */
	public byte[] getFileName() {
		return fileName;
	}

	/**
	 * Decodes every byte of the array with the platform default charset, so unused zero bytes of
	 * the 128-byte buffer become NUL characters in the string.
	 */
	public String getFileNameStr() {
		return new String(fileName);
	}

	public void setFileName(byte[] fileName) {
		this.fileName = fileName;
	}

	/**
	 * Writes the separate String field FileName. getFileName and getFileNameStr keep reading the
	 * byte array.
	 */
	public void setFileName(String name) {
		this.FileName = name;
	}

	public short getEnd_year() {
		return end_year;
	}

	public void setEnd_year(short end_year) {
		this.end_year = end_year;
	}

	public short getEnd_month() {
		return end_month;
	}

	public void setEnd_month(short end_month) {
		this.end_month = end_month;
	}

	public byte getEnd_day() {
		return end_day;
	}

	public void setEnd_day(byte end_day) {
		this.end_day = end_day;
	}

	public short getStart_year() {
		return start_year;
	}

	public void setStart_year(short start_year) {
		this.start_year = start_year;
	}

	public short getStart_month() {
		return start_month;
	}

	public void setStart_month(short start_month) {
		this.start_month = start_month;
	}

	public byte getStart_day() {
		return start_day;
	}

	public void setStart_day(byte start_day) {
		this.start_day = start_day;
	}

	public byte getStart_hour() {
		return start_hour;
	}

	public void setStart_hour(byte start_hour) {
		this.start_hour = start_hour;
	}

	public void setStart_hour(int start_hour) {
		this.start_hour = (byte) start_hour;
	}

	public byte getStart_min() {
		return start_min;
	}

	public void setStart_min(byte start_min) {
		this.start_min = start_min;
	}

	/**
	 * Unlike the byte overload, this adds to the current minute instead of replacing it, e.g. 50
	 * plus 5 gives 55, and 58 plus 5 gives minute 3 of the next hour.
	 */
	public void setStart_min(int start_min) {
		byte num = (byte) (this.start_min + start_min);
		if (num >= 60) {
			setStart_hour(start_hour + 1);
			this.start_min = (byte) (num - 60);
		} else {
			this.start_min = num;
		}

	}

	public byte getStart_sec() {
		return start_sec;
	}

	public void setStart_sec(byte start_sec) {
		this.start_sec = start_sec;
	}

	public byte getEnd_hour() {
		return end_hour;
	}

	public void setEnd_hour(byte end_hour) {
		this.end_hour = end_hour;
	}

	public byte getEnd_min() {
		return end_min;
	}

	public void setEnd_min(byte end_min) {
		this.end_min = end_min;
	}

	public byte getEnd_sec() {
		return end_sec;
	}

	public void setEnd_sec(byte end_sec) {
		this.end_sec = end_sec;
	}

	public byte[] getReserve() {
		return reserve;
	}

	public void setReserve(byte[] reserve) {
		this.reserve = reserve;
	}

	public String getTime() {

		return this.getStartTime() + " - " + this.getEndTime();
	}

	/**
	 * Pads each part below 10 to two digits, e.g. 9, 5, 30 gives "09:05:30". getEndTime does the
	 * same for the end fields.
	 */
	public String getStartTime() {
		String startH = String.valueOf(start_hour);
		String startM = String.valueOf(start_min);
		String startS = String.valueOf(start_sec);
		if (start_hour < 10) {
			startH = "0" + startH;
		}
		if (start_min < 10) {
			startM = "0" + startM;
		}
		if (start_sec < 10) {
			startS = "0" + startS;
		}
		return startH + ":" + startM + ":" + startS;
	}

	public String getEndTime() {
		String endH = String.valueOf(end_hour);
		String endM = String.valueOf(end_min);
		String endS = String.valueOf(end_sec);
		if (end_hour < 10) {
			endH = "0" + endH;
		}
		if (end_min < 10) {
			endM = "0" + endM;
		}
		if (end_sec < 10) {
			endS = "0" + endS;
		}
		return endH + ":" + endM + ":" + endS;
	}

	/**
	 * Uses only the hour, minute and second fields, not the dates. Negative parts cancel out, e.g.
	 * 10:59:50 to 11:00:10 gives 3600 - 3540 - 40 = 20.
	 */
	public int getDifferTimeBySec() {
		int hour = end_hour - start_hour;
		int min = end_min - start_min;
		int sec = end_sec - start_sec;
		return min * 60 + sec + hour * 60 * 60;
	}

	/**
	 * super.clone makes a shallow copy, so the copy shares the fileName and reserve arrays.
	 * Because the class implements Cloneable, Object.clone does not throw here, so the null return
	 * in the catch branch is not reached.
	 */
	public Object clone() {
		FileInfoSearchRet o = null;
		try {
			o = (FileInfoSearchRet) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

}
