/*
 * Robolectric tests of alarm handling in the live view and of the alarm list screen. Most tests
 * plant an alarm in PlayerCore.LastAlarmFrame with raise and let the live screen pick it up
 * through LiveViewTest.poll. They then check the saved AlarmRecord.xml, StreamData.myAlarmRecList,
 * the alarm button's image and whether the tone plays. Options saved with Option.Save before the
 * screen starts decide whether alarms are taken and whether the tone sounds. The last test fills
 * the saved file directly and drives the list's labels and its delete-one and delete-all popup.
 */
package com.SolreRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Player.Core.PlayerCore;
import com.Player.Source.TAlarmFrame;
import com.SolreRel.Device.AlarmRecord;
import com.SolreRel.Device.ReadRecord;
import com.SolreRel.Device.SaveRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	/**
	 * Latest MediaPlayer the app created in this test. JUnit makes a new instance for each test,
	 * so it starts null, and null means no tone player was made at all.
	 */
	private MediaPlayer sound;

	@Before
	public void setUp() {
		Host.setUp();
		// A fresh frame with no address, so no alarm is pending when the live screen starts.
		PlayerCore.LastAlarmFrame = new TAlarmFrame();
		// the phone can play the alarm tone
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		// Captures each player as the app creates it, so tests can ask whether the tone plays or
		// loops.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sound = player);
	}

	@After
	public void tearDown() {
		LiveViewTest.closeAll();
		// Cleared again so a frame left set by this test cannot be read by code still running
		// after it.
		PlayerCore.LastAlarmFrame = new TAlarmFrame();
	}

	/** The device at 127.0.0.1:34567 (Shop) reports an alarm of a type on a 0-based channel. */
	private static void raise(int channel, int type) {
		PlayerCore.LastAlarmFrame.Address = "127.0.0.1";
		PlayerCore.LastAlarmFrame.Port = 34567;
		// The channel is 0-based here, while saved records and lists show it 1-based: raise(1, 2)
		// is logged as channel 2.
		PlayerCore.LastAlarmFrame.Channel = channel;
		PlayerCore.LastAlarmFrame.nAlarmType = (short) type;
	}

	/**
	 * Resource id the view's background was created from, which tells which image the alarm button
	 * shows.
	 */
	private static int background(Activity a, int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * Saved before the live screen starts: receive decides whether alarms are logged at all, sound
	 * whether the tone plays.
	 */
	private static void options(boolean receive, boolean sound) {
		OptionInfo o = new OptionInfo();
		o.IsReceiveAlarm = receive;
		o.IsAlarm = sound;
		Option.Save(o, RuntimeEnvironment.getApplication());
	}

	@Test
	public void aNewAlarmIsLoggedOnceAndADifferentOneAgain() {
		RealTimeMonitingActivity live = LiveViewTest.playFromDeviceList(0, 0);
		raise(1, 2);
		// The second poll sees the same frame still set and must not log it again, so one record
		// results.
		LiveViewTest.poll(live);
		LiveViewTest.poll(live);

		ArrayList<AlarmRecord> saved = ReadRecord.readAlarmRecords(Host.DATA + "AlarmRecord.xml");
		assertEquals(1, saved.size());
		assertEquals("Shop", saved.get(0).getDeviceName());
		assertEquals(2, saved.get(0).getChannel());
		assertEquals(2, saved.get(0).getAlarmType());
		// An unseen alarm turns the button to its selected image; with no options saved, no tone
		// player is created.
		assertEquals(R.drawable.rt_bottom_alarm_select, background(live, R.id.rt_alarm));
		assertNull(sound);

		// Another channel and type counts as a new alarm. The newest record comes first, so index
		// 0 is now channel 3 saved as 4.
		raise(3, 3);
		LiveViewTest.poll(live);
		LiveViewTest.poll(live);
		saved = ReadRecord.readAlarmRecords(Host.DATA + "AlarmRecord.xml");
		assertEquals(2, saved.size());
		assertEquals(4, saved.get(0).getChannel());
		assertEquals(3, saved.get(0).getAlarmType());
	}

	@Test
	public void theAlarmSoundsWhenSetAndItsButtonShowsAndClearsIt() {
		options(true, true);
		RealTimeMonitingActivity live = LiveViewTest.playFromDeviceList(0, 0);
		raise(0, 5);
		LiveViewTest.poll(live);
		// One poll both logs the alarm and starts the tone.
		assertEquals(1, StreamData.myAlarmRecList.size());
		assertTrue(sound.isPlaying());

		// Tapping the button stops the tone and shows the alarm in a dialog: device name, the
		// channel as CH01 (0 plus one, two digits) and the hide text. It also clears the frame's
		// address and returns the button to its normal image.
		live.findViewById(R.id.rt_alarm).performClick();
		assertFalse(sound.isPlaying());
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(shown).getMessage().toString();
		assertTrue(message, message.contains("Shop") && message.contains("CH01")
				&& message.contains(live.getString(R.string.alarm_hideAlarm)));
		assertNull(PlayerCore.LastAlarmFrame.Address);
		assertEquals(R.drawable.rt_bottom_alarm_normal, background(live, R.id.rt_alarm));

		// With nothing pending, a second tap only toasts no_alarm.
		live.findViewById(R.id.rt_alarm).performClick();
		assertEquals(live.getString(R.string.no_alarm), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDifferentAlarmIsLoggedWhileTheRingLoops() {
		// Sound on with AlarmType 2, for which the tone is expected to loop.
		OptionInfo o = new OptionInfo();
		o.IsAlarm = true;
		o.AlarmType = 2;
		Option.Save(o, RuntimeEnvironment.getApplication());
		RealTimeMonitingActivity live = LiveViewTest.playFromDeviceList(0, 0);
		raise(0, 5);
		LiveViewTest.poll(live);
		assertTrue(sound.isLooping() && sound.isPlaying());

		// A different alarm while the ring loops is still logged at the head of the list, channel
		// 1 shown as 2.
		raise(1, 2);
		LiveViewTest.poll(live);
		assertEquals(2, StreamData.myAlarmRecList.size());
		assertEquals(2, StreamData.myAlarmRecList.get(0).getChannel());
	}

	@Test
	public void noAlarmIsLoggedWhenReceivingIsOff() {
		// Receiving off wins over sound on: nothing is logged and the button keeps its normal
		// image.
		options(false, true);
		RealTimeMonitingActivity live = LiveViewTest.playFromDeviceList(0, 0);
		raise(0, 2);
		LiveViewTest.poll(live);
		assertEquals(0, StreamData.myAlarmRecList.size());
		assertEquals(R.drawable.rt_bottom_alarm_normal, background(live, R.id.rt_alarm));
	}

	/**
	 * Calls the long-click listener directly, with no row view and the position as id, then
	 * returns the popup it opened.
	 */
	private static PopupWindow longPress(ListView list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void theAlarmListNamesTheTypesAndDeletesOneOrAll() {
		// Three records, newest first. Their types 2, 3 and 20 are expected to be labelled motion
		// detect, video loss and I/O alarm in that order.
		ArrayList<AlarmRecord> alarms = new ArrayList<AlarmRecord>();
		alarms.add(new AlarmRecord("Shop", 2, (short) 2, "2024-05-01 10:00:00"));
		alarms.add(new AlarmRecord("Shop", 1, (short) 3, "2024-05-01 09:00:00"));
		alarms.add(new AlarmRecord("Home", 1, (short) 20, "2024-05-01 08:00:00"));
		SaveRecord.saveAlarmRecordXml(Host.DATA + "AlarmRecord.xml", alarms);
		MainActivity main = Host.launch().get();
		// The alarm message tab opens the list as the current screen of MainActivity's local
		// activity manager.
		main.findViewById(R.id.all_bottom_alarmMessage).performClick();
		Activity screen = main.getLocalActivityManager().getCurrentActivity();
		ListView list = (ListView) screen.findViewById(R.id.am_listview);
		ListAdapter rows = list.getAdapter();
		String[] types = { "alarm_motion_detect", "alarm_video_loss", "alarm_ioalarm" };
		assertEquals(3, rows.getCount());
		for (int i = 0; i < 3; i++) {
			String row = ((TextView) rows.getView(i, null, list).findViewById(R.id.am_message)).getText().toString();
			// Labels are looked up by name. Each row must contain its type's label and the
			// record's time.
			int type = screen.getResources().getIdentifier(types[i], "string", screen.getPackageName());
			assertTrue(row, row.contains(screen.getString(type)) && row.contains(alarms.get(i).getAlarmTime()));
		}

		// A long press on row 1 checks delete-one by default. Sure removes only that row, so
		// Home's type 20 record moves to index 1 and the file keeps two records.
		PopupWindow pop = longPress(list, 1);
		View menu = pop.getContentView();
		assertTrue(((CheckBox) menu.findViewById(R.id.ad_deleteOne)).isChecked());
		menu.findViewById(R.id.al_sure).performClick();
		assertEquals(2, rows.getCount());
		assertEquals(20, StreamData.myAlarmRecList.get(1).getAlarmType());
		assertEquals(2, ReadRecord.readAlarmRecords(Host.DATA + "AlarmRecord.xml").size());
		assertFalse(pop.isShowing());

		menu = longPress(list, 0).getContentView();
		// Choosing delete-all unchecks delete-one. Sure then empties both the list and the saved
		// file.
		menu.findViewById(R.id.ad_deleteAll).performClick();
		assertFalse(((CheckBox) menu.findViewById(R.id.ad_deleteOne)).isChecked());
		menu.findViewById(R.id.al_sure).performClick();
		assertEquals(0, rows.getCount());
		assertEquals(0, ReadRecord.readAlarmRecords(Host.DATA + "AlarmRecord.xml").size());
	}
}
