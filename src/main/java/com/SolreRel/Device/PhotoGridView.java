/*
 * A GridView that lets the user long-press a photo, drag a snapshot of it as a floating window and
 * drop it on a delete area near the bottom of the screen. On every ACTION_DOWN,
 * onInterceptTouchEvent installs a new long-click listener that holds that touch's coordinates.
 * The long click vibrates, shows the delete overlay and calls startDrag. onTouchEvent then moves
 * the snapshot on MOVE, and on UP or CANCEL removes it and tells MediaPhotoActivity's ImageAdapter
 * whether to delete. Screen geometry comes from StreamData (photoTopHeight, photoBottomHeight,
 * photoGVHeight1), which must be set before a drag starts.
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

import com.SolreRel.MediaPhotoActivity;
import com.SolreRel.MediaPhotoActivity.ImageAdapter;
import com.SolreRel.R;
import com.SolreRel.StreamData;

public class PhotoGridView extends GridView {
	/**
	 * One WindowManager reference serves both the delete overlay and the drag snapshot.
	 */
	private WindowManager windowManager;

	private WindowManager.LayoutParams windowParams; // item镜像的layout参数

	private ImageView dragImageView; // item镜像

	private int dragPosition; // 正在拖动的position

	private int dropPosition; // 放下的position

	private int dragPointX; // 在当前数据项中的位置

	private int dragPointY; // 在当前数据项中的位置

	private int dragOffsetX; // 当前视图和屏幕的距离

	private int dragOffsetY; // 当前视图和屏幕的距离

	private int itemHeight; // item的高度

	/**
	 * The delete overlay is a separate window created on the first long press; afterwards it is
	 * only shown and hidden.
	 */
	private ImageView delete;
	private Vibrator vibrator = null;

	public PhotoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);

		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
	}

	boolean flag = false;

	public void setLongFlag(boolean temp) {
		flag = temp;
	}

	/**
	 * Called on every ACTION_DOWN so the listener captures that touch's coordinates; ev is the
	 * down event the long press measures from. The framework recycles ev once it is dispatched,
	 * so its coordinates are copied here.
	 */
	public boolean setOnItemLongClickListener(final MotionEvent ev) {
		final float downX = ev.getX(), downRawX = ev.getRawX(), downRawY = ev.getRawY();
		this.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int arg2, long arg3) {
				// Vibrator patterns alternate off and on durations in milliseconds, starting with
				// off; the repeat index -1 plays the pattern once.
				long[] pattern = { 100, 50, 50, 100, 50 }; // 停止 开启 停止 开启
															// 也就是我们所说的这个效果几次
				vibrator.vibrate(pattern, -1);
				windowParams = new WindowManager.LayoutParams();
				windowParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				windowParams.x = 0;
				// The overlay is centred at the bottom of the screen and raised by
				// photoBottomHeight pixels.
				windowParams.y = StreamData.photoBottomHeight; // 和底部的距离
				System.out.println(windowParams.x + "+左上角相对于屏幕+"
						+ windowParams.y);
				windowParams.height = LayoutParams.WRAP_CONTENT;
				windowParams.width = LayoutParams.WRAP_CONTENT;
				windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
				windowParams.format = PixelFormat.TRANSLUCENT;
				windowParams.windowAnimations = 0;
				// Later long presses reuse the overlay, which UP or CANCEL had set to GONE.
				if (delete == null) {
					delete = new ImageView(getContext());
					delete.setImageResource(R.drawable.photo_delete_normal);
					windowManager = (WindowManager) getContext()
							.getSystemService(Context.WINDOW_SERVICE);
					windowManager.addView(delete, windowParams);
				} else {
					delete.setVisibility(View.VISIBLE);
				}
				// x is relative to the grid, but y is the raw screen Y. Subtracting photoTopHeight
				// converts it to grid coordinates: raw Y 500 with a top height of 120 gives grid y
				// 380.
				int x = (int) downX;
				int y = (int) downRawY;
				dropPosition = dragPosition = pointToPosition(x, y
						- StreamData.photoTopHeight);
				// getChildAt counts only visible children, so the first visible position is
				// subtracted: position 14 with 12 first visible gives child 2.
				ViewGroup itemView = (ViewGroup) getChildAt(dragPosition
						- getFirstVisiblePosition());

				// These values hold the touch point inside the item. Because dragOffsetY adds
				// photoTopHeight back, the snapshot starts at the item's top plus photoTopHeight
				// on screen.
				dragPointX = x - itemView.getLeft();
				dragPointY = y - itemView.getTop();

				// rawX minus the grid-relative x is the grid's left edge on screen.
				dragOffsetX = (int) (downRawX - x);
				dragOffsetY = (int) (downRawY - y) + StreamData.photoTopHeight;
				itemHeight = itemView.getHeight();

				// Clearing the cache before enabling it makes getDrawingCache render a fresh image
				// of the item.
				itemView.destroyDrawingCache();
				itemView.setDrawingCacheEnabled(true);
				int w = itemView.getLayoutParams().width;
				int h = itemView.getLayoutParams().height;

				Bitmap bm = Bitmap.createBitmap(itemView.getDrawingCache());

				startDrag(bm, x, y, arg2);

				// Returning false reports the long click as not consumed.
				return false;
			}
		});
		// The DOWN event itself is intercepted only if the base class decides to.
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only DOWN events replace the listener, so each long press uses the coordinates of its
		// own touch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			return setOnItemLongClickListener(ev);
		}
		return super.onInterceptTouchEvent(ev);
	}

	// 准备拖动，初始化拖动项的图像
	private void startDrag(Bitmap bm, int x, int y, final int position) {

		// Removing any earlier snapshot first keeps at most one floating image on screen.
		stopDrag();
		System.out.println(StreamData.photoGVHeight1 + "height of delete imageview"
				+ StreamData.densityDpi);
		// The delete zone starts photoTopHeight above photoGVHeight1. With 800 and 120, any y
		// above 680 highlights the delete icon.
		if (y > StreamData.photoGVHeight1 - StreamData.photoTopHeight) {
			delete.setImageResource(R.drawable.photo_delete_select);
		}
		((ImageAdapter) getAdapter()).LongTouch(position);

		// Top-left gravity makes x and y absolute screen offsets, unlike the bottom-anchored
		// overlay.
		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		// Uses the same formula as onDrag, so the first MOVE continues smoothly from this
		// position.
		windowParams.x = x - dragPointX + dragOffsetX;
		windowParams.y = y - dragPointY + dragOffsetY;

		windowParams.height = LayoutParams.WRAP_CONTENT;
		windowParams.width = LayoutParams.WRAP_CONTENT;

		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.windowAnimations = 0;

		ImageView iv = new ImageView(getContext());
		iv.setImageBitmap(bm);
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(iv, windowParams);
		dragImageView = iv;

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Events are only handled while a snapshot is shown and a valid item is being dragged.
		if ((dragImageView != null) && (dragPosition != INVALID_POSITION)) {
			int x = (int) ev.getX();
			// Adding photoTopHeight puts y in the same screen frame as the raw Y used when the
			// drag started.
			int y = (int) ev.getY() + StreamData.photoTopHeight;
			System.out.println("move中的xy" + x + "llll" + y);
			switch (ev.getAction()) {
			// The overlay is reset and the snapshot removed before onDrop tells the adapter
			// whether to delete the item.
			case MotionEvent.ACTION_UP:
				delete.setImageResource(R.drawable.photo_delete_normal);
				delete.setVisibility(View.GONE);
				stopDrag();
				onDrop(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				onDrag(x, y);
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled drag puts the item back and deletes nothing.
				delete.setImageResource(R.drawable.photo_delete_normal);
				delete.setVisibility(View.GONE);
				stopDrag();
				((ImageAdapter) getAdapter()).DeleteItem(false);
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	// 拖动item
	private void onDrag(int x, int y) {
		// The delete icon is highlighted only while the finger is inside the delete zone.
		if (y > StreamData.photoGVHeight1 - StreamData.photoTopHeight) {
			delete.setImageResource(R.drawable.photo_delete_select);
		} else {
			delete.setImageResource(R.drawable.photo_delete_normal);
		}
		if (dragImageView != null) {
			// Sets the snapshot fully opaque.
			windowParams.alpha = 1f;
			windowParams.x = x - dragPointX + dragOffsetX;
			windowParams.y = y - dragPointY + dragOffsetY;
			windowManager.updateViewLayout(dragImageView, windowParams);
		}
	}

	// 放下
	private void onDrop(int x, int y) {
		// The item is deleted only if the drop lands in the delete zone; otherwise the adapter
		// restores it.
		if (y > StreamData.photoGVHeight1 - StreamData.photoTopHeight)
			((ImageAdapter) getAdapter()).DeleteItem(true);
		else// 原位置确认
		{
			((ImageAdapter) getAdapter()).DeleteItem(false);
		}

		// A drop outside every cell returns INVALID_POSITION and leaves dropPosition unchanged.
		int tempPosition = pointToPosition(x, y);

		if (tempPosition != INVALID_POSITION) {
			dropPosition = tempPosition;
		}

	}

	// 停止拖动，清理掉item镜像
	private void stopDrag() {
		// The null check lets stopDrag be called repeatedly without removing the view twice.
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The drag image and the delete overlay are windows of their own; they go with the grid.
		stopDrag();
		// windowManager is assigned whenever delete is created, so it is set here.
		if (delete != null) {
			windowManager.removeView(delete);
			delete = null;
		}
		super.onDetachedFromWindow();
	}

}
