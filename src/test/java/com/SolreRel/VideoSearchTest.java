/*
 * Tests VideoSearch, the search screen started by an intent, using PlaybackTest's static helpers
 * with this screen's view ids. Each test starts with the two saved devices and the app launched.
 * It then searches yesterday or tomorrow, or changes the device and leaves.
 */
package com.SolreRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.SolreRel.Device.ReadRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class VideoSearchTest {
	private VideoSearch vs;

	/** Starts the app with the two saved devices, then VideoSearch as a caller does. */
	@Before
	public void setUp() {
		Host.setUp();
		LaunchTest.saveDevices();
		MainActivity main = Host.launch().get();
		// Started with an intent from MainActivity, as a caller would start it, rather than as a
		// tab.
		vs = Robolectric.buildActivity(VideoSearch.class, new Intent(main, VideoSearch.class)).setup().get();
		Host.idle(0);
	}

	@Test
	public void searchListsTheRecordingsAndHidesThenShowsTheSettings() throws Exception {
		Calendar y = PlaybackTest.day(-1);
		PlaybackTest.pickRange(vs, R.id.spChannel, R.id.btnDate, R.id.btnStart, R.id.btnEnd, y);
		PlaybackTest.search(vs, R.id.btnSearch);

		assertEquals("3", PlaybackTest.text(vs, R.id.tvCount));
		PlaybackTest.assertThreeRecordings(y, (ListView) vs.findViewById(R.id.lvResult));
		// a row plays from the device searched, not the one chosen since
		((Spinner) vs.findViewById(R.id.spDevice)).setSelection(1);
		Host.idle(0);
		((ListView) vs.findViewById(R.id.lvResult)).performItemClick(null, 0, 0);
		// The address played after the device spinner moved to position 1.
		assertEquals("127.0.0.1", StreamData.VODPlayInfo.getAddress());
		View settings = vs.findViewById(R.id.layout_searchsettings);
		// After a search the settings block is hidden. The toggle below shows and hides it, and
		// its label switches between searchHide and searchShow.
		assertEquals(View.GONE, settings.getVisibility());

		vs.findViewById(R.id.searchSettingsVisibility).performClick();
		assertEquals(View.VISIBLE, settings.getVisibility());
		assertEquals(vs.getString(R.string.searchHide), PlaybackTest.text(vs, R.id.searchSettingsVisibility));
		vs.findViewById(R.id.searchSettingsVisibility).performClick();
		assertEquals(View.GONE, settings.getVisibility());
		assertEquals(vs.getString(R.string.searchShow), PlaybackTest.text(vs, R.id.searchSettingsVisibility));
	}

	@Test
	public void backPutsTheChosenDeviceFirstAndSavesIt() {
		((Spinner) vs.findViewById(R.id.spDevice)).setSelection(1);
		Host.idle(0);
		vs.findViewById(R.id.back).performClick();

		assertTrue(vs.isFinishing());
		// Read back from History.xml on disk: the device chosen at position 1, Home, is saved
		// first, and Shop moves to second in memory.
		assertEquals("Home", ReadRecord.readHistoryRecord(Host.DATA + "History.xml").get(0).getSn());
		assertEquals("Shop", StreamData.myHistoryRecList.get(1).getSn());
	}

	@Test
	public void aDayStillToComeFindsNothingAndReleasesTheParser() throws Exception {
		PlaybackTest.pickRange(vs, R.id.spChannel, R.id.btnDate, R.id.btnStart, R.id.btnEnd, PlaybackTest.day(1));
		PlaybackTest.search(vs, R.id.btnSearch);

		assertEquals(vs.getString(R.string.error_video), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) vs.findViewById(R.id.lvResult)).getAdapter().getCount());
		// The failed search leaves the StreamParser field null, which the test reads by
		// reflection.
		assertNull(ReflectionHelpers.getField(vs, "StreamParser"));
	}
}
