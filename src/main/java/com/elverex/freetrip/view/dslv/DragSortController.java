package com.elverex.freetrip.view.dslv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Starts drags on a DragSortListView and supplies the floating copy of the dragged row. It is set
 * both as the list's float view manager and as its touch listener. Positions passed to and from
 * it count adapter rows only, without the list's header views.
 */
public class DragSortController implements View.OnTouchListener {

	/** The drag starts as soon as the drag handle is touched down. */
	public static final int ON_DOWN = 0;

	/** Returned when a touch is on no drag handle. */
	public static final int MISS = -1;

	private DragSortListView mDslv;
	private int mDragHandleId;
	private int mDragInitMode = ON_DOWN;
	private boolean mSortEnabled = true;
	private boolean mRemoveEnabled;

	public DragSortController(DragSortListView dslv) {
		mDslv = dslv;
	}

	/**
	 * Id of the view inside each row that starts a drag. With no id set the whole row does.
	 */
	public void setDragHandleId(int id) {
		mDragHandleId = id;
	}

	public void setDragInitMode(int mode) {
		mDragInitMode = mode;
	}

	public void setSortEnabled(boolean enabled) {
		mSortEnabled = enabled;
	}

	/**
	 * With removal enabled the floating row also follows the finger sideways, as if to be pulled
	 * out of the list; otherwise it only moves up and down.
	 */
	public void setRemoveEnabled(boolean enabled) {
		mRemoveEnabled = enabled;
	}

	boolean isRemoveEnabled() {
		return mRemoveEnabled;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (!mSortEnabled || mDragInitMode != ON_DOWN) {
				return false;
			}
			int position = startDragPosition(ev);
			return position != MISS && mDslv.startDrag(position, ev);
		}
		return mDslv.onDragTouchEvent(ev);
	}

	/**
	 * Row at which a touch down starts a drag, or MISS.
	 */
	public int startDragPosition(MotionEvent ev) {
		return dragHandleHitPosition(ev);
	}

	/**
	 * Row whose drag handle is under the touch, or MISS. Header and footer rows have none.
	 */
	public int dragHandleHitPosition(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		int listPosition = mDslv.pointToPosition(x, y);
		int position = listPosition - mDslv.getHeaderViewsCount();
		int count = mDslv.getCount() - mDslv.getHeaderViewsCount() - mDslv.getFooterViewsCount();
		if (listPosition == AdapterView.INVALID_POSITION || position < 0 || position >= count) {
			return MISS;
		}
		View row = mDslv.getChildAt(listPosition - mDslv.getFirstVisiblePosition());
		View handle = mDragHandleId == 0 ? row : row.findViewById(mDragHandleId);
		if (handle == null) {
			return MISS;
		}
		// The handle's offsets are summed up through its parents into list coordinates.
		int left = 0;
		int top = 0;
		for (View v = handle; v != mDslv; v = (View) v.getParent()) {
			left += v.getLeft();
			top += v.getTop();
		}
		boolean hit = x >= left && x < left + handle.getWidth() && y >= top
				&& y < top + handle.getHeight();
		return hit ? position : MISS;
	}

	/**
	 * The floating view drawn under the finger while row position is dragged: by default a
	 * picture of the row.
	 */
	public View onCreateFloatView(int position) {
		View row = mDslv.getChildAt(position + mDslv.getHeaderViewsCount()
				- mDslv.getFirstVisiblePosition());
		Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(),
				Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(bitmap));
		ImageView floatView = new ImageView(mDslv.getContext());
		floatView.setImageBitmap(bitmap);
		return floatView;
	}

	/**
	 * Called on every move with the float view's top-left corner and the finger, both in list
	 * coordinates.
	 */
	public void onDragFloatView(View floatView, Point floatPoint, Point touchPoint) {
	}

	/**
	 * Called when the drag ends and the float view is dropped.
	 */
	public void onDestroyFloatView(View floatView) {
	}
}
