/*
 * Plain holder for the settings that Option saves and reads; the field initialisers are the values
 * used when nothing has been stored yet.
 */
package com.SolreRel;

public class OptionInfo {
	public String Password="";
	public boolean IsAuto=true;
	public boolean IsReceiveAlarm=true;
	public boolean IsPassword=false;
	public boolean IsAlarm=false;
	public int AlarmType=1;
	public boolean IsAudio=false;
	/**
	 * IsOpen1 to IsOpen4 and recordPlayStatus1 to recordPlayStatus4 are ints, not booleans, and
	 * Option stores them with putInt.
	 */
	public int IsOpen1 = 0;
	public int IsOpen2 = 0;
	public int IsOpen3 = 0;
	public int IsOpen4 = 0;
	public int recordPlayStatus1 = 0;
	public int recordPlayStatus2 = 0;
	public int recordPlayStatus3 = 0;
	public int recordPlayStatus4 = 0;
	public boolean IsScaleFitCenter=false;
	public int play_style=1;
	/**
	 * Values for AlarmType, the alarm ring: once, or looping; the default 1 equals ONCE.
	 */
	public static final int ONCE=1;
	public static final int RECYCLE=2;
	
}
