/*
 * Launches the app once and prints what it shows: the class of the current tab, the version, and
 * each device's getSn value with its channel count from the expandable list. It then writes a 480
 * by 800 PNG of the main window to target/start.png.
 */
package com.SolreRel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app from LoadingActivity under Robolectric, as the launcher would, with the
 * devices saved in /data/data/com.SolreRel. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		Host.setUp(false);
		MainActivity main = Host.launch().get();
		Activity screen = main.getLocalActivityManager().getCurrentActivity();
		System.out.println("Showing: " + screen.getClass().getSimpleName() + " in "
				+ main.getClass().getSimpleName() + " (version " + StreamData.versionName + ")");
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.dl_expandable);
		ExpandableListAdapter devices = list.getExpandableListAdapter();
		System.out.println("Devices listed: " + devices.getGroupCount());
		// Group i is printed with entry i of myHistoryRecList, so the two are taken to be in the
		// same order.
		for (int i = 0; i < devices.getGroupCount(); i++) {
			System.out.println("  " + StreamData.myHistoryRecList.get(i).getSn() + ": "
					+ devices.getChildrenCount(i) + " channels");
		}
		View root = main.getWindow().getDecorView();
		// Measured and laid out by hand at exactly 480 by 800, because the bitmap needs a size.
		// NATIVE graphics mode lets draw paint real pixels.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality argument 100 does not change the file.
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}
