/*
 * Tests that the splash screen leads to the device list and that the list shows the devices saved
 * in History.xml. The list has a group per device and a child per channel name. saveDevices writes
 * the same records the add screen would, and FavoriteTest reuses them.
 */
package com.SolreRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.SolreRel.Device.Record;
import com.SolreRel.Device.SaveRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Before
	public void setUp() {
		Host.setUp();
	}

	/** Saves two devices, with the channel names of each, as the add screen does. */
	static void saveDevices() {
		ArrayList<Record> devices = new ArrayList<Record>();
		ArrayList<String> dvr = new ArrayList<String>();
		for (int i = 1; i <= 4; i++) {
			dvr.add("Gate " + i);
		}
		ArrayList<String> ipc = new ArrayList<String>();
		ipc.add("Hall");
		// The seventh field matches the number of names passed: Shop has "4" with four names, and
		// Home has "1" with one.
		devices.add(new Record(0, "127.0.0.1", "34567", "Shop", "admin", "", "4", "0", dvr, 0));
		devices.add(new Record(0, "localhost", "80", "Home", "admin", "", "1", "0", ipc, 0));
		SaveRecord.saveRecordXml(Host.DATA + "History.xml", devices);
	}

	@Test
	public void splashOpensTheDeviceListWithTheSavedDevices() {
		saveDevices();
		MainActivity main = Host.launch().get();

		// The device list is the screen MainActivity's LocalActivityManager starts first.
		Activity screen = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(screen instanceof DeviceListActivity);
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.dl_expandable);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(2, adapter.getGroupCount());
		View group = adapter.getGroupView(0, false, null, list);
		assertEquals("Shop", ((TextView) group.findViewById(R.id.group_name)).getText().toString());
		assertEquals("Home", ((TextView) adapter.getGroupView(1, false, null, list)
				.findViewById(R.id.group_name)).getText().toString());
		assertEquals(4, adapter.getChildrenCount(0));
		// The names are built from i = 1, so child index 2 is "Gate 3".
		View child = adapter.getChildView(0, 2, false, null, list);
		assertEquals("Gate 3", ((TextView) child.findViewById(R.id.child_name)).getText().toString());
	}
}
