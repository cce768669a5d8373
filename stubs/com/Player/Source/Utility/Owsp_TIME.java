// Stand-in for the device SDK's protocol time of day (hour, minute) used in search requests.
package com.Player.Source.Utility;

public class Owsp_TIME {
	public byte m_hour;
	public byte m_minute;
}
