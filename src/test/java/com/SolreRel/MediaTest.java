/*
 * Tests the media screens on files written to StreamData.ALBUM_PATH and Config.ReadyVideo: the
 * media tab's counts, the photo grid and image viewer with swipe and long-press delete,
 * drag-to-delete in the photo and video grids, video thumbnails, and the SavedPhotos gallery. The
 * screens load on their own threads, so await checks a condition while running the main looper,
 * for up to 20 seconds. Touches go either to the window's decor view in window coordinates or to
 * one view in its own coordinates, and Host.idle moves looper time past the tap and long-press
 * timeouts. The photos field keeps the files makePhotos wrote for later existence checks.
 */
package com.SolreRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.SolreRel.Device.PhotoGridView;
import com.SolreRel.Device.VideoGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
	private File[] photos;

	@Before
	public void setUp() {
		Host.setUp();
	}

	/** Saves n small JPEG snapshots, as the player names them. */
	private void makePhotos(int n) throws Exception {
		photos = new File[n];
		for (int i = 0; i < n; i++) {
			// Names end in _CH01.jpeg like the player's snapshots and differ by i; each photo is a
			// 40x30 JPEG whose colour shifts with i.
			photos[i] = new File(StreamData.ALBUM_PATH, "20240101120" + i + "00_CH01.jpeg");
			Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			bmp.eraseColor(0xff336699 + i * 0x1000);
			FileOutputStream out = new FileOutputStream(photos[i]);
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		}
	}

	private static File makeVideo(String name) throws Exception {
		File file = new File(Config.ReadyVideo, name);
		// Writes a short fixed header so each file exists and is non-empty.
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
		out.close();
		return file;
	}

	/** Runs the main looper until the screen's own loading threads have brought what is asked. */
	private static void await(Callable<Boolean> done) throws Exception {
		// The deadline is 20 seconds of wall time. Between checks the thread sleeps 10 ms so the
		// loading threads can progress, then runs the looper to deliver what they posted; one more
		// idle after success handles anything posted with the result.
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				fail("loading did not finish");
			}
			Thread.sleep(10);
			Host.idle(0);
		}
		Host.idle(0);
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Sends a touch event at window coordinates x, y to the activity's window. */
	private static void touch(Activity a, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Window coordinates, because the event enters at the decor view.
		MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
		a.getWindow().getDecorView().dispatchTouchEvent(ev);
		ev.recycle();
	}

	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(ev);
		ev.recycle();
	}

	@Test
	public void mediaTabCountsSnapshotsAndVideosAndOpensTheirScreens() throws Exception {
		makePhotos(3);
		makeVideo("a.mp4");
		makeVideo("b.mp4");
		// notes.txt sits in the video folder but is not counted: three files give a video count of
		// 2.
		makeVideo("notes.txt");
		MainActivity main = Host.launch().get();
		main.findViewById(R.id.all_bottom_media).performClick();
		Activity media = main.getLocalActivityManager().getCurrentActivity();
		Host.idle(500);

		assertEquals("3", text(media, R.id.m_picturecount));
		assertEquals("2", text(media, R.id.m_videocount));
		media.findViewById(R.id.m_picture).performClick();
		assertEquals(MediaPhotoActivity.class.getName(), nextStarted().getComponent().getClassName());
		media.findViewById(R.id.m_video).performClick();
		assertEquals(MediaVideoActivity.class.getName(), nextStarted().getComponent().getClassName());

		// After one photo is deleted and the tabs are switched away and back, the media screen
		// fetched earlier must be reused and show a count of 2.
		photos[0].delete();
		main.findViewById(R.id.all_bottom_help).performClick();
		main.findViewById(R.id.all_bottom_media).performClick();
		Host.idle(500);
		assertEquals("2", text(media, R.id.m_picturecount));
	}

	/** Starts the photo grid and waits until its thumbnails are loaded. */
	private MediaPhotoActivity openPhotos() throws Exception {
		final MediaPhotoActivity screen = Robolectric.buildActivity(MediaPhotoActivity.class).setup().get();
		final GridView grid = (GridView) screen.findViewById(R.id.mp_gridview);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// A thumbnail on the last entry of the static data list is taken as the end of
				// loading.
				return grid.getAdapter() != null && MediaPhotoActivity.data.get(
						MediaPhotoActivity.data.size() - 1).bmp != null;
			}
		});
		return screen;
	}

	@Test
	public void photoGridOpensTheViewerWhichSwipesAndDeletesAfterAsking() throws Exception {
		makePhotos(3);
		MediaPhotoActivity screen = openPhotos();
		GridView grid = (GridView) screen.findViewById(R.id.mp_gridview);
		assertEquals(3, grid.getChildCount());
		// the grid keeps thumbnails only; the viewer decodes the picture it shows
		assertEquals(null, MediaPhotoActivity.data.get(2).getBigBmp());

		// Clicking cell 0 starts the viewer, which is built from that intent and awaited until its
		// counter has text.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		ActivityController<ImageViewerActivity> shown = Robolectric.buildActivity(
				ImageViewerActivity.class, nextStarted()).setup();
		final ImageViewerActivity viewer = shown.get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text(viewer, R.id.number_photos).length() > 0;
			}
		});
		assertEquals("1/3", text(viewer, R.id.number_photos));

		View img = viewer.findViewById(R.id.img);
		// A leftward drag on the image from x 250 to x 40 moves to the next photo, giving 2/3.
		touch(img, MotionEvent.ACTION_DOWN, 250, 100);
		touch(img, MotionEvent.ACTION_MOVE, 150, 100);
		touch(img, MotionEvent.ACTION_UP, 40, 100);
		Host.idle(0);
		assertEquals("2/3", text(viewer, R.id.number_photos));

		assertTrue(photos[1].exists());
		// Deleting the second photo leaves the first and third, and the viewer shows 1/2, so the
		// next delete removes photos[0].
		deleteByLongPress(img);
		assertFalse(photos[1].exists());
		assertTrue(photos[0].exists() && photos[2].exists());
		assertEquals("1/2", text(viewer, R.id.number_photos));

		// the first photo deleted, the next is shown; closing the viewer leaves the grid's picture
		deleteByLongPress(img);
		assertFalse(photos[0].exists());
		assertEquals("1/1", text(viewer, R.id.number_photos));
		shown.pause().stop().destroy();
		assertFalse(MediaPhotoActivity.data.get(0).bmp.isRecycled());
	}

	@Test
	public void theViewerOpenedOnTheCachedPictureTakesATouch() {
		ColorDrawable cached = new ColorDrawable(0xff336699);
		// The drawable is handed to the viewer before it starts, with no intent; a tap must leave
		// that same object shown.
		ImageViewerActivity.setDrawable(cached);
		ActivityController<ImageViewerActivity> shown = Robolectric.buildActivity(ImageViewerActivity.class).setup();
		View img = shown.get().findViewById(R.id.img);
		touch(img, MotionEvent.ACTION_DOWN, 100, 100);
		touch(img, MotionEvent.ACTION_UP, 100, 100);
		Host.idle(0);
		assertSame(cached, ((ImageView) img).getDrawable());
		shown.pause().stop().destroy();
	}

	private static void deleteByLongPress(View img) {
		touch(img, MotionEvent.ACTION_DOWN, 100, 100);
		// Holding past the long-press timeout raises the confirm dialog, and its positive button
		// deletes the shown photo.
		Host.idle(ViewConfiguration.getLongPressTimeout() + 100);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(0);
	}

	/**
	 * Long-presses the grid's first cell, sees it lifted out of the grid, drags it down to the
	 * delete area at the bottom or a little way and lets it go.
	 */
	private static void dragFirstCell(Activity screen, GridView grid, boolean toDeleteArea) {
		int count = grid.getAdapter().getCount();
		View cell = grid.getChildAt(0);
		int[] at = new int[2];
		cell.getLocationInWindow(at);
		// Centre of cell 0 in window coordinates. The drop point is 2 px above the grid's bottom
		// for the delete area, or 40 px below the start otherwise; for example, a 100 px cell at y
		// 50 starts at y 100 and, without delete, moves through 120 to 140.
		float x = at[0] + cell.getWidth() / 2f;
		float y = at[1] + cell.getHeight() / 2f;
		grid.getLocationInWindow(at);
		float to = toDeleteArea ? at[1] + grid.getHeight() - 2 : y + 40;
		touch(screen, MotionEvent.ACTION_DOWN, x, y);
		// Waiting past the tap and long-press timeouts lifts the cell, which shows as the adapter
		// count dropping by one.
		Host.idle(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100);
		assertEquals(count - 1, grid.getAdapter().getCount());
		touch(screen, MotionEvent.ACTION_MOVE, x, (y + to) / 2);
		touch(screen, MotionEvent.ACTION_MOVE, x, to);
		touch(screen, MotionEvent.ACTION_UP, x, to);
		Host.idle(0);
	}

	@Test
	public void photoDroppedOnTheDeleteAreaIsDeletedAndElsewherePutBack() throws Exception {
		makePhotos(3);
		MediaPhotoActivity screen = openPhotos();
		GridView grid = (GridView) screen.findViewById(R.id.mp_gridview);

		// Dropped 40 px lower, the photo comes back: the file is kept, the count returns to 3, and
		// no screen starts as it would on a click.
		dragFirstCell(screen, grid, false);
		assertTrue(photos[0].exists());
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(null, nextStarted());

		dragFirstCell(screen, grid, true);
		assertFalse(photos[0].exists());
		assertTrue(photos[1].exists() && photos[2].exists());
		assertEquals(2, grid.getAdapter().getCount());
	}

	@Test
	public void aLongPressLiftsThePressedCellThoughTheFingerSlipsOffIt() throws Exception {
		makePhotos(3);
		MediaPhotoActivity screen = openPhotos();
		GridView grid = (GridView) screen.findViewById(R.id.mp_gridview);
		View cell = grid.getChildAt(0);
		int[] at = new int[2];
		cell.getLocationInWindow(at);
		float x = at[0] + cell.getWidth() / 2f;
		float y = at[1] + cell.getHeight() - 1;
		// pressed at the cell's lower edge, the finger slips below it before the long press
		touch(screen, MotionEvent.ACTION_DOWN, x, y);
		touch(screen, MotionEvent.ACTION_MOVE, x, y + 3);
		// The cell lifts even though the finger moved 3 px off it (count 2); releasing there puts
		// it back (count 3), and the file stays.
		Host.idle(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100);
		assertEquals(2, grid.getAdapter().getCount());
		touch(screen, MotionEvent.ACTION_UP, x, y + 3);
		Host.idle(0);
		assertEquals(3, grid.getAdapter().getCount());
		assertTrue(photos[0].exists());
	}

	@Test
	public void videoGridOpensAVideoAsMp4AndDeletesOneDroppedOnTheDeleteArea() throws Exception {
		File a = makeVideo("a.mp4");
		File b = makeVideo("b.mp4");
		final MediaVideoActivity screen = Robolectric.buildActivity(MediaVideoActivity.class).setup().get();
		final GridView grid = (GridView) screen.findViewById(R.id.mp_gridview);
		assertTrue(grid instanceof VideoGridView);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null;
			}
		});
		// The latest dialog is the screen's progress dialog, and it must be dismissed once loading
		// ends.
		Dialog busy = ShadowDialog.getLatestDialog();
		assertTrue(busy instanceof ProgressDialog);
		assertFalse(busy.isShowing());
		assertEquals(2, grid.getChildCount());

		// Cell 1 is b.mp4, opened with ACTION_VIEW and type video/mp4 on its absolute path.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent open = nextStarted();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("video/mp4", open.getType());
		assertEquals(b.getAbsolutePath(), open.getData().getPath());

		dragFirstCell(screen, grid, true);
		assertFalse(a.exists());
		assertTrue(b.exists());
		assertEquals(1, grid.getAdapter().getCount());
	}

	@Test
	public void videoThumbnailsAreSmallAndOneThatWillNotOpenGetsTheDefault() throws Exception {
		makeVideo("hd.mp4");
		makeVideo("bad.mp4");
		// The retriever shadow is keyed on paths in external storage's videorecord folder: hd.mp4
		// yields a 1920x1080 frame, and bad.mp4 throws. Both must still be listed with 64 px wide
		// thumbnails.
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/videorecord/";
		ShadowMediaMetadataRetriever.addFrame(dir + "hd.mp4", 2000, Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888));
		ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(dir + "bad.mp4"), new IllegalArgumentException());
		final GridView grid = (GridView) Robolectric.buildActivity(MediaVideoActivity.class).setup().get()
				.findViewById(R.id.mp_gridview);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null;
			}
		});
		for (MediaListItem item : ((MediaVideoActivity.ImageAdapter) grid.getAdapter()).list) {
			assertEquals(item.description, 64, item.bmp.getWidth());
		}
		assertEquals(2, grid.getAdapter().getCount());
	}

	@Test
	public void noSnapshotsGiveTheNoFilesToast() throws Exception {
		// With no photos the grid still gets an adapter, the none_files toast shows, and the grid
		// has no cells.
		final MediaPhotoActivity screen = Robolectric.buildActivity(MediaPhotoActivity.class).setup().get();
		final GridView grid = (GridView) screen.findViewById(R.id.mp_gridview);
		assertTrue(grid instanceof PhotoGridView);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null;
			}
		});
		assertEquals(screen.getString(R.string.none_files), ShadowToast.getTextOfLatestToast());
		assertEquals(0, grid.getChildCount());
	}

	@Test
	public void savedPhotosShowsAPhotosNameAndSizeAndDeletesIt() throws Exception {
		makePhotos(2);
		SavedPhotos screen = Robolectric.buildActivity(SavedPhotos.class).setup().get();
		Host.idle(300);
		// The name text starts with a space, and the size text starts with the photo's 40x30 size
		// followed by a size in KB.
		assertEquals(" " + photos[0].getName(), text(screen, R.id.TextFileName));
		assertTrue(text(screen, R.id.TextFileSize).startsWith(" 40x30  "));
		assertTrue(text(screen, R.id.TextFileSize).contains("KB"));

		// The delete button only asks first; the file goes after the positive button, and the
		// gallery drops to one item.
		screen.findViewById(R.id.btnDelete).performClick();
		assertTrue(photos[0].exists());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(0);
		assertFalse(photos[0].exists());
		assertTrue(photos[1].exists());
		assertEquals(1, ((Gallery) screen.findViewById(R.id.picturesTaken)).getAdapter().getCount());
	}

	@Test
	public void savedPhotosDeletesThePhotoShownAfterAnEarlierDelete() throws Exception {
		makePhotos(3);
		SavedPhotos screen = Robolectric.buildActivity(SavedPhotos.class).setup().get();
		Host.idle(300);
		((Gallery) screen.findViewById(R.id.picturesTaken)).setSelection(1);
		Host.idle(0);
		assertEquals(" " + photos[1].getName(), text(screen, R.id.TextFileName));

		for (int i = 0; i < 2; i++) {
			screen.findViewById(R.id.btnDelete).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Host.idle(0);
		}
		assertFalse(photos[0].exists() || photos[1].exists());
		assertTrue(photos[2].exists());
		assertEquals(" " + photos[2].getName(), text(screen, R.id.TextFileName));
	}
}
