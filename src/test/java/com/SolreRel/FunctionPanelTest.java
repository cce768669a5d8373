/*
 * Robolectric tests of the function panel, which setUp opens in the same way the device list's
 * menu button does. The intent that MainActivity starts is captured and used to build the panel,
 * and the grid is kept in fields that each test reuses. Tapping a tile finishes the panel and
 * queues an intent, which the help test passes back to MainActivity to switch tabs. A long-press
 * drag swaps two tiles, and each moved tile still opens its own screen. The menu button opens a
 * popup that any of its items closes.
 */
package com.SolreRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FunctionPanelTest {
	private ActivityController<MainActivity> main;
	private FunctionPanelActivity panel;
	private GridView grid;

	/** Opens the panel as the device list's menu button does. */
	@Before
	public void setUp() {
		Host.setUp();
		main = Host.launch();
		MainTabsTest.shown(main.get()).findViewById(R.id.dl_menu).performClick();
		// Takes the queued intent off the application; each call consumes one, and null means
		// nothing was started.
		Intent intent = nextStarted();
		assertEquals(FunctionPanelActivity.class.getName(), intent.getComponent().getClassName());
		panel = Robolectric.buildActivity(FunctionPanelActivity.class, intent).setup().get();
		Host.idle(0);
		grid = (GridView) panel.findViewById(R.id.drag_grid);
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private Intent tap(int position) {
		// The position doubles as the item id.
		grid.performItemClick(grid.getChildAt(position), position, position);
		assertTrue(panel.isFinishing());
		return nextStarted();
	}

	private static MotionEvent touch(int action, View cell) {
		// getLeft and getTop are relative to the grid, so this is the cell's centre in the grid's
		// coordinates; a 100-wide cell at left 0 gives x = 50.
		float x = cell.getLeft() + cell.getWidth() / 2f;
		float y = cell.getTop() + cell.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	private String label(int position) {
		return ((TextView) grid.getChildAt(position).findViewById(R.id.textView)).getText().toString();
	}

	@Test
	public void aTileOpensItsScreen() {
		// Tile order here: 0 is live, 6 is help and 7 is setting.
		assertEquals(8, grid.getChildCount());
		assertEquals(panel.getString(R.string.f_help), label(6));
		Intent help = tap(6);
		assertEquals("toHelp", help.getStringExtra("where"));
		// Hands the panel's intent to MainActivity as a new intent, which shows the help tab and
		// switches the bottom button's mark drawable.
		main.newIntent(help);
		assertTrue(MainTabsTest.shown(main.get()) instanceof HelpActivity);
		assertEquals(R.drawable.all_help_select, MainTabsTest.mark(main.get().findViewById(R.id.all_bottom_help)));
	}

	@Test
	public void aDraggedTileSwapsPlacesAndStillOpensItsOwnScreen() {
		View live = grid.getChildAt(0);
		View setting = grid.getChildAt(7);
		grid.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, live));
		// Waiting through the tap timeout plus the long-press timeout lets the long press fire,
		// and that starts the drag.
		Host.idle(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout());
		grid.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, setting));
		grid.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, setting));
		Host.idle(0);
		// Dropping the tile does not start an activity, so the queue is still empty.
		assertNull("lifting the finger clicks no tile", nextStarted());

		assertEquals(panel.getString(R.string.f_live), label(7));
		assertEquals(panel.getString(R.string.f_setting), label(0));
		Intent intent = tap(7);
		assertEquals(RealTimeMonitingActivity.class.getName(), intent.getComponent().getClassName());
		// The default 0 makes sure that -1 is a value the intent really carries.
		assertEquals(-1, intent.getIntExtra("currentselect", 0));
	}

	@Test
	public void theMenuButtonShowsThePopupItsItemsCloseIt() {
		panel.findViewById(R.id.function_menu).performClick();
		View menu = MainTabsTest.popup(R.id.menu3);
		assertNotNull(menu);
		menu.findViewById(R.id.menu3).performClick();
		// The popup is looked up by its item's id, and it is no longer found after the item is
		// clicked.
		assertNull(MainTabsTest.popup(R.id.menu3));
	}
}
