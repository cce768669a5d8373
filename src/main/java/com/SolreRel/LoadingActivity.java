/*
 * Splash screen that prepares shared state in StreamData and then, two seconds later, opens
 * MainActivity and finishes. It records the screen density and sizes the video area from the
 * screen height. It builds the absolute paths of the config, history, favourite, playback and
 * alarm XML files under the app data directory. It then loads four record lists from those files
 * and stores the package version name.
 */
package com.SolreRel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.SolreRel.Device.ReadRecord;

public class LoadingActivity extends Activity
{
	DisplayMetrics dm;
	private int densityDpi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_activity);
		
		dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		densityDpi = dm.densityDpi;
		
		System.out.println(densityDpi+":::::::");
		StreamData.densityDpi = dm.densityDpi;
		// Medium density or lower gets 53 percent of the screen height and higher densities get 57
		// percent; on an 800-pixel-tall screen that is 424 or 456 pixels.
		if(densityDpi<=DisplayMetrics.DENSITY_MEDIUM){
			StreamData.videoHeight = (int)(dm.heightPixels*5.3/10);
		}else{
			StreamData.videoHeight = (int)(dm.heightPixels*5.7/10);
		}
		System.out.println(StreamData.densityDpi);
		
		// These paths must be set before the reads below, which take them as arguments; each is
		// /data/data/ plus the package name plus the file name, written with doubled slashes.
		StreamData.ConfigXmlname = "//data//data//"+getPackageName()+"//" + StreamData.ConfigXmlname_1;
		StreamData.RecordXmlname = "//data//data//"+getPackageName()+"//" + StreamData.RecordXmlname_1;		
		StreamData.FavoriteXmlname = "//data//data//"+getPackageName()+"//" + StreamData.FavoriteXmlname_1;
		StreamData.PlaybacksXmlname = "//data//data//"+getPackageName()+"//" + StreamData.PlaybacksXmlname_1;
		StreamData.AlarmRecordXmlname = "//data//data//"+getPackageName()+"//" + StreamData.AlarmRecordXmlname_1;
		
		StreamData.myHistoryRecList = ReadRecord.readHistoryRecord(StreamData.RecordXmlname);
		StreamData.myFavoriteRecList = ReadRecord.readHistoryRecord(StreamData.FavoriteXmlname);
		StreamData.myPlaybacksRecList = ReadRecord.readHistoryRecord(StreamData.PlaybacksXmlname);
		StreamData.myAlarmRecList = ReadRecord.readAlarmRecords(StreamData.AlarmRecordXmlname);
		
		try
		{
			// If the package lookup fails, versionName keeps whatever value it already held.
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(),PackageManager.GET_CONFIGURATIONS);
			StreamData.versionName =  pinfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		// The loading above runs on the main thread before this; the two-second delay then keeps
		// the splash visible before MainActivity starts.
		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessageDelayed(msg, 2000);
	}

	public Handler handler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					Intent intent = new Intent(LoadingActivity.this,MainActivity.class);
					startActivity(intent);
					finish();	
					break;
			}
			return false;
		}
	});
}
