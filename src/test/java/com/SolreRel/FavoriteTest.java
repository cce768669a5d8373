/*
 * Robolectric tests of the favourites tab, each run against folders that Host.setUp has just
 * emptied. A helper saves the device records and Favorite.xml, launches through the splash screen
 * and switches MainActivity to the favourites tab. One test checks the list label and that
 * clicking a favourite opens the live view on that favourite's channel. The other checks that a
 * long press deletes nothing until the dialog is confirmed, and that the deletion reaches both the
 * adapter and the saved file.
 */
package com.SolreRel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.SolreRel.Device.ReadRecord;
import com.SolreRel.Device.Record;
import com.SolreRel.Device.SaveRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {
	@Before
	public void setUp() {
		Host.setUp();
	}

	@After
	public void tearDown() {
		// Closes what LiveViewTest opened, so no live view carries over into the next test.
		LiveViewTest.closeAll();
	}

	/** Saves Shop's third channel and Home's only one as favourites, launches and opens them. */
	private static Activity favourites() {
		LaunchTest.saveDevices();
		ArrayList<Record> favs = new ArrayList<Record>();
		// The eighth field is the channel counted from zero: "2" is listed as "Shop - 3" and read
		// back by getCurrentC, and Home's "0" is listed as "Home - 1".
		favs.add(new Record(0, "127.0.0.1", "34567", "Shop", "admin", "", "4", "2", 0));
		favs.add(new Record(0, "localhost", "80", "Home", "admin", "", "1", "0", 0));
		SaveRecord.saveRecordXml(Host.DATA + "Favorite.xml", favs);
		MainActivity main = Host.launch().get();
		main.findViewById(R.id.all_bottom_favorite).performClick();
		// The tab screens run inside MainActivity's LocalActivityManager, so the current activity
		// is the one the favourite button started.
		return main.getLocalActivityManager().getCurrentActivity();
	}

	private static String row(ListView list, int i) {
		// A null convertView makes the adapter build a fresh row, so the label is read without
		// laying the list out.
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.mf_list_name))
				.getText().toString();
	}

	@Test
	public void aFavouriteOpensInTheLiveView() {
		Activity screen = favourites();
		ListView list = (ListView) screen.findViewById(R.id.mf_list);
		assertEquals("Shop - 3", row(list, 0));

		list.performItemClick(null, 0, 0);
		RealTimeMonitingActivity live = LiveViewTest.open(screen);
		// Runs the live view's main-looper tasks that fall due within 400 ms before its player
		// state is polled.
		Host.idle(400);
		LiveViewTest.poll(live);
		assertEquals(1, live.GetPlayerState(0));
		assertEquals("Shop", LiveViewTest.text(live, R.id.rt_title));
		// The saved device's current channel is "0", so "2" shows the favourite's own channel was
		// opened.
		assertEquals("2", live.CurrentRecord[0].getCurrentC());
	}

	@Test
	public void aLongPressDeletesAFavouriteAfterTheDialog() {
		Activity screen = favourites();
		ListView list = (ListView) screen.findViewById(R.id.mf_list);

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button dismisses the dialog, and both rows remain.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle(0);
		assertEquals(2, list.getAdapter().getCount());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.favoriteDelete), shadowOf(ask).getMessage().toString());
		// Confirming removes row 0 (Shop), leaving Home, and rewrites Favorite.xml, which is read
		// back below.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(0);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Home - 1", row(list, 0));
		ArrayList<Record> saved = ReadRecord.readHistoryRecord(Host.DATA + "Favorite.xml");
		assertEquals(1, saved.size());
		assertEquals("Home", saved.get(0).getSn());
	}
}
