/*
 * Checks MainActivity's tab host. Each bottom tab loads its screen through the
 * LocalActivityManager into the rlContainer view, marks its own background and resets the tab
 * before it. shown reads the screen in the container and checks that it is the only child; popup
 * finds a shown popup window through WindowManagerGlobal; mark reads the resource a tab's
 * background came from. Other tests cover a screen asking for another through the add-activity
 * broadcast, the back-key quit popup, back on a tab that leaves at once, and that the broadcast's
 * receiver is registered as not exported.
 */
package com.SolreRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
	private MainActivity main;

	@Before
	public void setUp() {
		Host.setUp();
		// Each test starts with a freshly launched main screen.
		main = Host.launch().get();
	}

	/** The screen the main window's container shows, checked to be the one it holds. */
	static Activity shown(MainActivity main) {
		Activity screen = main.getLocalActivityManager().getCurrentActivity();
		ViewGroup container = (ViewGroup) main.findViewById(R.id.rlContainer);
		// There must be exactly one child, and it must be the current screen's decor view, so an
		// old screen left in the container fails here.
		assertEquals(1, container.getChildCount());
		assertSame(screen.getWindow().getDecorView(), container.getChildAt(0));
		return screen;
	}

	/** The shown popup window holding a view of this id, or null. */
	static View popup(int id) {
		// Searches every window root, popups included, and returns the first whose tree holds the
		// id; it returns null once that popup is gone.
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (root.findViewById(id) != null) {
				return root;
			}
		}
		return null;
	}

	static int mark(View tab) {
		// The resource id that the tab's background drawable was created from, read through its
		// shadow.
		return shadowOf(tab.getBackground()).getCreatedFromResId();
	}

	@Test
	public void eachTabShowsItsScreenAndMarksIt() {
		// The live tab starts RealTimeMonitingActivity as a separate activity with currentselect
		// -1 and no tempRecord, while the container still shows DeviceListActivity.
		main.findViewById(R.id.all_bottom_live).performClick();
		Intent live = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(RealTimeMonitingActivity.class.getName(), live.getComponent().getClassName());
		assertEquals(-1, live.getIntExtra("currentselect", 0));
		assertNull(StreamData.tempRecord);
		assertTrue(shown(main) instanceof DeviceListActivity);

		int[] tabs = { R.id.all_bottom_setting, R.id.all_bottom_help, R.id.all_bottom_deviceList,
				R.id.all_bottom_alarmMessage, R.id.all_bottom_favorite, R.id.all_bottom_playback,
				R.id.all_bottom_media };
		Class<?>[] screens = { SettingActivity.class, HelpActivity.class, DeviceListActivity.class,
				AlarmMessageActivity.class, MyFavoriteActivity.class, PlaybackActivity.class,
				MediaActivity.class };
		int[] marks = { R.drawable.function_devicelist_select, R.drawable.all_help_select,
				R.drawable.function_devicelist_select, R.drawable.function_devicelist_select,
				R.drawable.function_devicelist_select, R.drawable.all_playback_select,
				R.drawable.all_media_select };
		// normals covers tabs 0 to 5 only; each later tab checks its predecessor against it, so
		// the last tab, media, needs no entry. For example, clicking help checks that setting
		// shows function_devicelist_normal.
		int[] normals = { R.drawable.function_devicelist_normal, R.drawable.all_help_normal,
				R.drawable.function_devicelist_normal, R.drawable.function_devicelist_normal,
				R.drawable.function_devicelist_normal, R.drawable.all_playback_normal };
		for (int i = 0; i < tabs.length; i++) {
			View tab = main.findViewById(tabs[i]);
			tab.performClick();
			assertTrue(screens[i].getName(), screens[i].isInstance(shown(main)));
			assertEquals(marks[i], mark(tab));
			// After some looper time the screen's decor view must be laid out to the container's
			// full size.
			Host.idle(20);
			View screen = main.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
			View container = main.findViewById(R.id.rlContainer);
			assertEquals(container.getHeight(), screen.getHeight());
			assertEquals(container.getWidth(), screen.getWidth());
			if (i > 0) {
				assertEquals(normals[i - 1], mark(main.findViewById(tabs[i - 1])));
			}
		}
	}

	@Test
	public void aScreenAskingThroughTheBroadcastIsShown() {
		DeviceListActivity list = (DeviceListActivity) shown(main);
		// The request is sent from the device list, and once the looper runs, HelpActivity must be
		// shown holding the given parent class and name.
		list.GoToActivity(HelpActivity.class.getName(), DeviceListActivity.class.getName(), "devices",
				false, null);
		Host.idle(0);

		HelpActivity help = (HelpActivity) shown(main);
		assertEquals(DeviceListActivity.class, help.ParentClass);
		assertEquals("devices", help.ParentName);
	}

	@Test
	public void backAsksToQuitCancelStaysSureEnds() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back is consumed and raises the quit popup; cancel closes it, and the main screen keeps
		// running.
		assertTrue(main.dispatchKeyEvent(back));
		Host.idle(0);
		popup(R.id.quit_cancel).findViewById(R.id.quit_cancel).performClick();
		assertNull(popup(R.id.quit_sure));
		assertFalse(main.isFinishing());

		main.findViewById(R.id.all_bottom_help).performClick();
		// Robolectric's getParent() reads a field of its own, not the one the container sets
		shadowOf(shown(main)).setParent(main);
		// Back from the help tab, with its parent set, raises the popup again, and sure finishes
		// the main screen.
		main.dispatchKeyEvent(back);
		Host.idle(0);
		View quit = popup(R.id.quit_sure);
		assertNotNull(quit);
		quit.findViewById(R.id.quit_sure).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void onlyTheAppsOwnScreensAskForAScreen() {
		for (ShadowApplication.Wrapper r : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			// The first receiver filtering ACTION_ADD_ACTIVITY must carry RECEIVER_NOT_EXPORTED in
			// its flags; leaving the loop means none was registered.
			if (r.intentFilter.hasAction(MainActivity.ACTION_ADD_ACTIVITY)) {
				assertEquals(Context.RECEIVER_NOT_EXPORTED, r.flags & Context.RECEIVER_NOT_EXPORTED);
				return;
			}
		}
		throw new AssertionError("no receiver");
	}

	@Test
	public void backOnATabWithoutABackActionLeavesTheApp() {
		main.findViewById(R.id.all_bottom_alarmMessage).performClick();
		// On the alarm tab a back down and up pair finishes the main screen without a quit popup.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}
}
