// Stand-in for the device SDK's date and time of a recording search.
package com.Player.Source;

public class Date_Time {
	public short year;
	/** 1 to 12 */
	public short month;
	public byte day;
	public byte hour;
	public byte minute;
	public byte second;
}
