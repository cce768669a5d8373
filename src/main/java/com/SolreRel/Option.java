/*
 * Saves the app's settings to the private "Option" SharedPreferences file and loads them back.
 * Save writes each OptionInfo field under its own key. Read builds a new OptionInfo from the same
 * keys and uses a default for any key that is missing. Both methods must use the same key strings;
 * for example, the field play_style is stored as "Play_style".
 */
package com.SolreRel;

import android.content.Context;
import android.content.SharedPreferences;

public class Option {
	public static void Save(OptionInfo pi,Context c)
	{
		SharedPreferences preferences = c.getSharedPreferences("Option", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("Password",pi.Password);
		editor.putBoolean("IsPassword", pi.IsPassword);
		editor.putBoolean("IsAuto", pi.IsAuto);
		editor.putBoolean("IsReceiveAlarm", pi.IsReceiveAlarm);
		editor.putBoolean("IsAlarm", pi.IsAlarm);
		editor.putInt("AlarmType", pi.AlarmType);
		editor.putInt("IsOpen1", pi.IsOpen1);
		editor.putInt("IsOpen2", pi.IsOpen2);
		editor.putInt("IsOpen3", pi.IsOpen3);
		editor.putInt("IsOpen4", pi.IsOpen4);
		editor.putInt("recordPlayStatus1",pi.recordPlayStatus1);
		editor.putInt("recordPlayStatus2",pi.recordPlayStatus2);
		editor.putInt("recordPlayStatus3",pi.recordPlayStatus3);
		editor.putInt("recordPlayStatus4",pi.recordPlayStatus4);
		editor.putBoolean("IsAudio", pi.IsAudio);
		editor.putBoolean("IsScaleFitCenter",pi.IsScaleFitCenter);
		editor.putInt("Play_style", pi.play_style);		
		// commit() writes to storage synchronously before Save returns, so a Read called straight
		// afterwards sees the new values.
		editor.commit();
	}
	/**
	 * Returns a new object on each call; changes made to it are not stored until it is passed to
	 * Save.
	 */
	public static OptionInfo Read(Context c)
	{
		OptionInfo pi = new OptionInfo();
		SharedPreferences preferences = c.getSharedPreferences("Option", Context.MODE_PRIVATE);
		// Every default below matches the field initialiser in OptionInfo, so the first Read with
		// nothing stored gives the same values as new OptionInfo().
		pi.Password = preferences.getString("Password", "");
		pi.IsAuto =preferences.getBoolean("IsAuto",true);
		pi.IsReceiveAlarm = preferences.getBoolean("IsReceiveAlarm", true);
		pi.IsPassword = preferences.getBoolean("IsPassword", false);
		pi.IsAlarm = preferences.getBoolean("IsAlarm", false);
		pi.AlarmType = preferences.getInt("AlarmType", 1);
		pi.IsOpen1 = preferences.getInt("IsOpen1",0);
		pi.IsOpen2 = preferences.getInt("IsOpen2",0);
		pi.IsOpen3 = preferences.getInt("IsOpen3",0);
		pi.IsOpen4 = preferences.getInt("IsOpen4",0);
		pi.recordPlayStatus1 = preferences.getInt("recordPlayStatus1", 0);
		pi.recordPlayStatus2 = preferences.getInt("recordPlayStatus2", 0);
		pi.recordPlayStatus3 = preferences.getInt("recordPlayStatus3", 0);
		pi.recordPlayStatus4 = preferences.getInt("recordPlayStatus4", 0);
		pi.IsAudio = preferences.getBoolean("IsAudio", false);
		pi.IsScaleFitCenter = preferences.getBoolean("IsScaleFitCenter", false);
		pi.play_style = preferences.getInt("Play_style",1);
		return pi;
	}

}
