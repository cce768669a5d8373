// Stand-in for the device SDK's protocol date (year, month, day) used in search requests.
package com.Player.Source.Utility;

public class Owsp_DATE {
	public short m_year;
	public byte m_month;
	public byte m_day;
}
