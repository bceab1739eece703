package com.elverex.freetrip.view.dslv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView whose rows can be dragged to a new place. A DragSortController starts the drag; the
 * dragged row is hidden and a floating copy follows the finger. On release the DropListener gets
 * the row's old position and the position of the row under the floating copy's middle, both
 * without the header views; it reorders the data itself.
 */
public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	private DragSortController mController;
	private DropListener mDropListener;
	private boolean mDragEnabled = true;
	/** Position of the dragged row, -1 while no drag runs. */
	private int mFrom = -1;
	private View mFloatView;
	private View mHiddenRow;
	private int mTouchOffsetY;
	private int mTouchOffsetX;
	private final Point mFloatPoint = new Point();
	private final Point mTouchPoint = new Point();

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFloatViewManager(DragSortController controller) {
		mController = controller;
	}

	public void setDropListener(DropListener listener) {
		mDropListener = listener;
	}

	public void setDragEnabled(boolean enabled) {
		mDragEnabled = enabled;
	}

	/**
	 * Starts dragging row position from the touch down ev. Returns whether a drag runs.
	 */
	boolean startDrag(int position, MotionEvent ev) {
		if (mFrom != -1) {
			return true;
		}
		if (!mDragEnabled || mController == null) {
			return false;
		}
		View row = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
		mFloatView = row == null ? null : mController.onCreateFloatView(position);
		if (mFloatView == null) {
			return false;
		}
		mFloatView.measure(MeasureSpec.makeMeasureSpec(row.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mFloatView.layout(0, 0, mFloatView.getMeasuredWidth(), mFloatView.getMeasuredHeight());
		mFrom = position;
		mTouchOffsetX = (int) ev.getX() - row.getLeft();
		mTouchOffsetY = (int) ev.getY() - row.getTop();
		moveFloatView(ev);
		return true;
	}

	/**
	 * Moves or drops the float view. Returns false when no drag runs, so the list handles the
	 * event itself.
	 */
	boolean onDragTouchEvent(MotionEvent ev) {
		if (mFrom == -1) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			moveFloatView(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int from = mFrom;
			int to = dropPosition();
			mFrom = -1;
			mController.onDestroyFloatView(mFloatView);
			mFloatView = null;
			if (mHiddenRow != null) {
				mHiddenRow.setVisibility(VISIBLE);
				mHiddenRow = null;
			}
			invalidate();
			// A cancelled drag puts the row back where it was.
			if (mDropListener != null && ev.getAction() == MotionEvent.ACTION_UP) {
				mDropListener.drop(from, to);
			}
			break;
		}
		return true;
	}

	private void moveFloatView(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		mTouchPoint.set(x, y);
		mFloatPoint.set(mController.isRemoveEnabled() ? x - mTouchOffsetX : getPaddingLeft(),
				y - mTouchOffsetY);
		mController.onDragFloatView(mFloatView, mFloatPoint, mTouchPoint);
		// Near the top or bottom edge the list scrolls, so rows off screen can be reached.
		int edge = getHeight() / 8;
		if (y < edge) {
			scrollListBy(y - edge);
		} else if (y > getHeight() - edge) {
			scrollListBy(y - getHeight() + edge);
		}
		hideDraggedRow();
		invalidate();
	}

	/**
	 * The row under the middle of the float view, clamped to the adapter's rows.
	 */
	private int dropPosition() {
		int middle = mFloatPoint.y + mFloatView.getHeight() / 2;
		int position = getLastVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			if (middle < getChildAt(i).getBottom()) {
				position = getFirstVisiblePosition() + i;
				break;
			}
		}
		int count = getCount() - getHeaderViewsCount() - getFooterViewsCount();
		return Math.max(0, Math.min(count - 1, position - getHeaderViewsCount()));
	}

	/**
	 * Keeps the dragged row's view hidden; scrolling may hand it to another row meanwhile.
	 */
	private void hideDraggedRow() {
		View row = getChildAt(mFrom + getHeaderViewsCount() - getFirstVisiblePosition());
		if (row != mHiddenRow) {
			if (mHiddenRow != null) {
				mHiddenRow.setVisibility(VISIBLE);
			}
			mHiddenRow = row;
			if (row != null) {
				row.setVisibility(INVISIBLE);
			}
		}
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		if (mFrom != -1) {
			hideDraggedRow();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mFloatView != null) {
			canvas.save();
			canvas.translate(mFloatPoint.x, mFloatPoint.y);
			mFloatView.draw(canvas);
			canvas.restore();
		}
	}
}
