package com.SolreRel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

/** Sets the Robolectric host up as a phone would; shared by the tests and the start. */
public final class Host {
	public static final String DATA = "/data/data/com.SolreRel/";

	private Host() {
	}

	/** The ActivityGroup flag, mounted storage and empty app, snapshot and video folders. */
	public static void setUp() {
		setUp(true);
	}

	/** As setUp(), keeping what the folders hold when clean is false. */
	public static void setUp(boolean clean) {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		// Flags reads its values through this static field, so the false value takes effect for
		// every later check.
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (String dir : new String[] { DATA, StreamData.ALBUM_PATH, Config.ReadyVideo }) {
			File folder = new File(dir);
			// A null result means the folder is missing or clean is false. Only direct children
			// are deleted; delete fails on a non-empty subfolder, which stays.
			File[] files = clean ? folder.listFiles() : null;
			if (files != null) {
				for (File f : files) {
					f.delete();
				}
			}
			// Created after clearing, so the folders exist even on the first run.
			folder.mkdirs();
		}
		// These static lists would otherwise keep records from an earlier test.
		StreamData.myHistoryRecList.clear();
		StreamData.myFavoriteRecList.clear();
		StreamData.myPlaybacksRecList.clear();
		StreamData.myAlarmRecList.clear();
	}

	/** Starts LoadingActivity, lets the splash pass and starts the MainActivity it asks for. */
	public static ActivityController<MainActivity> launch() {
		Robolectric.buildActivity(LoadingActivity.class).setup();
		// Long enough for the splash's delayed start of MainActivity to run.
		idle(2100);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Built from the recorded intent, so whatever the splash put in it reaches MainActivity.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
		idle(0);
		return main;
	}

	/** Runs the main looper's tasks due within ms. */
	public static void idle(long ms) {
		// Advances the looper's clock, so delayed tasks also run. With 0, only tasks already due
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
