/*
 * Tests the settings tab end to end. The tab opens from MainActivity's bottom bar and shows the
 * default boxes; the test makes six clicks and leaves through the help button, which saves. The
 * saved values are then read back with Option.Read and shown again by a new SettingActivity.
 */
package com.SolreRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	/** Auto play, receive alarms, alarm sound, ring once, ring until seen, sound, fit, real time, smooth. */
	private static final int[] BOXES = { R.id.cbAutoplaying, R.id.cbReceiveAlarm, R.id.cbAlarmsound,
			R.id.rbOnlyone, R.id.rbMore, R.id.cbAudio, R.id.cbScale, R.id.cbPlay_style_realtime,
			R.id.cbPlay_style_smooth };

	@Before
	public void setUp() {
		Host.setUp();
	}

	/**
	 * Expects one value per BOXES entry, in the same order. Row rlRow3 shows only while box 2,
	 * alarm sound, is checked.
	 */
	private static void assertShows(Activity screen, boolean... checked) {
		for (int i = 0; i < BOXES.length; i++) {
			assertEquals("box " + i, checked[i], ((CompoundButton) screen.findViewById(BOXES[i])).isChecked());
		}
		assertEquals(checked[2] ? View.VISIBLE : View.GONE, screen.findViewById(R.id.rlRow3).getVisibility());
	}

	@Test
	public void changedSettingsAreSavedOnLeavingReadBackAndShownAgain() {
		ActivityController<MainActivity> main = Host.launch();
		main.get().findViewById(R.id.all_bottom_setting).performClick();
		SettingActivity setting = (SettingActivity) MainTabsTest.shown(main.get());
		// Defaults: auto play, receive alarms, ring once and smooth play are on; the rest are off.
		assertShows(setting, true, true, false, true, false, false, false, false, true);

		for (int id : new int[] { R.id.cbAutoplaying, R.id.cbAlarmsound, R.id.rbMore, R.id.cbAudio,
				R.id.cbScale, R.id.cbPlay_style_realtime }) {
			// Clicking rbMore and real time also clears their radio partners, ring once and
			// smooth, as the final check shows.
			setting.findViewById(id).performClick();
		}
		assertEquals(View.VISIBLE, setting.findViewById(R.id.rlRow3).getVisibility());
		setting.findViewById(R.id.s_bottom_help).performClick();
		if (setting.isFinishing()) {
			// a phone hands a finishing screen to its container (Robolectric's finish() does not)
			main.get().finishFromChild(setting);
		}

		assertEquals(setting.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
		assertFalse("leaving settings keeps the app", main.get().isFinishing());
		// Leaving through help starts an intent with where=toHelp; MainActivity is then given that
		// intent and switches to the help tab.
		Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("toHelp", help.getStringExtra("where"));
		main.newIntent(help);
		assertTrue(MainTabsTest.shown(main.get()) instanceof HelpActivity);

		OptionInfo read = Option.Read(setting);
		assertFalse(read.IsAuto);
		assertTrue(read.IsReceiveAlarm);
		assertTrue(read.IsAlarm);
		// Choosing rbMore is saved as AlarmType 2.
		assertEquals(2, read.AlarmType);
		assertTrue(read.IsAudio);
		// The bitwise AND is 1 only if all four IsOpen values have bit 0 set; a 0 in any of them
		// gives 0.
		assertEquals(1, read.IsOpen1 & read.IsOpen2 & read.IsOpen3 & read.IsOpen4);
		assertTrue(read.IsScaleFitCenter);
		assertEquals(0, read.play_style);

		// the function panel's settings tile opens the screen on its own: it shows what was saved
		Activity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Every box shows the opposite of its default except receive alarms, which was not
		// clicked.
		assertShows(again, false, true, true, false, true, true, true, true, false);
	}
}
