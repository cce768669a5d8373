/*
 * Drives the live view, RealTimeMonitingActivity, under Robolectric, starting from the main
 * screen's device list, and checks slots, player states, controls, snapshots, recordings, the
 * saved slot list and the log. playFromDeviceList saves two devices through LaunchTest and
 * launches MainActivity; choose then taps a channel, builds the started live view with open,
 * advances the looper and runs poll. open records each controller in the shared opened list, which
 * tearDown empties after destroying each one. Because the status thread is held off, a state
 * change is seen only after poll; in these tests 1 follows a play, 2 a stop or failure, and 0 an
 * untouched slot.
 */
package com.SolreRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.SolreRel.Device.ReadRecord;
import com.SolreRel.Device.Record;
import com.SolreRel.Device.SaveRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {
	/**
	 * Every live view built by open, so tearDown can shut each one down; it is static because the
	 * helpers that fill it are static.
	 */
	private static final List<ActivityController<RealTimeMonitingActivity>> opened =
			new ArrayList<ActivityController<RealTimeMonitingActivity>>();
	/**
	 * The main screen's controller from the last playFromDeviceList, kept so a test can hand the
	 * live view's next intent back to it through newIntent.
	 */
	private static ActivityController<MainActivity> main;

	@Before
	public void setUp() {
		Host.setUp();
	}

	@After
	public void tearDown() {
		closeAll();
	}

	/** Destroys the live views a test opened, which ends their status threads. */
	static void closeAll() {
		for (ActivityController<RealTimeMonitingActivity> c : opened) {
			// Pause, stop and destroy run in lifecycle order. Clearing the list afterwards keeps
			// one test's controllers out of the next test's teardown.
			c.pause().stop().destroy();
		}
		opened.clear();
	}

	/**
	 * Starts the live view that the screen asked for. Its status thread is held off
	 * (IsinPlayerView) so that poll() alone reports the players' states, in step with the looper.
	 */
	static RealTimeMonitingActivity open(Activity from) {
		// The live view is built from the intent the calling screen started, after checking its
		// target, so that the intent's extras reach onCreate.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(RealTimeMonitingActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<RealTimeMonitingActivity> c =
				Robolectric.buildActivity(RealTimeMonitingActivity.class, next).setup();
		RealTimeMonitingActivity.IsinPlayerView = false;
		opened.add(c);
		return c.get();
	}

	/** One round of the status thread (GetPlayerStateThread): each slot's state to the handler. */
	static void poll(RealTimeMonitingActivity live) {
		for (int i = 0; i < 4; i++) {
			// Each message carries the slot's state as its what code and the slot index as arg1,
			// the same shape the login-failure test posts with -3.
			live.myhandler.sendMessage(live.myhandler.obtainMessage(live.GetPlayerState(i), i, 0));
		}
		// Host.idle is called so the four messages are handled before the caller asserts.
		Host.idle(0);
	}

	/** Taps a device's channel in the device list shown in the main screen. */
	static RealTimeMonitingActivity choose(MainActivity main, int device, int channel) {
		// The device list is whatever the LocalActivityManager currently shows, so the main screen
		// must be on that tab.
		Activity list = main.getLocalActivityManager().getCurrentActivity();
		ExpandableListView dl = (ExpandableListView) list.findViewById(R.id.dl_expandable);
		// The group must be expanded before its child has a flat position;
		// getPackedPositionForChild and then getFlatListPosition turn (device, channel) into the
		// row index that performItemClick takes.
		dl.expandGroup(device);
		dl.performItemClick(null, dl.getFlatListPosition(
				ExpandableListView.getPackedPositionForChild(device, channel)), 0);
		RealTimeMonitingActivity live = open(list);
		// Looper time is advanced before poll so that the play begun by the tap is reported.
		Host.idle(1000);
		poll(live);
		return live;
	}

	/** Launches the app with two devices and plays a channel chosen in the device list. */
	static RealTimeMonitingActivity playFromDeviceList(int device, int channel) {
		// The saved devices give Shop at index 0 and Home at index 1, the names the tests below
		// expect.
		LaunchTest.saveDevices();
		main = Host.launch();
		return choose(main.get(), device, channel);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void tap(View v) {
		// A down and an up at the same time and place make a tap, not a long press; two calls in a
		// row act as the double taps used below.
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	static File[] files(String dir) {
		File[] f = new File(dir).listFiles();
		// listFiles gives null when the folder does not exist; mapping that to an empty array lets
		// the counts read 0.
		return f == null ? new File[0] : f;
	}

	@Test
	public void aChannelChosenInTheDeviceListPlaysInTheSlotWithItsName() {
		RealTimeMonitingActivity live = playFromDeviceList(0, 2);

		assertEquals(1, live.GetPlayerState(0));
		assertEquals("2", live.CurrentRecord[0].getCurrentC());
		assertEquals("Shop", text(live, R.id.rt_title));
		assertEquals(live.getString(R.string.play), text(live, R.id.fourStatus));
		// Both rates must be nonzero, for example "25fps  512kbp/s" with two spaces between them;
		// the message prints the actual text on failure.
		assertTrue(text(live, R.id.fourStream), text(live, R.id.fourStream).matches("[1-9]\\d*fps  [1-9]\\d*kbp/s"));
		ImageView video = (ImageView) live.findViewById(R.id.imageview);
		assertNotNull(video.getDrawable());
		assertEquals(View.VISIBLE, video.getVisibility());
		// the frames are drawn above the slot's backdrop, which shows while it plays
		ViewGroup slot = (ViewGroup) video.getParent();
		View backdrop = live.findViewById(R.id.rt_video_iv1);
		assertEquals(View.VISIBLE, backdrop.getVisibility());
		assertTrue(slot.indexOfChild(backdrop) >= 0 && slot.indexOfChild(backdrop) < slot.indexOfChild(video));
		assertEquals(View.GONE, live.findViewById(R.id.rt_video_row1).getVisibility());
		assertEquals(View.VISIBLE, live.findViewById(R.id.rt_stop).getVisibility());
		// Slot 1 was never chosen, so its state stays 0.
		assertEquals(0, live.GetPlayerState(1));
	}

	@Test
	public void stopEndsThePlayAndPlayStartsItAgain() {
		RealTimeMonitingActivity live = playFromDeviceList(0, 0);

		// Stop followed by a poll gives state 2 and zero rates, shows the play control and clears
		// the image's drawable.
		live.findViewById(R.id.rt_stop).performClick();
		poll(live);
		assertEquals(2, live.GetPlayerState(0));
		assertEquals(live.getString(R.string.stop), text(live, R.id.fourStatus));
		assertEquals("0fps  0kbp/s", text(live, R.id.fourStream));
		assertEquals(View.VISIBLE, live.findViewById(R.id.rt_playing).getVisibility());
		assertNull(((ImageView) live.findViewById(R.id.imageview)).getDrawable());

		live.findViewById(R.id.rt_playing).performClick();
		// Looper time lets the restarted play begin before the next poll reads state 1.
		Host.idle(400);
		poll(live);
		assertEquals(1, live.GetPlayerState(0));
		assertEquals(View.VISIBLE, live.findViewById(R.id.rt_stop).getVisibility());
	}

	@Test
	public void aSnapshotIsWrittenOnlyWhileASlotPlays() {
		RealTimeMonitingActivity live = playFromDeviceList(0, 0);
		live.findViewById(R.id.rt_more).performClick();
		assertEquals(View.VISIBLE, live.findViewById(R.id.rt_bottom_picture).getVisibility());

		// imageview1 selects slot 1, which is idle, so the picture button writes nothing to the
		// album.
		tap(live.findViewById(R.id.imageview1));
		live.findViewById(R.id.rt_picture).performClick();
		Host.idle(500);
		assertEquals(0, files(StreamData.ALBUM_PATH).length);

		// imageview is slot 0, which plays, so exactly one non-empty file ending in _CH01.jpeg
		// appears.
		tap(live.findViewById(R.id.imageview));
		live.findViewById(R.id.rt_picture).performClick();
		Host.idle(500);
		File[] shots = files(StreamData.ALBUM_PATH);
		assertEquals(1, shots.length);
		assertTrue(shots[0].getName().endsWith("_CH01.jpeg") && shots[0].length() > 0);
	}

	@Test
	public void recordingStartsAndStopsLeavingAVideoFile() {
		RealTimeMonitingActivity live = playFromDeviceList(1, 0);
		live.findViewById(R.id.rt_more).performClick();
		View record = live.findViewById(R.id.rt_video);

		record.performClick();
		// Starting a recording turns on GetIsSnapVideo for player core 0 and shows the recWord1
		// label; the second click hides it and reports the folder in a toast.
		assertTrue(live.mPlayerCore[0].GetIsSnapVideo());
		assertEquals(View.VISIBLE, live.findViewById(R.id.recWord1).getVisibility());
		Host.idle(1000);
		record.performClick();
		assertEquals(View.GONE, live.findViewById(R.id.recWord1).getVisibility());
		assertEquals("Recording saved to " + Config.ReadyVideo, ShadowToast.getTextOfLatestToast());
		Host.idle(1000);

		File[] videos = files(Config.ReadyVideo);
		assertEquals(1, videos.length);
		assertTrue(videos[0].length() > 0);
		// A size equal to the one taken a second earlier shows that nothing is written to the file
		// after the stop.
		long size = videos[0].length();
		Host.idle(1000);
		assertEquals(size, videos[0].length());
	}

	@Test
	public void stopOnASlotEndsOnlyThatSlotsRecording() {
		RealTimeMonitingActivity live = playFromDeviceList(0, 0);
		// Two taps on idle slot 2 first select it and then ask the main screen for the device
		// list; handing that intent to main lets choose play device 1 in slot 2.
		tap(live.findViewById(R.id.imageview2));
		tap(live.findViewById(R.id.imageview2));
		main.newIntent(shadowOf(live).getNextStartedActivity());
		live = choose(main.get(), 1, 0);
		live.findViewById(R.id.rt_more).performClick();
		// Recording starts on slot 0 and then on slot 2, each selected by a tap. The second
		// rt_more press closes the panel, so rt_stop acts on the selected slot 2.
		tap(live.findViewById(R.id.imageview));
		live.findViewById(R.id.rt_video).performClick();
		tap(live.findViewById(R.id.imageview2));
		live.findViewById(R.id.rt_video).performClick();
		live.findViewById(R.id.rt_more).performClick();
		live.findViewById(R.id.rt_stop).performClick();

		// Only slot 2's recording ended: core 0 still records with recWord1 shown, while core 2
		// and recWord3 are off.
		assertTrue(live.mPlayerCore[0].GetIsSnapVideo());
		assertEquals(View.VISIBLE, live.findViewById(R.id.recWord1).getVisibility());
		assertFalse(live.mPlayerCore[2].GetIsSnapVideo());
		assertEquals(View.GONE, live.findViewById(R.id.recWord3).getVisibility());
		// the menu ends the other recordings, each hiding its own label
		live.findViewById(R.id.rt_menu).performClick();
		assertEquals(View.GONE, live.findViewById(R.id.recWord1).getVisibility());
	}

	@Test
	public void aDoubleTapShowsOneSlotAndAnotherShowsAllFour() {
		RealTimeMonitingActivity live = playFromDeviceList(0, 0);
		View slot = live.findViewById(R.id.imageview);

		// Two taps on slot 0 show only its frame and hide the other frames and the second row
		// group; two more taps bring all four back.
		tap(slot);
		tap(slot);
		assertEquals(View.GONE, live.findViewById(R.id.LinearLayout_Image1).getVisibility());
		assertEquals(View.GONE, live.findViewById(R.id.LinearLayout_Group1).getVisibility());
		assertEquals(View.VISIBLE, live.findViewById(R.id.LinearLayout_Image0).getVisibility());

		tap(slot);
		tap(slot);
		for (int id : new int[] { R.id.LinearLayout_Image1, R.id.LinearLayout_Image2,
				R.id.LinearLayout_Image3, R.id.LinearLayout_Group1 }) {
			assertEquals(View.VISIBLE, live.findViewById(id).getVisibility());
		}
	}

	@Test
	public void aTappedSlotIsSelectedAndTappedIdleTakesADeviceFromTheList() {
		RealTimeMonitingActivity live = playFromDeviceList(0, 0);

		// One tap on idle slot 2 selects it: the title empties, and the selection background moves
		// from slot 0's frame to slot 2's.
		tap(live.findViewById(R.id.imageview2));
		assertEquals("", text(live, R.id.rt_title));
		assertNull(live.findViewById(R.id.LinearLayout_Image0).getBackground());
		assertNotNull(live.findViewById(R.id.LinearLayout_Image2).getBackground());

		// A second tap on the selected idle slot finishes the live view and asks for
		// where=goDevice. Choosing device 1 then fills slot 2 while slot 0 keeps playing.
		tap(live.findViewById(R.id.imageview2));
		Intent back = shadowOf(live).getNextStartedActivity();
		assertEquals("goDevice", back.getStringExtra("where"));
		assertTrue(live.isFinishing());
		main.newIntent(back);
		RealTimeMonitingActivity next = choose(main.get(), 1, 0);
		assertEquals("Home", next.CurrentRecord[2].getSn());
		assertEquals(1, next.GetPlayerState(2));
		assertEquals("Home", text(next, R.id.rt_title));
		assertEquals(1, next.GetPlayerState(0));
	}

	@Test
	public void soundTurnsOnAndOffWhileTheSlotPlays() {
		RealTimeMonitingActivity live = playFromDeviceList(0, 0);
		View voice = live.findViewById(R.id.rt_voice);
		// Each click toggles the button between the open and close drawables while the selected
		// slot plays; with idle slot 1 selected, a click leaves it closed.
		voice.performClick();
		assertEquals(R.drawable.rt_bottom_voice_open, shadowOf(voice.getBackground()).getCreatedFromResId());
		voice.performClick();
		assertEquals(R.drawable.rt_bottom_voice_close, shadowOf(voice.getBackground()).getCreatedFromResId());

		tap(live.findViewById(R.id.imageview1));
		voice.performClick();
		assertEquals(R.drawable.rt_bottom_voice_close, shadowOf(voice.getBackground()).getCreatedFromResId());
	}

	@Test
	public void morePanelAndCloseCleanTheSlot() {
		RealTimeMonitingActivity live = playFromDeviceList(0, 0);
		// rt_controlpanel toggles rt_control between INVISIBLE and VISIBLE.
		live.findViewById(R.id.rt_controlpanel).performClick();
		assertEquals(View.INVISIBLE, live.findViewById(R.id.rt_control).getVisibility());
		live.findViewById(R.id.rt_controlpanel).performClick();
		assertEquals(View.VISIBLE, live.findViewById(R.id.rt_control).getVisibility());

		live.findViewById(R.id.rt_more).performClick();
		assertEquals(View.GONE, live.findViewById(R.id.rt_bottom_playstop).getVisibility());
		// rt_close_clear stops slot 0 and blanks its record, so the play button has no address to
		// use and the state stays 2.
		live.findViewById(R.id.rt_close_clear).performClick();
		poll(live);
		assertEquals(2, live.GetPlayerState(0));
		assertEquals("", text(live, R.id.rt_title));
		assertEquals("", live.CurrentRecord[0].getAd());
		live.findViewById(R.id.rt_more).performClick();
		assertEquals(View.VISIBLE, live.findViewById(R.id.rt_bottom_playstop).getVisibility());
		live.findViewById(R.id.rt_playing).performClick();
		Host.idle(400);
		assertEquals(2, live.GetPlayerState(0));
	}

	@Test
	public void backSavesTheSlotsAndANewStartPlaysThemAgain() {
		RealTimeMonitingActivity live = playFromDeviceList(0, 3);

		// Back finishes the live view and writes Playbacks.xml with one record for each of the
		// four slots, the empty ones as blank records.
		live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(live.isFinishing());
		ArrayList<Record> saved = ReadRecord.readHistoryRecord(Host.DATA + "Playbacks.xml");
		assertEquals(4, saved.size());
		assertEquals("Shop", saved.get(0).getSn());
		assertEquals("3", saved.get(0).getCurrentC());
		assertEquals("", saved.get(1).getAd());

		// On a new launch the live tab's view reads those slots back: slot 0 plays Shop on channel
		// 3, and slot 1 stays at 0.
		Host.setUp(false);
		MainActivity main = Host.launch().get();
		main.findViewById(R.id.all_bottom_live).performClick();
		RealTimeMonitingActivity again = open(main);
		Host.idle(400);
		poll(again);
		assertEquals(1, again.GetPlayerState(0));
		assertEquals("Shop", text(again, R.id.rt_title));
		assertEquals("3", again.CurrentRecord[0].getCurrentC());
		assertEquals(0, again.GetPlayerState(1));
	}

	@Test
	public void aLoginFailureStopsTheSlot() {
		RealTimeMonitingActivity live = playFromDeviceList(0, 0);
		// A what code of -3 with arg1 0 reports a login failure for slot 0, and handling it stops
		// that slot.
		live.myhandler.sendMessage(live.myhandler.obtainMessage(-3, 0, 0));
		Host.idle(0);
		assertEquals(2, live.GetPlayerState(0));
	}

	@Test
	public void aDeviceHandedBackLogsInWithItsUserName() {
		RealTimeMonitingActivity live = playFromDeviceList(0, 0);
		StreamData.tempRecord = StreamData.myHistoryRecList.get(1);
		// Device 1 is handed back through tempRecord with RESULT_MangerDeviceList and RESULT_OK;
		// core 0's private mUser, read by reflection, must then be admin.
		live.onActivityResult(RealTimeMonitingActivity.RESULT_MangerDeviceList, Activity.RESULT_OK, null);
		assertEquals("admin", ReflectionHelpers.getField(live.mPlayerCore[0], "mUser"));
	}

	@Test
	public void withoutAutoPlayARestartPlaysTheDeviceInTheSelectedSlot() {
		OptionInfo manual = new OptionInfo();
		manual.IsAuto = false;
		Option.Save(manual, RuntimeEnvironment.getApplication());
		// With IsAuto saved as false, slot 2 selected and device 1 in tempRecord, stopping and
		// restarting the first live view plays Home in slot 2.
		RealTimeMonitingActivity live = playFromDeviceList(0, 0);
		tap(live.findViewById(R.id.imageview2));
		StreamData.tempRecord = StreamData.myHistoryRecList.get(1);
		opened.get(0).stop().restart();
		Host.idle(400);
		assertEquals("Home", live.CurrentRecord[2].getSn());
		assertEquals(1, live.GetPlayerState(2));
	}

	@Test
	public void noPasswordIsWrittenToTheLog() {
		ArrayList<Record> devices = new ArrayList<Record>();
		ArrayList<String> channels = new ArrayList<String>();
		channels.add("Gate");
		devices.add(new Record(0, "127.0.0.1", "34567", "Shop", "admin", "k9Secret", "1", "0", channels, 0));
		SaveRecord.saveRecordXml(Host.DATA + "History.xml", devices);
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// System.out is swapped for a buffer through the launch, play, back and relaunch, and the
		// finally block restores it so later output goes to the console.
		System.setOut(new PrintStream(log, true));
		try {
			RealTimeMonitingActivity live = choose(Host.launch().get(), 0, 0);
			live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			Host.setUp(false);
			MainActivity again = Host.launch().get();
			again.findViewById(R.id.all_bottom_live).performClick();
			open(again);
		} finally {
			System.setOut(out);
		}
		String printed = log.toString();
		// The log must still show the address, port and user, so the check cannot pass on an empty
		// log, while the password must appear nowhere in it.
		assertTrue(printed.contains("127.0.0.1::34567::admin") && printed.contains("用户：admin"));
		assertFalse(printed.contains("k9Secret"));
	}
}
