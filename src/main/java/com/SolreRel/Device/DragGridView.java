package com.SolreRel.Device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.SolreRel.FunctionPanelActivity;

/**
 * Grid whose tiles can be moved: a long press lifts a tile, a floating copy follows the finger,
 * and dropping it on another cell swaps the two through the adapter's exchange().
 */
public class DragGridView extends GridView {
	private WindowManager windowManager;

	private WindowManager.LayoutParams windowParams; // floating copy's layout

	private ImageView dragImageView; // floating copy of the lifted tile

	private View dragItemView; // the lifted tile, hidden while it is dragged

	private int dragPosition = INVALID_POSITION; // position of the lifted tile

	private int downX, downY; // down point, in this view

	private int dragPointX, dragPointY; // down point, in the lifted tile

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				startDrag(view, position);
				// Consumed: the grid gives the long press feedback, and lifting the finger does
				// not also click the tile.
				return true;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The long press fires at the down point, kept here for startDrag.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) ev.getX();
			downY = (int) ev.getY();
		}
		return super.dispatchTouchEvent(ev);
	}

	// Long press: hides the tile and shows a copy of it under the finger.
	private void startDrag(View itemView, int position) {
		// Ends any drag still open, so a second long press never leaves an older floating copy on
		// screen.
		stopDrag();
		if (itemView == null || position == INVALID_POSITION) {
			return;
		}
		dragPosition = position;
		dragItemView = itemView;
		// Offset of the finger inside the tile. Both values are in this grid's coordinates, as
		// getLeft and getTop are relative to the grid.
		dragPointX = downX - itemView.getLeft();
		dragPointY = downY - itemView.getTop();

		// Dropped first, so the cache is drawn again from the tile as it looks now.
		itemView.destroyDrawingCache();
		itemView.setDrawingCacheEnabled(true);
		Bitmap cache = itemView.getDrawingCache();
		// Copied, so the floating image outlives the tile's cache.
		Bitmap bm = cache == null ? null : Bitmap.createBitmap(cache);
		// Turned off straight after the copy is made; the copy keeps the pixels.
		itemView.setDrawingCacheEnabled(false);

		int[] location = new int[2];
		getLocationOnScreen(location);
		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		// downX - dragPointX equals itemView.getLeft(), so the copy starts exactly over the tile,
		// offset by the grid's screen position.
		windowParams.x = location[0] + downX - dragPointX;
		windowParams.y = location[1] + downY - dragPointY;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// The floating window takes no touches, so the MOVE and UP events of the drag keep coming
		// to this grid.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.windowAnimations = 0;
		windowParams.alpha = 0.8f;

		ImageView iv = new ImageView(getContext());
		// bm is null when the tile gave no cache. The drag still goes ahead, with an empty
		// floating view.
		iv.setImageBitmap(bm);
		windowManager.addView(iv, windowParams);
		dragImageView = iv;
		// Hidden only after the window is added; stopDrag shows it again.
		itemView.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no drag in progress, the grid behaves as usual, scrolling included.
		if (dragImageView == null) {
			return super.onTouchEvent(ev);
		}
		// getAction is not masked, so a second finger's down and up events match no case and go on
		// to the grid.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			onDrag(ev);
			// The grid does not scroll while a tile is lifted.
			return true;
		case MotionEvent.ACTION_UP:
			onDrop((int) ev.getX(), (int) ev.getY());
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		}
		// UP and CANCEL still reach the grid, so it can end its own touch handling.
		return super.onTouchEvent(ev);
	}

	// The copy follows the finger.
	private void onDrag(MotionEvent ev) {
		// Raw screen coordinates minus the finger's offset inside the tile keep the copy at the
		// same place under the finger.
		windowParams.x = (int) ev.getRawX() - dragPointX;
		windowParams.y = (int) ev.getRawY() - dragPointY;
		windowManager.updateViewLayout(dragImageView, windowParams);
	}

	// Dropped on another cell, the two tiles swap.
	private void onDrop(int x, int y) {
		// Read before stopDrag, which resets dragPosition.
		int from = dragPosition;
		stopDrag();
		// x and y are grid coordinates, as pointToPosition expects. The result is INVALID_POSITION
		// between or outside cells.
		int to = pointToPosition(x, y);
		// The grid's adapter must be a FunctionPanelActivity.ImageAdapter for this cast.
		if (from != INVALID_POSITION && to != INVALID_POSITION && to != from) {
			((FunctionPanelActivity.ImageAdapter) getAdapter()).exchange(from, to);
		}
	}

	// Removes the copy and shows the tile again.
	private void stopDrag() {
		if (dragImageView != null) {
			// The floating view lives in its own window and must be removed before the grid goes;
			// onDetachedFromWindow calls this for that.
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
		if (dragItemView != null) {
			dragItemView.setVisibility(View.VISIBLE);
			dragItemView = null;
		}
		// Every step checks for null first, so this may run when no drag is in progress.
		dragPosition = INVALID_POSITION;
	}

	@Override
	protected void onDetachedFromWindow() {
		stopDrag();
		super.onDetachedFromWindow();
	}
}
