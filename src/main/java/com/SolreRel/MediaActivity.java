/*
 * Shows a media screen with counts of saved pictures (.jpeg) and videos (MP4), and links to a
 * function panel, a photo screen and a video screen. Counts are refreshed by message 1 on the
 * handler, posted 500 ms after initComponent and after each onNewIntent. A receiver for
 * MainActivity.ACTION_MEDIA_BACK shows a confirm dialog when the host sees the back key while this
 * screen is current. Destroying the screen ends the app's process.
 */
package com.SolreRel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RalroVio.LocalFile;
import com.RalroVio.Utility;

import java.util.List;

/**
 * class name："MediaActivity"<br>
 * class description：多媒体界面  <br>
 */
public class MediaActivity extends ActivityBase implements View.OnClickListener {
	private static final String MEDIA = "MEDIA_ACTIVITY";

	private ImageView menu;

	private AbsoluteLayout picture;
	private AbsoluteLayout video;

	private TextView pictureCount;
	private TextView videoCount;

	private RelativeLayout top;

	private OnBackReceiver receiver;
	private PopupWindow menuPopupWindow;

	/**
	 * Created with the activity, so messages run on the main thread and may update the text views.
	 */
	public Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			boolean flag = false;
			switch (msg.what) {
			case 1:
				List<String> fileList;

				// When CreateDirectory returns false the count shows "0" without listing files.
				flag = LocalFile.CreateDirectory(StreamData.ALBUM_PATH);

				if (!flag) {
					pictureCount.setText("0");
				} else {

					fileList = LocalFile.GetMatchExtFiles(
							StreamData.ALBUM_PATH, "jpeg");

					pictureCount.setText(fileList.size() + "");
				}

				// The video folder is checked the same way, with files matched on the "MP4"
				// extension.
				flag = LocalFile.CreateDirectory(Config.ReadyVideo);

				if (!flag) {
					videoCount.setText("0");
				} else {
					fileList = LocalFile.GetMatchExtFiles(Config.ReadyVideo,
							"MP4");

					videoCount.setText(fileList.size() + "");
				}
				break;
			}

			// Returning false lets Handler also call its own handleMessage; flag only holds the
			// directory results.
			return false;
		}
	});

	public void initComponent() {
		top = (RelativeLayout) findViewById(R.id.m_top);
		menu = (ImageView) findViewById(R.id.m_menu);
		picture = (AbsoluteLayout) findViewById(R.id.m_picture);
		video = (AbsoluteLayout) findViewById(R.id.m_video);

		pictureCount = (TextView) findViewById(R.id.m_picturecount);
		videoCount = (TextView) findViewById(R.id.m_videocount);

		menu.setOnClickListener(this);
		picture.setOnClickListener(this);
		video.setOnClickListener(this);

		// The delay gives the count a short wait after setup instead of running inline.
		Message msg = handler.obtainMessage();
		msg.what = 1;

		handler.sendMessageDelayed(msg, 500);
		
		// Registered here and unregistered in onDestroy, so initComponent is expected to run once
		// per instance.
		receiver = new OnBackReceiver();
		IntentFilter filter = new IntentFilter(MainActivity.ACTION_MEDIA_BACK);
		registerReceiver(receiver, filter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_menu:
			Intent intent = new Intent(MediaActivity.this,
					FunctionPanelActivity.class);
			// 不是开机进入功能面板
			intent.putExtra("IsStart", false);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;
		case R.id.m_picture:
			Intent pictureIntent = new Intent(MediaActivity.this,
					MediaPhotoActivity.class);
			startActivity(pictureIntent);

			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;
		case R.id.m_video:
			Intent videoIntent = new Intent(MediaActivity.this,
					MediaVideoActivity.class);
			startActivity(videoIntent);

			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		System.out.println("onNewIntent+media");

		// Recounts the files each time this screen receives a new intent, for example after
		// returning from the photo or video screen.
		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessageDelayed(msg, 500);
	}

	@Override
	public int GetViewLayout() {
		return R.layout.media_activity;
	}

	/**
	 * Shows the confirm dialog for every ACTION_MEDIA_BACK received, with menu passed as the view.
	 */
	class OnBackReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Utility.ShowConfirmDialog(MediaActivity.this, menu);
		}
		
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		// Ends the whole app process, including the host group and every other screen, right after
		// the receiver is removed.
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
	}
}
