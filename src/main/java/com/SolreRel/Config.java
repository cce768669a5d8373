/*
 * Holds static storage paths and builds the per-user video directory from the server address and
 * login credentials.
 */
package com.SolreRel;

import com.RalroVio.Utility;

public class Config {
	public static String UserImageDir = "";
	public static String UserVideoDir = "";//这个是存放录象的位置
	public static String ReadyVideo = "sdcard/videorecord";//录像位置
	private final static String VIDEO_DIR  = "/sdcard/HB/Video/";
	
	public static void InitUserDir(String server, String userName ,String password)
	{
		// UserVideoDir stays empty until this runs; it is the fixed video root plus the name from
		// Utility.ToFileName and a trailing slash.
		String UserDirPart = Utility.ToFileName(server,userName,password)+"/";
		UserVideoDir = VIDEO_DIR + UserDirPart;
		
		System.out.println("存放录象的位置~~~"+UserVideoDir);
		
	}
}
