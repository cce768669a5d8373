/*
 * Mutable holder for one device entry as read by ReadXML.ReadoutXML and written back through
 * SaveRecord. Every value, the port and channel counts included, is kept as text, except the
 * isGetMaxChannel flag. The no-argument constructor sets the defaults that remain when the XML
 * omits an element.
 */
package com.SolreRel.Device;

import java.util.ArrayList;

public class Record {

	public String Address;
	public String Port;
	public String ShowName;
	public String UserName;
	public String Password;
	public String MaxChannel;
	public String CurrentC = "0";
	public int isGetMaxChannel = 0;
	/**
	 * Filled one entry at a time by setChannels(String) while reading, or replaced wholesale by
	 * the list setter or constructor.
	 */
	public ArrayList<String> channels = new ArrayList<String>();

	/**
	 * The channels list keeps its field initializer here, so a new record starts with an empty,
	 * non-null list.
	 */
	public Record() {
		Address = "";
		Port = "0";
		ShowName = "";
		UserName = "";
		Password = "";
		CurrentC = "0";
		MaxChannel = "4";
		isGetMaxChannel = 0;
	}

	public Record(int DeviceType, String Ad, String Pt, String SN, String UN,
			String PW, String MC, String CC, int isget) {
		this.Address = Ad;
		this.Port = Pt;
		this.ShowName = SN;
		this.UserName = UN;
		this.Password = PW;
		this.MaxChannel = MC;
		this.CurrentC = CC;
		this.isGetMaxChannel = isget;
	}

	public Record(int DeviceType, String Ad, String Pt, String SN, String UN,
			String PW, String MC, String CC, ArrayList<String> channelslist,
			int isget) {
		this.Address = Ad;
		this.Port = Pt;
		this.ShowName = SN;
		this.UserName = UN;
		this.Password = PW;
		this.MaxChannel = MC;
		this.CurrentC = CC;
		// The caller's list object is stored, so later changes to it through either reference are
		// seen by both.
		this.channels = channelslist;
		this.isGetMaxChannel = isget;
	}

	public int getIsGetMaxChannel() {
		return isGetMaxChannel;
	}

	public void setIsGetMaxChannel(int isGetMaxChannel) {
		this.isGetMaxChannel = isGetMaxChannel;
	}

	public String getAd() {
		return Address;
	}

	public void setAd(String address) {
		this.Address = address;
	}

	public String getPt() {
		return Port;
	}

	public void setPt(String port) {
		this.Port = port;
	}

	public void setSn(String SN) {
		this.ShowName = SN;
	}

	public String getSn() {
		return this.ShowName;
	}

	public void SetUn(String UN) {
		this.UserName = UN;
	}

	public String getUn() {
		return this.UserName;
	}

	public void setPw(String PW) {
		this.Password = PW;
	}

	public String getPw() {
		return this.Password;
	}

	public void setMC(String MC) {
		this.MaxChannel = MC;
	}

	public String getMC() {
		return this.MaxChannel;
	}

	public void setCurrentC(String CC) {
		this.CurrentC = CC;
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
	 * If the list was set to null through the list setter, this recreates it before appending.
	 * Each call adds one entry, and duplicates are kept.
	 */
	public void setChannels(String cell) {
		if (this.channels == null)
			this.channels = new ArrayList<String>();
		this.channels.add(cell);
	}

	@Override
	public String toString() {
		// Only the first channel is shown. A null or empty list shows nothing after "channels=".
		return "Record [Address=" + Address + ", Port=" + Port + ", ShowName="
				+ ShowName + ", MaxChannel=" + MaxChannel + ", CurrentC="
				+ CurrentC + ", UserName=" + UserName + ", Password="
				+ Password + ", channels="
				+ (this.channels == null || this.channels.isEmpty() ? "" : this.channels.get(0)) + "]";
	}
}
