/*
 * Holds only static fields shared across the app: stream protocol type codes, file names for the
 * saved XML lists, the current device's fields, screen measurements and the shared record lists.
 * SettingsSn reads the current-device fields, writes them back after editing a record, and changes
 * myHistoryRecList and myPlaybacksRecList in place before passing them with RecordXmlname and
 * PlaybacksXmlname to SaveRecord.
 */
package com.SolreRel;

import android.content.Context;

import com.SolreRel.Device.AlarmRecord;
import com.SolreRel.Device.Record;

import java.util.ArrayList;

// 流媒体服务器，监控设备配置数据，
public class StreamData {
	// 流媒体传输协议
	public static final int OWSP = 0;
	public static final int ZSLB = 1;
	public static final int HBGK = 2;
	public static final int RMSX = 3;
	public static final int HZXM = 4;
	public static final int ZHAL = 5;
	public static final int ZSXW = 6;
	public static final int HZDH = 7;
	public static final int HZZL = 8;
	public static final int HKSTREAM = 9;
	public static final int RTSP = 10;
	public static final int HZXMNAT = 11;
	public static final int BJKLX = 12;
	public static final int HBHY = 13;
	public static final int QHKJ = 14;
	public static final int BXSC = 15;
	public static final int QQZM = 16;
	public static final int NEWSZRM = 17;
	public static final int QQZMNAT = 18;
	public static final int NETSDK = 19;
	public static final int HZZLNAT = 20;
	/**
	 * The last two codes sit apart at 100 and 101, outside the run from 0 to 20 above;
	 * StreamParserType defaults to HZZLNAT, which is 20.
	 */
	public static final int OWSPOLD = 100;
	public static final int OWSPOLDVOD = 101;

	public static final String STR_STATUS_READY = "Ready"; // 当前状态

	public static String ConfigXmlname_1 = "ConfigXml.xml"; // 保存的服务器配置信息文件
	public static String RecordXmlname_1 = "History.xml"; // 保存的历史记录信息文件
	public static String FavoriteXmlname_1 = "Favorite.xml";
	public static String PlaybacksXmlname_1 = "Playbacks.xml";
	public static String LocalConfigXmlname_1 = "LocalConfig.xml"; // 保存的局域网服务器配置信息文件
	public static String AlarmRecordXmlname_1 = "AlarmRecord.xml"; // 保存的报警信息文件
	/**
	 * These start equal to the _1 names above but, unlike the protocol codes, are not final.
	 */
	public static String ConfigXmlname = "ConfigXml.xml"; // 保存的服务器配置信息文件
	public static String RecordXmlname = "History.xml"; // 保存的历史记录信息文件
	public static String FavoriteXmlname = "Favorite.xml";
	public static String PlaybacksXmlname = "Playbacks.xml";
	public static String LocalConfigXmlname = "LocalConfig.xml"; // 保存的局域网服务器配置信息文件
	public static String AlarmRecordXmlname = "AlarmRecord.xml"; // 保存的报警信息文件

	public static String versionName = "0.0.0";
	public static String ALBUM_PATH = "//sdcard//snapshot//"; // 定义抓图文件保存目录

	/**
	 * Current device: SettingsSn copies these into its form and overwrites them after editing a
	 * record, setting PORT to "-8" and USERID to its fixed user ID.
	 */
	public static String ADDRESS = "";
	public static String PORT = "0";
	/**
	 * Kept as text; "16" selects the 16-channel button in SettingsSn, and any value other than 1,
	 * 4, 8 or 16 selects 32.
	 */
	public static String MaxChannel = "16";
	public static String USERID = "";
	public static String PASSWORD = "";
	public static String SHOWNAME = "";

	public static Context mContext;
	public static int ptzStep = 5; // 云台转速
	public static int densityDpi = 0;
	public static int videoHeight = 0; // 监控窗口的高度.
	public static int photoBottomHeight = 0;
	public static int photoTopHeight = 0;
	public static int photoGVHeight1 = 0;

	public static ArrayList<String> CurrentMaxChannels = new ArrayList<String>(); // 最大通道个数，最大监控监控通道个数
	public static int CurrentChannel = 0;
	public static Record tempRecord = new Record();
	public static String STR_URL = "";
	public static ArrayList<AlarmRecord> myAlarmRecList = new ArrayList<AlarmRecord>();
	/**
	 * SettingsSn inserts new and edited records at index 0 and treats its Param as an index into
	 * this list.
	 */
	public static ArrayList<Record> myHistoryRecList = new ArrayList<Record>(); // 历史视频记录
	public static ArrayList<Record> myFavoriteRecList = new ArrayList<Record>(); // 收藏设备记录
	/**
	 * 4 is only the starting capacity, not a size limit; SettingsSn replaces index 0 and updates
	 * matching entries in place.
	 */
	public static ArrayList<Record> myPlaybacksRecList = new ArrayList<Record>(4); // 回放4设备记录
	public static int StreamParserType = HZZLNAT; // 流媒体播放类型
	public static int MediaStreamType = 1; // 码流类型
	public static VodPlayInfo VODPlayInfo = new VodPlayInfo();
	public static int getChannel = -1;
}
