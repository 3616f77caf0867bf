/*
 * Holds one device's connection settings as public string fields: series, port, display name,
 * credentials, and the maximum and current channel counts, plus NAT and custom flags and an
 * optional channel list. The no-argument constructor gives defaults (port "0", current channels
 * "0", maximum "4"), and GetDeviceInfo builds an instance from a TDeviceInfor on top of those
 * defaults. The class is Serializable, so whole instances can go through Java serialization, and
 * the short getters and setters only read and write the fields.
 */
package com.Ralviza.Entity;

import com.Player.Source.TDeviceInfor;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 设备信息
 */
public class DeviceInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
    /**
     * Set from the isNat argument in GetDeviceInfo; the constructors leave it false.
     */
    public boolean isNAT;
    
    public boolean isCustom;

    /**
     * 设备Series
     */
    public String Series;
    /**
     * 设备端口
     */
    public String Port;
    /**
     * 显示名称
     */
    public String ShowName;
    /**
     * 用户名
     */
    public String UserName;
    /**
     * 密码
     */
    public String Password;
    /**
     * 当前通道数
     */
    public String CurrentC = "0";
    
    public boolean isShowDelete=false;

    /**
     * 最大通道数
     */
    public String MaxChannel;

    /**
     * Stays null until one of the setChannels overloads runs; readers must allow for null.
     */
    private ArrayList<String> channels;

    /**
     * Fills every string field, so fields never set later read as "" or the numeric defaults
     * rather than null; channels stays null.
     */
    public DeviceInfo() {
        super();
        this.Series = "";
        this.Port = "0";
        this.ShowName = "";
        this.UserName = "";
        this.Password = "";
        this.CurrentC = "0";
        this.MaxChannel = "4";

    }

	public DeviceInfo(int id, String Se, String Pt, String SN, String UN, String PW, String MC,
	            String CC) {
	        super();
	        this.Series = Se;
	        this.Port = Pt;
	        this.ShowName = SN;
	        this.UserName = UN;
	        this.Password = PW;
	        this.MaxChannel = MC;
	        this.CurrentC = CC;
	    }

    /**
     * Keeps the given list itself as channels, so later changes to that list show up here.
     */
    public DeviceInfo(int id, String Ad, String Pt, String SN, String UN, String PW, String MC,
            String CC, ArrayList<String> channels) {
        super();
        this.Series = Ad;
        this.Port = Pt;
        this.ShowName = SN;
        this.UserName = UN;
        this.Password = PW;
        this.MaxChannel = MC;
        this.CurrentC = CC;
        this.channels = channels;
    }
    
    /**
     * Only alias, series, user name, password and the flags are copied; Port, MaxChannel and
     * CurrentC keep the defaults "0", "4" and "0", and channels stays null.
     */
    public static DeviceInfo GetDeviceInfo(TDeviceInfor tDeviceInfo, boolean isNat) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.ShowName = tDeviceInfo.DeviceAlias;
        deviceInfo.Series = tDeviceInfo.DeviceSeries;
        deviceInfo.UserName = tDeviceInfo.UserName;
        deviceInfo.Password = tDeviceInfo.Password;
        deviceInfo.isNAT = isNat;
        deviceInfo.isCustom = false;

        return deviceInfo;
    }


    public String getSe() {
        return Series;
    }

    public void setSe(String address) {
        this.Series = address;
    }

    public String getPt() {
        return Port;
    }

    public void setPt(String port) {
        this.Port = port;
    }

    public void setSn(String sn) {
        this.ShowName = sn;
    }

    public String getSn() {
        return ShowName;
    }

    public void SetUn(String un) {
        this.UserName = un;
    }

    public String getUn() {
        return UserName;
    }

    public void setPw(String pw) {
        this.Password = pw;
    }

    public String getPw() {
        return Password;
    }

    public void setMC(String mc) {
        this.MaxChannel = mc;
    }

    public String getMC() {
        return MaxChannel;
    }

    public void setCurrentC(String cc) {
        this.CurrentC = cc;
    }

    public String getCurrentC() {
        return this.CurrentC;
    }

    public ArrayList<String> getChannels() {
        return channels;
    }

    public void setChannels(ArrayList<String> channels) {
        this.channels = channels;
    }

    /**
     * Appends one channel, creating the list on first use; duplicates are kept.
     */
    public void setChannels(String channel){
        if (channels==null){
            channels=new ArrayList<String>();
        }
        channels.add(channel);
    }

    /**
     * Series is printed under the label Address, and only the first channel is shown, or null when
     * the list is null or empty.
     */
    @Override
    public String toString() {
        return "Record [" +
                "Address=" + Series +
                ", Port=" + Port +
                ", ShowName=" + ShowName +
                ", MaxChannel=" + MaxChannel +
                ", CurrentC=" + CurrentC +
                ", UserName=" + UserName +
                ", Password=" + Password + 
                ", channels="+(channels == null || channels.isEmpty() ? null : channels.get(0))+"]";
    }


}
