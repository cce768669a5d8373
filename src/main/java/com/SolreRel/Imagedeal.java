package com.SolreRel;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Touch handling of the photo viewer: a swipe to the left shows the next photo, a swipe to the
 * right the previous one, and a long press asks to delete the photo.
 */
public class Imagedeal {
	/**
	 * shortest swipe, in dp
	 */
	private static final int SWIPE_DP = 50;

	/**
	 * One shared instance. getdeal replaces it when another viewer asks, and stop clears it.
	 */
	private static Imagedeal deal;

	private ImageViewerActivity activity;
	private ImageView imageView;
	/**
	 * Bound to the main looper, so longPress runs on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private int touchSlop;
	private int swipeMin;

	private boolean tracking = false;
	private boolean longPressed = false;
	private float downX, downY;

	private Runnable longPress = new Runnable() {
		@Override
		public void run() {
			longPressed = true;
			activity.deletePhotos();
		}
	};

	private Imagedeal(ImageViewerActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
		touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		// 50 dp in pixels, e.g. 150 at density 3.0.
		swipeMin = (int) (SWIPE_DP * activity.getResources().getDisplayMetrics().density);
	}

	/**
	 * The handler for this viewer: the viewer calls this each time it shows a photo, and gets the
	 * same one back, now on imageView, as long as it is the same viewer.
	 */
	public static Imagedeal getdeal(ImageViewerActivity activity, ImageView imageView) {
		// Compared by identity. A new viewer gets a fresh handler, and the old handler's pending
		// long press is cancelled.
		if (deal == null || deal.activity != activity) {
			if (deal != null) {
				deal.stop();
			}
			deal = new Imagedeal(activity, imageView);
		} else {
			deal.imageView = imageView;
		}
		return deal;
	}

	/**
	 * Takes one touch event on the photo; events of other views are ignored.
	 */
	public void set(View view, MotionEvent event) {
		if (view != imageView) {
			return;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			tracking = true;
			longPressed = false;
			downX = event.getX();
			downY = event.getY();
			handler.removeCallbacks(longPress);
			// Fires unless a move beyond touchSlop, a second finger, an UP or a CANCEL removes it
			// first.
			handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
			break;
		case MotionEvent.ACTION_MOVE:
			// Only cancels the long press; the swipe is judged at UP from the total travel.
			if (tracking && (Math.abs(event.getX() - downX) > touchSlop
					|| Math.abs(event.getY() - downY) > touchSlop)) {
				handler.removeCallbacks(longPress);
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// two fingers are neither a swipe nor a long press
			tracking = false;
			handler.removeCallbacks(longPress);
			break;
		case MotionEvent.ACTION_UP:
			handler.removeCallbacks(longPress);
			// A long press that has already asked to delete does not also count as a swipe.
			if (tracking && !longPressed) {
				float dx = event.getX() - downX;
				float dy = event.getY() - downY;
				// The swipe must be long enough and mostly sideways. With swipeMin 150, dx -120,
				// dy 40 does nothing, while dx -200, dy 40 shows the next photo.
				if (Math.abs(dx) >= swipeMin && Math.abs(dx) > Math.abs(dy)) {
					// A negative dx means the finger moved left.
					if (dx < 0) {
						activity.nextPhoto();
					} else {
						activity.lastPhoto();
					}
				}
			}
			tracking = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			handler.removeCallbacks(longPress);
			tracking = false;
			break;
		}
	}

	/**
	 * Drops a pending long press and the gesture in progress; the viewer calls this as it closes.
	 */
	public void stop() {
		handler.removeCallbacks(longPress);
		tracking = false;
		// Clears the shared instance only when it is this one, so stopping an old handler never
		// drops a newer one.
		if (deal == this) {
			deal = null;
		}
	}
}
