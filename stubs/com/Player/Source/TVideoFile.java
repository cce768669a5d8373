// Stand-in for the device SDK's description of one recorded file found by a search.
package com.Player.Source;

public class TVideoFile {
	public String FileName;
	/** size in bytes */
	public int nFileSize;
	/** record type the file was searched with */
	public byte nFileType;
	/** 0-based channel */
	public byte Channel;

	public short syear;
	public byte smonth;
	public byte sday;
	public byte shour;
	public byte sminute;
	public byte ssecond;

	public short eyear;
	public byte emonth;
	public byte eday;
	public byte ehour;
	public byte eminute;
	public byte esecond;

	/** unused by the stand-in, always 0 */
	public int nParam1;
	public int nParam2;
}
