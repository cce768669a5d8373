// Stand-in for the device SDK's alarm frame: which device (address, port) raised which alarm
// on which channel.
package com.Player.Source;

public class TAlarmFrame {
	/** Address of the device that raised the alarm; null while there is none. */
	public String Address = null;
	public int Port = 0;
	/** 0-based channel of the alarm. */
	public int Channel = 0;
	public short nAlarmType = 0;
}
