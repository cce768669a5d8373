/*
 * Drives MainActivity's playback tab under Robolectric as a user would. openPlayback launches the
 * app and takes the tab's hosted activity; the static helpers then pick channel, date and times
 * through the real dialogs, click search and poll until its progress dialog closes. Results are
 * read back from the list adapter's rows and from the count label. The helpers are static and take
 * the screen and its view ids as arguments, so VideoSearchTest drives its own screen with them.
 * Each test starts from Host.setUp, which runs before it.
 */
package com.SolreRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.SolreRel.Device.Record;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
	/**
	 * The host activity and its current tab. Only openPlayback sets them, and every test calls it
	 * first, either directly or through searchChannel2.
	 */
	private MainActivity main;
	/**
	 * Typed as Activity because it comes from the LocalActivityManager; the first test checks that
	 * it is a PlaybackActivity.
	 */
	private Activity pb;

	@Before
	public void setUp() {
		Host.setUp();
	}

	/** Starts the app and opens the playback tab, with the two saved devices or none. */
	private void openPlayback(boolean devices) {
		if (devices) {
			LaunchTest.saveDevices();
		}
		main = Host.launch().get();
		main.findViewById(R.id.all_bottom_playback).performClick();
		// Idles after the click so that whatever it posts has run before the tab's activity is
		// read.
		Host.idle(0);
		pb = main.getLocalActivityManager().getCurrentActivity();
	}

	/** A day relative to today: -1 yesterday, 1 tomorrow. */
	static Calendar day(int offset) {
		Calendar c = Calendar.getInstance();
		// add rolls over month and year ends, so an offset of 1 on a month's last day gives the
		// first of the next month.
		c.add(Calendar.DAY_OF_MONTH, offset);
		return c;
	}

	static String date(Calendar c) {
		// Calendar months run from 0, hence the + 1. Locale.US keeps the digits ASCII, so month 0
		// and day 5 give -01-05.
		return String.format(Locale.US, "%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH));
	}

	/** Picks the date as the user does, in the screen's date dialog. */
	static void pickDate(Activity a, int button, Calendar c) {
		a.findViewById(button).performClick();
		// The click must have opened a date picker as the newest dialog, or this cast fails.
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Unlike date(), the picker takes the 0-based month, so the Calendar fields pass straight
		// through.
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// Confirming with the positive button is what hands the date to the screen; updateDate
		// alone only moves the picker.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(0);
	}

	static void pickTime(Activity a, int button, int hour, int minute) {
		a.findViewById(button).performClick();
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(hour, minute);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(0);
	}

	/** Picks channel 2 and the day from 08:30 to 10:15. */
	static void pickRange(Activity a, int channel, int date, int start, int end, Calendar day) {
		((Spinner) a.findViewById(channel)).setSelection(1);
		// Idles so that anything the channel selection posts has run before the date dialog opens.
		Host.idle(0);
		pickDate(a, date, day);
		pickTime(a, start, 8, 30);
		// The end, 10:15, lies after the start, 08:30; the error test later reverses these two
		// times.
		pickTime(a, end, 10, 15);
	}

	/** Clicks search and waits until the search thread's result has closed the progress dialog. */
	static void search(Activity a, int button) throws InterruptedException {
		a.findViewById(button).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// Checked first so that the loop below waits on this search's own dialog, not on an older
		// dialog that is already closed.
		assertTrue(progress.isShowing());
		// Polls at most 400 times 50 ms, about 20 s, idling between sleeps. If the dialog still
		// shows after that, the next assertion fails.
		for (int i = 0; i < 400 && progress.isShowing(); i++) {
			Thread.sleep(50);
			Host.idle(0);
		}
		assertFalse(progress.isShowing());
	}

	/**
	 * Opens the tab with the two saved devices and searches channel 2 on the given day. recordType
	 * is a spinner position, 0 being the first entry. Returns the result list.
	 */
	private ListView searchChannel2(Calendar day, int recordType) throws InterruptedException {
		openPlayback(true);
		((Spinner) pb.findViewById(R.id.pb_select_recordtype)).setSelection(recordType);
		pickRange(pb, R.id.pb_select_channel, R.id.pb_date, R.id.pb_start_time, R.id.pb_end_time, day);
		search(pb, R.id.pb_search);
		return (ListView) pb.findViewById(R.id.lvResult);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * Returns the drawable resource id the row's clock image was built from, so a test can compare
	 * it with an R.drawable constant.
	 */
	static int icon(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.imgClock)).getDrawable()).getCreatedFromResId();
	}

	/** The three files of 08:30-10:15 on channel 2, one a clock hour, with their size. */
	static void assertThreeRecordings(Calendar day, ListView list) {
		ListAdapter adapter = list.getAdapter();
		assertEquals(3, adapter.getCount());
		// There are three rows because the range is split at each full hour. The first row, 08:30
		// to 09:00, is 1800 s at 64 KiB/s, which gives 115200 KiB, or 112.50 MB.
		String[] ranges = { " 08:30:00 - 09:00:00", " 09:00:00 - 10:00:00", " 10:00:00 - 10:15:00" };
		for (int i = 0; i < 3; i++) {
			View row = adapter.getView(i, null, list);
			assertEquals(date(day) + ranges[i], text(row, R.id.tvRange));
			// In a row, tvCount shows the channel, CH02, not a count.
			assertEquals("CH02", text(row, R.id.tvCount));
		}
		// 30 min at 64 KiB/s
		assertEquals("112.50MB", text(adapter.getView(0, null, list), R.id.tvSize));
	}

	@Test
	public void searchListsTheRecordingsOfTheRangeAndCountsThem() throws Exception {
		Calendar y = day(-1);
		ListView list = searchChannel2(y, 0);

		assertTrue(pb instanceof PlaybackActivity);
		// The screen's own tvCount holds the number of rows found.
		assertEquals("3", text(pb, R.id.tvCount));
		assertThreeRecordings(y, list);
		// Record type 0 gives the channel icon, unlike the alarm type in the next test.
		assertEquals(R.drawable.channel, icon(list.getAdapter().getView(0, null, list)));
	}

	@Test
	public void anAlarmRecordTypeIsSearchedAndShownWithTheAlarmIcon() throws Exception {
		// "Motion" is the fourth entry: code 3 + 3 = 6, an alarm recording
		ListView list = searchChannel2(day(-1), 3);

		assertEquals(R.drawable.alarm_icon, icon(list.getAdapter().getView(0, null, list)));
	}

	@Test
	public void theTabShownAgainListsADeviceAddedMeanwhile() {
		openPlayback(true);
		// Added at index 0 of the shared device list after the tab was created, so the device can
		// only appear if the tab refreshes when shown again.
		StreamData.myHistoryRecList.add(0, new Record(2, "cam.garage.lan", "8000", "Garage", "admin", "", "8",
				"0", new ArrayList<String>(), 0));
		main.findViewById(R.id.all_bottom_deviceList).performClick();
		main.findViewById(R.id.all_bottom_playback).performClick();

		// The same activity instance is shown again, not a new one, yet its device spinner now
		// lists the two saved devices plus the added one.
		assertSame(pb, main.getLocalActivityManager().getCurrentActivity());
		assertEquals(3, ((Spinner) pb.findViewById(R.id.pb_select_device)).getCount());
	}

	@Test
	public void anEndBeforeTheStartGivesTheErrorAndNoSearch() throws Exception {
		ListView list = searchChannel2(day(-1), 0);
		// A search has already filled the list. The times are now reversed: start 10:15, end
		// 08:30.
		pickTime(pb, R.id.pb_start_time, 10, 15);
		pickTime(pb, R.id.pb_end_time, 8, 30);
		// Kept so that assertSame can prove the click opened no progress dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		pb.findViewById(R.id.pb_search).performClick();
		Host.idle(0);

		assertEquals(pb.getString(R.string.error_time), ShadowToast.getTextOfLatestToast());
		assertSame(before, ShadowDialog.getLatestDialog());
		// The rejected search also clears the count and the three rows found before.
		assertEquals("0", text(pb, R.id.tvCount));
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void withoutASavedDeviceNothingIsSearched() {
		openPlayback(false);
		Spinner devices = (Spinner) pb.findViewById(R.id.pb_select_device);
		// With no saved device, both spinners show placeholder entries.
		assertEquals(pb.getString(R.string.noDevice), devices.getSelectedItem());
		assertEquals(pb.getString(R.string.noChannel),
				((Spinner) pb.findViewById(R.id.pb_select_channel)).getSelectedItem());
		Dialog before = ShadowDialog.getLatestDialog();
		pb.findViewById(R.id.pb_search).performClick();
		Host.idle(0);

		// No new dialog means no search was started.
		assertSame(before, ShadowDialog.getLatestDialog());
		assertEquals("0", text(pb, R.id.tvCount));
	}

	@Test
	public void aDayStillToComeFindsNothing() throws Exception {
		// Tomorrow has no recordings, so the search ends with the error_video toast.
		ListView list = searchChannel2(day(1), 0);

		assertEquals(pb.getString(R.string.error_video), ShadowToast.getTextOfLatestToast());
		assertEquals("0", text(pb, R.id.tvCount));
		assertEquals(0, list.getAdapter().getCount());
		// the failed search's parser is stopped and released too
		assertNull(ReflectionHelpers.getField(pb, "StreamParser"));
	}

	@Test
	public void aResultOpensVodPreviewPlayingIt() throws Exception {
		Calendar y = day(-1);
		ListView list = searchChannel2(y, 0);
		((Spinner) pb.findViewById(R.id.pb_select_device)).setSelection(1);
		// Idles so the device selection is handled before the row click.
		Host.idle(0);
		// Position 1 is the second row, 09:00 to 10:00, which the preview's title and times then
		// show.
		list.performItemClick(null, 1, 1);

		assertEquals("127.0.0.1", StreamData.VODPlayInfo.getAddress());
		assertEquals(34567, StreamData.VODPlayInfo.getPort());
		// The row click starts VodPreview through an intent; the intent is read back here and used
		// to build that activity.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VodPreview.class.getName(), next.getComponent().getClassName());
		Activity vod = Robolectric.buildActivity(VodPreview.class, next).setup().get();
		// Idles 400 ms so the preview can start playing before its player view is checked.
		Host.idle(400);
		// The title joins the channel, the day without dashes, and the row's start time as HHmmss.
		assertEquals("CH02_" + date(y).replace("-", "") + "_090000", text(vod, R.id.maintitlebar));
		assertEquals(date(y) + " 09:00:00", text(vod, R.id.vodstarttime));
		assertEquals(date(y) + " 10:00:00", text(vod, R.id.vodendtime));
		ImageView player = (ImageView) ((ViewGroup) vod.findViewById(R.id.playerlinear)).getChildAt(0);
		assertTrue(player.getDrawable() != null);
		// Clicking play while the file already plays only gives the isplaying toast.
		vod.findViewById(R.id.play).performClick();
		assertEquals(vod.getString(R.string.isplaying), ShadowToast.getTextOfLatestToast());
	}
}
