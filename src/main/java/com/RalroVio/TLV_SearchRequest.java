/*
 * Holds the parameters of a recording search as plain mutable fields with getters and setters. The
 * no-argument constructor fills working defaults and fresh date and time objects. The six-argument
 * constructor sets only file type, channel mask and the four date/time references, leaving the
 * other fields at Java's zero defaults. The int overloads of the date and time setters write into
 * whatever object the request currently holds, so they need it non-null and share changes with
 * anyone else holding it.
 */
package com.RalroVio;

import com.Player.Source.Utility.Owsp_DATE;
import com.Player.Source.Utility.Owsp_TIME;

public class TLV_SearchRequest {
	/**
	 * Set to 1 by the no-argument constructor; the six-argument constructor leaves it at 0.
	 */
	private byte searchType;
	/**
	 * file type to search for
	 */
	private byte filetype;
	/**
	 * reserved 1 to expand
	 */
	private int reserve1;
	/**
	 * reserved 0 to expand
	 */
	private int reserve0;
	/**
	 * index start number
	 */
	private short indexStart;
	/**
	 * count of page
	 */
	private short countOfPage;
	/**
	 * if (channelMask32 & (1 << 0)) then include channel 0, otherwise exclude
	 */
	private int channelMask32;
	/**
	 * search start date
	 */
	private Owsp_DATE startDate;
	/**
	 * search start time
	 */
	private Owsp_TIME startTime;
	/**
	 * search end date
	 */
	private Owsp_DATE endDate;
	/**
	 * search end time
	 */
	private Owsp_TIME endTime;

	private int argSize;

	public TLV_SearchRequest() {
		this.filetype = 3;
		this.searchType = 1;
		this.reserve1 = 0;
		this.reserve0 = 0;
		this.indexStart = 0;
		// Page size 50 with indexStart 0 asks for the first 50 results; the other constructor
		// leaves both at 0.
		this.countOfPage = 50;
		// Mask 1 sets only bit 0, so by the channelMask32 rule only channel 0 is included; 5
		// (binary 101) would also include channel 2.
		this.channelMask32 = 1;
		this.argSize = 0;
		this.startDate = new Owsp_DATE();
		this.startTime = new Owsp_TIME();
		this.endDate = new Owsp_DATE();
		this.endTime = new Owsp_TIME();
	}

	public TLV_SearchRequest(byte filetype, int channelMask32,
			Owsp_DATE startDate, Owsp_TIME startTime, Owsp_DATE endDate,
			Owsp_TIME endTime) {
		this.filetype = filetype;
		this.channelMask32 = channelMask32;
		// The date and time objects are stored by reference, not copied, so passing null here
		// makes the int setters throw NullPointerException.
		this.startDate = startDate;
		this.startTime = startTime;
		this.endDate = endDate;
		this.endTime = endTime;
	}

	public byte getSearchType() {
		return searchType;
	}

	public void setSearchType(byte searchType) {
		this.searchType = searchType;
	}

	public byte getFiletype() {
		return filetype;
	}

	public void setFiletype(byte filetype) {
		this.filetype = filetype;
	}

	public int getReserve1() {
		return reserve1;
	}

	public void setReserve1(int reserve1) {
		this.reserve1 = reserve1;
	}

	public int getReserve0() {
		return reserve0;
	}

	public void setReserve0(int reserve0) {
		this.reserve0 = reserve0;
	}

	public short getIndexStart() {
		return indexStart;
	}

	public void setIndexStart(short indexStart) {
		this.indexStart = indexStart;
	}

	public short getCountOfPage() {
		return countOfPage;
	}

	public void setCountOfPage(short countOfPage) {
		this.countOfPage = countOfPage;
	}

	public int getChannelMask32() {
		return channelMask32;
	}

	public void setChannelMask32(int channelMask32) {
		this.channelMask32 = channelMask32;
	}

	public Owsp_DATE getStartDate() {
		return startDate;
	}

	public void setStartDate(Owsp_DATE startDate) {
		this.startDate = startDate;
	}

	/**
	 * Narrowing casts keep only the low bits: year 2024 fits a short, but month 300 cast to byte
	 * becomes 44.
	 */
	public void setStartDate(int year, int month, int day) {
		this.startDate.m_year = (short) year;
		this.startDate.m_month = (byte) month;
		this.startDate.m_day = (byte) day;
	}

	public Owsp_TIME getStartTime() {
		return startTime;
	}

	public void setStartTime(Owsp_TIME startTime) {
		this.startTime = startTime;
	}

	/**
	 * Writes hour and minute into the held time object; hour 200 cast to byte becomes -56.
	 */
	public void setStartTime(int hour, int minute) {
		this.startTime.m_hour = (byte) hour;
		this.startTime.m_minute = (byte) minute;
	}

	public Owsp_DATE getEndDate() {
		return endDate;
	}

	public void setEndDate(Owsp_DATE endDate) {
		this.endDate = endDate;
	}

	public void setEndDate(int year, int month, int day) {
		this.endDate.m_year = (short) year;
		this.endDate.m_month = (byte) month;
		this.endDate.m_day = (byte) day;
	}

	public Owsp_TIME getEndTime() {
		return endTime;
	}

	public void setEndTime(Owsp_TIME endTime) {
		this.endTime = endTime;
	}

	public void setEndTime(int hour, int minute) {
		this.endTime.m_hour = (byte) hour;
		this.endTime.m_minute = (byte) minute;
	}

	public int getArgSize() {
		return argSize;
	}

	public void setArgSize(int argSize) {
		this.argSize = argSize;
	}
}
