/*
 * A list that lets the user drag a row by its drag handle while keeping the inherited swipe-menu
 * behaviour for all other touches. A down event on the handle snapshots the row into a bitmap,
 * hides the real row and sets the dragging state. Move events shift the snapshot and swap the
 * hidden slot. Up or cancel restores the row and reports the final swap. dispatchDraw paints the
 * snapshot over the children while dragging is set, and the listener is told of each intermediate
 * swap and of the final drop.
 */
package com.elverex.freetrip.view.swipemenulistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elverex.freetrip.R;

public class SwipeAndDragListView extends SwipeMenuListView {

	/**
	 * Snapshot of the dragged row, taken after its drag background is applied so the floating copy
	 * shows that background.
	 */
	private Bitmap draggingItemViewBitmap;
	private int draggingItemHeight;
	/**
	 * Where the snapshot is drawn, in list coordinates; it starts at the row's bounds and is
	 * shifted by each vertical move delta.
	 */
	private RectF draggingItemViewRect;
	private Paint draggingItemViewBitmapPaint;
	private View draggingItemView;
	private boolean dragging;
	/**
	 * Last raw (screen) Y of the finger, used only to compute per-move deltas.
	 */
	private float lastY;
	/**
	 * Adapter position of the slot currently hidden under the snapshot; it starts at the touched
	 * row and follows every swap.
	 */
	private int emptyPosition;
	
	public interface OnDragSwipeMenuListViewListener {

		public void onMenuItemMoveSwap(View swipeMenuListView, int srcPosition,
				int dstPosition);

		public void onMenuItemSwap(View swipeMenuListView, int srcPosition,
				int dstPosition);

	}

	private OnDragSwipeMenuListViewListener mListener;

	public SwipeAndDragListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SwipeAndDragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwipeAndDragListView(Context context) {
		super(context);
		init();
	}

	private void init() {
		draggingItemViewBitmapPaint = new Paint();
	}

	public void setDragItemListener(
			OnDragSwipeMenuListViewListener listener) {
		mListener = listener;
	}

	/**
	 * Returning true consumes the event for dragging; otherwise the superclass gets it, so swipe
	 * menus keep working whenever no drag is active.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean isTouchOnTheDragHandler;
		boolean isMoving;
		boolean isUpOrCancel;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isTouchOnTheDragHandler = handleDownEvent(ev);
			return isTouchOnTheDragHandler ? true
					: super.onTouchEvent(ev);
		case MotionEvent.ACTION_MOVE:
			isMoving = false;
			if (dragging) {
				isMoving = handleMoveEvent(ev);
			}
			return isMoving ? true : super.onTouchEvent(ev);
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isUpOrCancel = false;
			if (dragging) {
				isUpOrCancel = handleUpEvent(ev);
			}
			return isUpOrCancel ? true : super.onTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}

	private boolean handleDownEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		int position = pointToPosition((int) x, (int) y);
		if (position != INVALID_POSITION) {
			// pointToPosition returns an adapter position, so the first visible position is
			// subtracted to get the child index.
			View underFingerItemView = getChildAt(position - getFirstVisiblePosition());
			View dragHandler = underFingerItemView.findViewById(R.id.tv_drag_handler);
			if (dragHandler != null) {
				Rect hitRect = new Rect();
				dragHandler.getHitRect(hitRect);
				// getHitRect is relative to the row, so it is offset by the row's left and top to
				// compare against the touch point in list coordinates.
				hitRect.offset(underFingerItemView.getLeft(), underFingerItemView.getTop());
				boolean isTouchOnTheDragHandler = hitRect.contains((int) x, (int) y);
				if (isTouchOnTheDragHandler) {
					dragging = true;
					draggingItemView = underFingerItemView;
					lastY = ev.getRawY();
					draggingItemView.setBackgroundResource(R.drawable.drag_item_bg);
					draggingItemViewBitmap = getBitmapFromView(draggingItemView);
					draggingItemViewRect = new RectF();
					draggingItemViewRect.set(draggingItemView.getLeft(),
							draggingItemView.getTop(),
							draggingItemView.getRight(),
							draggingItemView.getBottom());
					emptyPosition = position;
					// INVISIBLE rather than GONE keeps the row's space in the layout, leaving an
					// empty slot where the snapshot will land.
					draggingItemView.setVisibility(View.INVISIBLE);
					draggingItemHeight = draggingItemView.getMeasuredHeight();
					invalidate();
					return true;
				}
			}
		}
		return false;
	}

	private boolean handleMoveEvent(MotionEvent ev) {
		float currY = ev.getRawY();
		// Raw Y is used for the delta so the snapshot follows the finger even if the list moves
		// under it, while position lookup still uses local coordinates.
		float dy = currY - lastY;
		lastY = currY;
		int curPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
		draggingItemViewRect.offset(0, dy);
		// When the list reports it is scrolling, the swap and redraw are skipped for this event;
		// the snapshot offset is still applied.
		boolean isScrolling = scrollListViewIfNeeded(ev.getY());
		if (!isScrolling) {
			swapeItem(curPosition, dy);
			invalidate();
		}
		return true;
	}

	/**
	 * Example: the hidden slot is 2 and the finger is over row 3, so the listener gets
	 * onMenuItemMoveSwap(2, 3), the row at 2 is cleared and shown again, the child for position 3
	 * is hidden, and emptyPosition becomes 3. Nothing happens when the finger is over no row or
	 * over the slot itself.
	 */
	private void swapeItem(int curPosition, float dy) {
		if (curPosition != INVALID_POSITION && curPosition != emptyPosition) {
			if (mListener != null) {
				mListener.onMenuItemMoveSwap(this, emptyPosition, curPosition);
			}
			if (draggingItemView != null) {
				draggingItemView.setBackgroundDrawable(new BitmapDrawable());
				draggingItemView.setVisibility(View.VISIBLE);
				// The child is looked up again because position curPosition may map to a different
				// view than the one hidden before.
				draggingItemView = getChildAt(curPosition - getFirstVisiblePosition());
				if (draggingItemView != null) {
					draggingItemView.setVisibility(View.INVISIBLE);
				}
			}
			emptyPosition = curPosition;
		}
	}

	private boolean handleUpEvent(MotionEvent ev) {
		if (draggingItemView != null) {
			draggingItemView.setBackgroundDrawable(new BitmapDrawable());
			draggingItemView.setVisibility(View.VISIBLE);
		}
		dragging = false;
		draggingItemViewBitmap = null;
		// The drop target is the row under the finger; off any row it falls back to emptyPosition,
		// so the reported swap has the same source and destination.
		int curPosittion = pointToPosition((int) ev.getX(), (int) ev.getY());
		int dstPosition = curPosittion != INVALID_POSITION ? curPosittion
				: emptyPosition;
		if (mListener != null) {
			// The source passed is the current hidden slot after any intermediate swaps, not the
			// position where the drag began.
			mListener.onMenuItemSwap(this, emptyPosition, dstPosition);
		}
		return true;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The snapshot is drawn after the children so it floats above them.
		if (dragging) {
			canvas.drawBitmap(draggingItemViewBitmap, draggingItemViewRect.left, draggingItemViewRect.top,
					draggingItemViewBitmapPaint);
		}
	}

	/**
	 * The view's drawing cache is enabled only long enough to create a bitmap from it, then turned
	 * off again.
	 */
	public static Bitmap getBitmapFromView(View view) {
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		return bitmap;
	}
}
