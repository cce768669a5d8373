/*
 * Hosts one child screen at a time inside a container, using the local activity manager of an
 * activity group, above a bottom bar of image tabs. Tab clicks, new intents carrying a "where"
 * extra, and ACTION_ADD_ACTIVITY broadcasts all go through LoadActivity. LoadActivity swaps the
 * container's view, records currentId, shows or hides the bar and highlights a tab. The back key
 * is turned into a back broadcast picked from currentId, which the current child's own receiver
 * handles. currentId and videoPosition are the state shared between these paths.
 */
package com.SolreRel;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * class name："MainActivity"<br>
 * class description：功能面板  <br>
 */
public class MainActivity extends ActivityGroup implements View.OnClickListener {

	public static final String ACTION_ADD_ACTIVITY = "action_add_activity";
	public static final String ACTION_DEVICE_LIST_BACK = "action_device_list_back";
	public static final String ACTION_PLAYBACK_BACK = "action_playback_back";
	public static final String ACTION_MEDIA_BACK = "action_media_back";
	public static final String ACTION_HELP_BACK = "action_help_back";
	/**
	 * Key of the screen now in the container, which is always a class name. LoadActivity sets it
	 * and getAction reads it to choose the back broadcast.
	 */
	private String currentId = null;

	private ImageView deviceList;
	private ImageView alarmMessage;
	private ImageView myFavorite;
	private ImageView setting;
	private ImageView live;
	private ImageView playback;
	private ImageView media;
	private ImageView help;

	private RelativeLayout container;
	private LinearLayout all_bottom;

	private MyReceiver receiver;
	/**
	 * List position passed to the device list as the "position" extra; -1 means no position.
	 */
	private int videoPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		// Must run before the first LoadActivity, which uses container, all_bottom and the
		// deviceList tab.
		initComponent();

		Intent intent = new Intent(MainActivity.this, DeviceListActivity.class);
		intent.putExtra("position", videoPosition);

		LoadActivity(intent, DeviceListActivity.class.getName(), deviceList,
				true);

		receiver = new MyReceiver();
		// RegisterReceiver puts its own new instance in the receiver field, and that is the
		// instance onDestroy unregisters.
		RegisterReceiver();
	}

	public void initComponent() {
		all_bottom = (LinearLayout) findViewById(R.id.all_bottom);
		container = (RelativeLayout) findViewById(R.id.rlContainer);

		deviceList = (ImageView) findViewById(R.id.all_bottom_deviceList);
		alarmMessage = (ImageView) findViewById(R.id.all_bottom_alarmMessage);
		myFavorite = (ImageView) findViewById(R.id.all_bottom_favorite);
		setting = (ImageView) findViewById(R.id.all_bottom_setting);
		live = (ImageView) findViewById(R.id.all_bottom_live);
		playback = (ImageView) findViewById(R.id.all_bottom_playback);
		media = (ImageView) findViewById(R.id.all_bottom_media);
		help = (ImageView) findViewById(R.id.all_bottom_help);

		deviceList.setOnClickListener(this);
		alarmMessage.setOnClickListener(this);
		myFavorite.setOnClickListener(this);
		setting.setOnClickListener(this);
		live.setOnClickListener(this);
		playback.setOnClickListener(this);
		media.setOnClickListener(this);
		help.setOnClickListener(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		try {
			// A missing extras bundle or "where" key throws, and the catch below prints it and
			// leaves the current screen in place. An unrecognised "where" value only resets
			// videoPosition to -1.
			String where = intent.getExtras().getString("where");

			// Keeps the position sent by the caller (default -1), so the list can reopen at that
			// entry.
			if (where.equals("goDevice")) {
				videoPosition = intent.getExtras().getInt("position", -1);

				Intent i_devicelist = new Intent(MainActivity.this,
						DeviceListActivity.class);
				i_devicelist.putExtra("position", videoPosition);
				// the list already runs in the container: it takes the slot in onNewIntent
				i_devicelist.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

				LoadActivity(i_devicelist, DeviceListActivity.class.getName(),
						deviceList, true);
			} else if (where.equals("toDevice")) {

				// Opens the list with no position, unlike "goDevice".
				videoPosition = -1;
				Intent i_devicelist = new Intent(MainActivity.this,
						DeviceListActivity.class);
				i_devicelist.putExtra("position", videoPosition);

				LoadActivity(i_devicelist, DeviceListActivity.class.getName(),
						deviceList, true);
			} else if (where.equals("toPlayback")) {
				Intent i_playback = new Intent(MainActivity.this,
						PlaybackActivity.class);
				LoadActivity(i_playback, PlaybackActivity.class.getName(),
						playback, true);
			} else if (where.equals("toHelp")) {
				Intent intent_help = new Intent(MainActivity.this,
						HelpActivity.class);
				LoadActivity(intent_help, HelpActivity.class.getName(), help,
						true);
			} else if (where.equals("toMedia")) {
				Intent intent_media = new Intent(MainActivity.this,
						MediaActivity.class);
				LoadActivity(intent_media, MediaActivity.class.getName(),
						media, true);
			} else
				videoPosition = -1;

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Both stay null for the live tab and unknown ids, so the load after the switch is skipped
		// for them.
		Class<?> toclass = null;
		ImageView tab = null;

		switch (v.getId()) {
		case R.id.all_bottom_deviceList:
			toclass = DeviceListActivity.class;
			tab = deviceList;
			break;
		case R.id.all_bottom_alarmMessage:
			toclass = AlarmMessageActivity.class;
			tab = alarmMessage;
			break;
		case R.id.all_bottom_favorite:
			toclass = MyFavoriteActivity.class;
			tab = myFavorite;
			break;
		case R.id.all_bottom_setting:
			toclass = SettingActivity.class;
			tab = setting;
			break;
		case R.id.all_bottom_live:
			// live view runs as its own activity, not inside the container
			StreamData.tempRecord = null;
			Intent intent = new Intent(MainActivity.this,
					RealTimeMonitingActivity.class);
			intent.putExtra("currentselect", -1);
			startActivity(intent);

			break;
		case R.id.all_bottom_playback:
			toclass = PlaybackActivity.class;
			tab = playback;
			break;
		case R.id.all_bottom_media:
			toclass = MediaActivity.class;
			tab = media;
			break;
		case R.id.all_bottom_help:
			toclass = HelpActivity.class;
			tab = help;
			break;
		default:
			break;
		}// switch

		// All container tabs load under their class name, which is the id getAction later compares
		// against.
		if (toclass != null) {
			Intent intent = new Intent(MainActivity.this, toclass);
			LoadActivity(intent, toclass.getName(), tab, true);
		}
	}

	/**
	 * The id is the key the local activity manager keeps the child under, so loading the same id
	 * again reaches the same child record. tab may be null only when isShowTab is false.
	 */
	public void LoadActivity(Intent intent, String id, ImageView tab,
			boolean isShowTab) {
		// Keeps exactly one child's window in the container.
		container.removeAllViews();
		Window window = getLocalActivityManager().startActivity(id, intent);
		// the screen fills the container (added bare, it would only wrap its content)
		container.addView(window.getDecorView(), RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// Set before the bar and tab are updated, so back-key routing follows the screen just
		// shown.
		currentId = id;
		System.out
				.println(id
						+ "eeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");

		// The bar is hidden only for this exact id string; every other id shows it.
		if (id.equals("com.IMSeye.RealTimeMonitingActivity")) {
			System.out.println("eeeeeeeeeeee");

			all_bottom.setVisibility(View.GONE);
		} else {
			all_bottom.setVisibility(View.VISIBLE);

		}

		// The receiver passes a null tab with false here, since SelectTab reads the tab's id.
		if (isShowTab) {
			SelectTab(tab);
		}
	}

	/**
	 * <br>
	 * Function：选中加载图标<br>
	 * 
	 */
	private void SelectTab(ImageView tab) {
		// 清空除所有图标加载
		ResetAll();
		Drawable bkg = null;

		// The first four tabs share one selected drawable. An id not listed leaves bkg null, which
		// clears that view's background.
		switch (tab.getId()) {
		case R.id.all_bottom_deviceList:
			bkg = getResources().getDrawable(
					R.drawable.function_devicelist_select);
			break;
		case R.id.all_bottom_alarmMessage:
			bkg = getResources().getDrawable(
					R.drawable.function_devicelist_select);
			break;
		case R.id.all_bottom_favorite:
			bkg = getResources().getDrawable(
					R.drawable.function_devicelist_select);
			break;
		case R.id.all_bottom_setting:
			bkg = getResources().getDrawable(
					R.drawable.function_devicelist_select);
			break;
		case R.id.all_bottom_live:
			bkg = getResources().getDrawable(R.drawable.all_live_select);
			break;
		case R.id.all_bottom_playback:
			bkg = getResources().getDrawable(R.drawable.all_playback_select);
			break;
		case R.id.all_bottom_media:
			bkg = getResources().getDrawable(R.drawable.all_media_select);
			break;
		case R.id.all_bottom_help:
			bkg = getResources().getDrawable(R.drawable.all_help_select);
			break;
		default:
			break;
		}

		tab.setBackgroundDrawable(bkg);
	}

	/**
	 * 
	 * <br>
	 * Function：恢复所有图标<br>
	 * 
	 */
	private void ResetAll() {
		// Gives every tab its normal drawable, so after SelectTab only one tab looks selected.
		ResetImageView(deviceList, R.drawable.function_devicelist_normal);
		ResetImageView(alarmMessage, R.drawable.function_devicelist_normal);
		ResetImageView(myFavorite, R.drawable.function_devicelist_normal);
		ResetImageView(setting, R.drawable.function_devicelist_normal);
		ResetImageView(live, R.drawable.all_live_normal);
		ResetImageView(playback, R.drawable.all_playback_normal);
		ResetImageView(media, R.drawable.all_media_normal);
		ResetImageView(help, R.drawable.all_help_normal);
	}

	/**
	 * 
	 * <br>
	 * Function：调整图标值<br>
	 * 
	 * 
	 */
	private void ResetImageView(ImageView view, int normalId) {
		view.setBackgroundDrawable(getResources().getDrawable(normalId));
	}

	private void RegisterReceiver() {
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter(ACTION_ADD_ACTIVITY);
		// only this app's screens may ask for a screen by its class name
		registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
	}

	/**
	 * Loads the screen named by the "class" extra, a fully qualified class name, using that name
	 * as its container id and leaving the tab highlight unchanged.
	 */
	class MyReceiver extends BroadcastReceiver { 
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			System.out.println("收到广播：" + action);

			if (action.equals(ACTION_ADD_ACTIVITY)) {
				String classname = intent.getStringExtra("class");

				Class<?> clazz = null;
				try {
					clazz = Class.forName(classname);

				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}

				// The broadcast intent itself is retargeted, so any extras the sender added reach
				// the new screen.
				intent.setClass(MainActivity.this, clazz);
				LoadActivity(intent, classname, null, false);
			}
		}
	}

	/**
	 * A cancelled result from a started activity closes this whole group.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_CANCELED)
			finish();
	};

	// A screen in the container that finishes itself (settings, alarms, favourites leaving by their
	// bottom buttons) leaves the main window open; by default its finish would end the app.
	@Override
	public void finishFromChild(Activity child) {
	}

	/**
	 * Only a back-key press (ACTION_DOWN) with a mapped action is consumed. Key-up and all other
	 * keys go to the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		boolean flag = false;

		// a screen with no back action of its own (alarms, favourites, settings) takes the key as usual
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN && getAction() != null) {
			// The broadcast carries only the action. For example, with the media screen current it
			// sends ACTION_MEDIA_BACK, and that screen's receiver shows its confirm dialog.
			Intent intent = new Intent(getAction());
			sendBroadcast(intent);
			System.out.println("广播：" + getAction());

			flag = true;
		} else {
			flag = super.dispatchKeyEvent(event);
		}

		return flag;
	}

	/**
	 * Maps currentId to a back action by comparing class names. For example, currentId equal to
	 * PlaybackActivity's name gives ACTION_PLAYBACK_BACK, and any other screen gives null.
	 */
	public String getAction() {
		String action = null;

		action = currentId.equals(DeviceListActivity.class.getName()) ? ACTION_DEVICE_LIST_BACK
				: currentId.equals(PlaybackActivity.class.getName()) ? ACTION_PLAYBACK_BACK
						: currentId.equals(MediaActivity.class.getName()) ? ACTION_MEDIA_BACK
								: currentId.equals(
										HelpActivity.class.getName()) ? ACTION_HELP_BACK : null;
		return action;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the instance registered in RegisterReceiver.
		unregisterReceiver(receiver);
	}
}
