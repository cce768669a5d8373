/*
 * A grid that lets the user long-press an item and drag a bitmap of it in its own overlay window,
 * then drop it on a delete target near the bottom of the screen. Each ACTION_DOWN installs a
 * long-click listener that captures that press. When the long press fires, the listener shows the
 * delete overlay, snapshots the item, and startDrag adds the floating image. onTouchEvent then
 * moves the image, and on release or cancel removes it and tells the adapter whether to delete.
 * The delete zone is y above StreamData.photoGVHeight1 minus StreamData.photoTopHeight, where
 * photoTopHeight shifts grid Y into the drag's coordinates.
 */
package com.SolreRel.Device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.SolreRel.MediaVideoActivity;
import com.SolreRel.R;
import com.SolreRel.StreamData;

public class VideoGridView extends GridView {
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	/**
	 * Position of the pressed item. While it is INVALID_POSITION, onTouchEvent does no drag
	 * handling.
	 */
	private int dragPosition;
	/**
	 * dragPointX/Y hold the touch point's offset inside the pressed item. dragOffsetX/Y shift view
	 * coordinates into the overlay window's screen coordinates.
	 */
	private int dragPointX;
	private int dragPointY;
	private int dragOffsetX;
	private int dragOffsetY;
	private ImageView dragImageView;
	private int itemHeight;
	private int dropPosition;
	private ImageView delete;
	private Vibrator vibrator = null;
	boolean flag = false;

	public VideoGridView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void setLongFlag(boolean temp) {
		flag = temp;
	}

	/**
	 * Every ACTION_DOWN installs a new long-click listener that captures this event, so
	 * coordinates come from the press and not from where the long press fires. The framework
	 * recycles ev once it is dispatched, so its coordinates are copied here.
	 */
	public boolean setOnItemLongClickListener(final MotionEvent ev) {
		final float downX = ev.getX(), downRawX = ev.getRawX(), downRawY = ev.getRawY();
		setOnItemLongClickListener(new OnItemLongClickListener() {

			@SuppressWarnings("deprecation")
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Vibration pattern in milliseconds, alternating off and on (100 off, 50 on, 50
				// off, 100 on, 50 off). A repeat index of -1 plays it once.
				vibrator.vibrate(new long[] { 100, 50, 50, 100, 50 }, -1);
				windowParams = new WindowManager.LayoutParams();
				windowParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;// 定义重力
				windowParams.x = 0;
				// With BOTTOM gravity, y is the distance up from the bottom edge, so the delete
				// icon sits photoBottomHeight pixels above the bottom, centred horizontally.
				windowParams.y = StreamData.photoBottomHeight;
				System.out.println(windowParams.x + "+左上角相对于屏幕+" + windowParams.y);
				windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
				// The overlay cannot take focus or touches, so the following move and up events
				// keep reaching this grid.
				windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
				windowParams.format = PixelFormat.TRANSLUCENT;// 设置图片格式
				windowParams.windowAnimations = 0;
				// The delete overlay is added to the window only once. After that it is just made
				// visible again.
				if (delete == null) {
					delete = new ImageView(getContext());
					delete.setImageResource(R.drawable.photo_delete_normal);
					windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
					windowManager.addView(delete, windowParams);
				} else {
					delete.setVisibility(View.VISIBLE);
				}

				int x = (int) downX;
				int y = (int) downRawY;
				// x is in grid coordinates but y is raw screen Y, so photoTopHeight is subtracted
				// before the hit test. For example, raw Y 400 with photoTopHeight 150 tests grid Y
				// 250.
				dropPosition = dragPosition = pointToPosition(x, y - StreamData.photoTopHeight);
				System.out.println(dragPosition + "选中的位置");
				// getChildAt takes an index among the visible children, so the first visible
				// position is subtracted. If the press missed every item, the position is
				// INVALID_POSITION and itemView is null.
				ViewGroup itemView = ((ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition()));
				dragPointX = x - itemView.getLeft();
				dragPointY = y - itemView.getTop();
				// Since x equals downX, this is the grid's left edge on screen. Since y equals
				// downRawY, dragOffsetY reduces to photoTopHeight.
				dragOffsetX = (int) (downRawX - x);
				dragOffsetY = (int) (downRawY - y) + StreamData.photoTopHeight;
				System.out.println(dragPosition + "长按了改点" + x + "*****" + y + "偏移y为：" + dragOffsetY + "偏移x为:" + x);
				itemHeight = itemView.getHeight();
				// Clearing and re-enabling the drawing cache makes the snapshot show the item's
				// current content.
				itemView.destroyDrawingCache();
				itemView.setDrawingCacheEnabled(true);
				int width = itemView.getLayoutParams().width;
				int height = itemView.getLayoutParams().height;
				System.out.println("长按选中的宽高" + itemHeight + "+" + height);
				Bitmap bm = Bitmap.createBitmap(itemView.getDrawingCache());
				// Worked example: item left 120, press at downX 150 with downRawX 150 gives
				// dragPointX 30 and dragOffsetX 0. startDrag then places the image at x = 150 - 30
				// + 0 = 120, over the item.
				startDrag(bm, x, y, position);
				// Returning false reports the long click as not consumed.
				return false;
			}
		});
		// Installing the listener does not itself intercept the event. The default GridView
		// decision is returned.
		return super.onInterceptTouchEvent(ev);
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			return setOnItemLongClickListener(ev);
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	private void startDrag(Bitmap bm, int x, int y, int position) {
		// Removes any earlier floating image first, so at most one drag window exists.
		stopDrag();
		System.out.println(StreamData.photoGVHeight1 + "height of delete imageview" + StreamData.densityDpi);
		// A press that starts inside the delete zone highlights the target at once, without
		// waiting for a move.
		if (y > StreamData.photoGVHeight1 - StreamData.photoTopHeight) {
			delete.setImageResource(R.drawable.photo_delete_select);
		}
		// The adapter must be a MediaVideoActivity.ImageAdapter, or this cast throws
		// ClassCastException.
		MediaVideoActivity.ImageAdapter adapter = ((MediaVideoActivity.ImageAdapter) getAdapter());
		adapter.LongTouch(position);
		windowParams = new WindowManager.LayoutParams();
		// TOP|LEFT gravity makes x and y absolute offsets from the screen's top-left corner,
		// unlike the bottom-anchored delete overlay.
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;// 定义重力
		windowParams.x = x - dragPointX + dragOffsetX;
		windowParams.y = y - dragPointY + dragOffsetY;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		windowParams.format = PixelFormat.TRANSLUCENT;// 设置图片格式
		windowParams.windowAnimations = 0;
		ImageView iv = new ImageView(getContext());
		iv.setImageBitmap(bm);
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(iv, windowParams);
		dragImageView = iv;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		// Drag handling runs only while a floating image exists. Every event is still passed to
		// GridView below, so the grid's own touch handling continues.
		if (dragImageView != null && dragPosition != INVALID_POSITION) {
			int x = (int) ev.getX();
			// The same photoTopHeight shift as in the long-click listener, so these y values can
			// be compared with the delete threshold and the saved drag offsets.
			int y = (int) ev.getY() + StreamData.photoTopHeight;
			System.out.println("move中的xy" + x + "llll" + y);
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				onDrag(x, y);
				break;
			case MotionEvent.ACTION_UP:
				delete.setImageResource(R.drawable.photo_delete_normal);
				// Hidden until the next long press.
				delete.setVisibility(View.GONE);
				// The floating image is removed before onDrop, which decides on the release point
				// alone. For example, photoGVHeight1 1000 and photoTopHeight 150 give a threshold
				// of 850, so a release at view Y above 700 deletes.
				stopDrag();
				onDrop(x, y);
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled drag puts the item back and deletes nothing.
				delete.setImageResource(R.drawable.photo_delete_normal);
				delete.setVisibility(View.GONE);
				stopDrag();
				((MediaVideoActivity.ImageAdapter) getAdapter()).DeleteItem(false);
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void onDrag(int x, int y) {
		// The target switches between selected and normal images as the finger crosses the
		// threshold, matching the check onDrop makes on release.
		if (y > StreamData.photoGVHeight1 - StreamData.photoTopHeight) {
			delete.setImageResource(R.drawable.photo_delete_select);
		} else {
			delete.setImageResource(R.drawable.photo_delete_normal);
		}
		if (dragImageView != null) {
			windowParams.alpha = 1.0f;
			windowParams.x = x - dragPointX + dragOffsetX;
			windowParams.y = y - dragPointY + dragOffsetY;
			windowManager.updateViewLayout(dragImageView, windowParams);
		}
	}

	private void onDrop(int x, int y) {
		if (y > StreamData.photoGVHeight1 - StreamData.photoTopHeight) {
			((MediaVideoActivity.ImageAdapter) getAdapter()).DeleteItem(true);
		} else {
			((MediaVideoActivity.ImageAdapter) getAdapter()).DeleteItem(false);
		}
		int tempPosition = pointToPosition(x, y);
		// A release outside every item leaves dropPosition at the pressed position set in the
		// long-click listener.
		if (tempPosition != INVALID_POSITION)
			dropPosition = tempPosition;
	}

	private void stopDrag() {
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The drag image and the delete overlay are windows of their own; they go with the grid.
		stopDrag();
		if (delete != null) {
			// windowManager is set when delete is first created, so it is non-null whenever delete
			// is.
			windowManager.removeView(delete);
			delete = null;
		}
		super.onDetachedFromWindow();
	}
}
