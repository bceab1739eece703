/*
 * Drives drag-to-reorder for a DragSortListView. The floating row it drags is built from the
 * adapter's row view, and when the drag point goes to a negative x it also shows a second copy of
 * that row in its own window, placed above the finger. Calls arrive in order: startDragPosition
 * records the touch, onCreateFloatView builds both views, onDragFloatView adds or moves the window
 * copy, and onDestroyFloatView takes it away. The optional listener hears about each of these
 * stages, and remove-by-drag is switched off in the constructor.
 */
package com.elverex.freetrip.view.dslv;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.elverex.freetrip.adapter.PoisSequenceOrDeleteAdapter;

public class SectionControllerAnyWay extends DragSortController {

	private DragSortListView mDslv;
	private PoisSequenceOrDeleteAdapter mAdapter;
	private Context mContext;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams params;
	private View mToastView;
	private Point mLastTouchPoint;
	/**
	 * -1 means no height recorded yet. The first onDragFloatView call fills it from the float
	 * view, and nothing resets it afterwards.
	 */
	private int origHeight = -1;
	private int mPos;
	private onLeftListDragListener mListener;

	public SectionControllerAnyWay(Context context, DragSortListView dslv,
			PoisSequenceOrDeleteAdapter adapter) {
		super(dslv);
		setRemoveEnabled(false);
		mDslv = dslv;
		mContext = context;
		mAdapter = adapter;
	}

	@Override
	public int startDragPosition(MotionEvent ev) {
		// The row position comes from the base class's drag-handle hit test. The raw touch point
		// is kept so the drag callbacks start from a known location.
		int res = super.dragHandleHitPosition(ev);
		mLastTouchPoint = new Point();
		mLastTouchPoint.set((int) ev.getX(), (int) ev.getY());
		return res;
	}

	@Override
	public View onCreateFloatView(int position) {
		mPos = position;
		// TODO you can customize your float view
		View v = mAdapter.getView(position, null, mDslv);
		// The adapter builds a second, separate row view because one View can have only one
		// parent. v becomes the list's float view, and mToastView is the copy added to the
		// WindowManager.
		mToastView = mAdapter.getView(position, null, mDslv);
		if (mListener != null) {
			mListener.onFloatViewCreate();
		}
		/* 返回FloatView */
		return v;
	}

	@Override
	public void onDragFloatView(View floatView, Point floatPoint,
			Point touchPoint) {

		if (origHeight == -1) {
			origHeight = floatView.getHeight();
		}

		// The window copy is only shown or moved while the touch x is negative. Otherwise only
		// mLastTouchPoint is updated.
		if (isVeriticalTouch(touchPoint)) {
			// A null mWindowManager means the copy is not on screen yet. The first call adds it,
			// and later calls only move it. onDestroyFloatView sets it back to null, so the next
			// drag adds the copy again.
			if (mWindowManager == null) {
				params = new WindowManager.LayoutParams();
				params.x = touchPoint.x;
				// The copy sits four row heights above the touch point. For example, a float
				// height of 100 and a touch y of 500 give params.y = 100.
				params.y = touchPoint.y - floatView.getHeight() * 4;
				params.height = floatView.getHeight();
				params.width = floatView.getWidth();
				params.alpha = 0.90f; // 透明度

				params.type = WindowManager.LayoutParams.TYPE_TOAST;

				mWindowManager = (WindowManager) mContext
						.getSystemService(Context.WINDOW_SERVICE);
				mWindowManager.addView(mToastView, params);
			} else {
				params.x = touchPoint.x;
				params.y = touchPoint.y - floatView.getHeight() * 4;
				mWindowManager.updateViewLayout(mToastView, params);
			}
			if (mListener != null) {
				mListener.onMove(touchPoint, mPos);
			}

		}

		mLastTouchPoint = touchPoint;
	}

	/**
	 * True only for a negative x coordinate. The y value is not checked.
	 */
	private boolean isVeriticalTouch(Point touchPoint) {
		return touchPoint.x < 0;
	}

	@Override
	public void onDestroyFloatView(View floatView) {
		// The view is removed only if an earlier drag added it. This avoids removing a view that
		// was never attached.
		if (mWindowManager != null) {
			mWindowManager.removeView(mToastView);
			mWindowManager = null;
		}
		if (mListener != null) {
			mListener.onRelease();
		}
	};

	/**
	 * During one drag, onFloatViewCreate fires first, then onMove on each qualifying move with the
	 * dragged row's position, then onRelease.
	 */
	public static interface onLeftListDragListener {
		void onFloatViewCreate();

		void onRelease();

		void onMove(Point touchPoint, int mPos);
	}

	public void setOnLeftListDragListener(onLeftListDragListener l) {
		mListener = l;
	}
}
