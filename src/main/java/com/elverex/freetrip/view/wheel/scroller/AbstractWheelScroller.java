package com.elverex.freetrip.view.wheel.scroller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller class handles scrolling events and updates the {@link ScrollingListener}
 */
public abstract class AbstractWheelScroller {

	/**
	 * Scrolling listener interface
	 */
	public interface ScrollingListener {
		/**
		 * Scrolling callback called when scrolling is performed.
		 * 
		 * @param distance
		 *            The distance to be scrolled
		 */
		void onScroll(int distance);

		/**
		 * Starting callback called when scrolling is started
		 */
		void onStarted();

		/**
		 * 
		 * Justifying call to let listener call {@link AbstractWheelScroller#scroll} to extend scrolling 
		 */
		void onJustify();

		/**
		 * Finishing callback called after justifying
		 */
		void onFinished();
	}

	/**
	 * Context
	 */
	private Context context;

	/**
	 * Scrolling listener
	 */
	private ScrollingListener listener;

	/**
	 * Scrolling state
	 */
	private boolean isScrollingPerformed;

	/**
	 * Cached scroller X, Y values
	 */
	private int lastScrollX;
	private int lastScrollY;

	/**
	 * Cached X Y touch coordinates
	 */
	private float lastTouchedX;
	private float lastTouchedY;

	/**
	 * Scroller
	 */
	protected Scroller scroller;

	/**
	 * Messages
	 */
	private final int MESSAGE_SCROLL = 0;
	private final int MESSAGE_JUSTIFY = 1;

	/**
	 * Gesture listener
	 */
	private GestureDetector gestureDetector;

	/**
	 * Minimum delta for scrolling
	 */
	public static final int MIN_DELTA_FOR_SCROLLING = 1;

	/**
	 * Animation handler
	 */
	private Handler animationHandler = new Handler() {
		// Each tick reports the Scroller's movement since the last tick and reposts until done. A
		// finished MESSAGE_SCROLL leads to justify; a finished MESSAGE_JUSTIFY ends scrolling.
		public void handleMessage(Message msg) {
			scroller.computeScrollOffset();
			int currX = scroller.getCurrX();
			int currY = scroller.getCurrY();
			// Reported as last minus current, so moving from 0 to 30 reports -30.
			int deltaX = lastScrollX - currX;
			int deltaY = lastScrollY - currY;
			lastScrollX = currX;
			lastScrollY = currY;
			if (deltaX != 0 || deltaY != 0) {
				notifyScroll(deltaX, deltaY);
			}

			// Within 1 pixel of the end on both axes, the animation is forced finished rather than
			// run out its duration.
			if (Math.abs(currX - scroller.getFinalX()) < MIN_DELTA_FOR_SCROLLING
					&& Math.abs(currY - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
				scroller.getFinalX();
				scroller.getFinalY();
				scroller.forceFinished(true);
			}
			if (!scroller.isFinished()) {
				animationHandler.sendEmptyMessage(msg.what);
			} else if (msg.what == MESSAGE_SCROLL) {
				justify();
			} else {
				finishScrolling();
			}
		}
	};

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param listener
	 *            the scrolling listener
	 */
	public AbstractWheelScroller(Context context, ScrollingListener listener) {
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);

		scroller = new Scroller(context);

		this.listener = listener;
		this.context = context;
	}

	/**
	 * Set the the specified scrolling interpolator
	 * 
	 * @param interpolator
	 *            the interpolator
	 */
	public void setInterpolator(Interpolator interpolator) {
		scroller.forceFinished(true);
		scroller = new Scroller(context, interpolator);
	}

	/**
	 * Scroll the wheel
	 * 
	 * @param distance
	 *            the scrolling distance
	 * @param time
	 *            the scrolling duration
	 */
	public void scroll(int distance, int time) {
		scroller.forceFinished(true);

		// Each scroll animation starts at 0, so the first delta is measured from the origin.
		lastScrollX = 0;
		lastScrollY = 0;

		// A time of 0 falls back to SCROLLING_DURATION, 400 ms.
		scrollBy(distance, time != 0 ? time : SCROLLING_DURATION);
		setNextMessage(MESSAGE_SCROLL);
		startScrolling();
	}

	/**
	 * Stops scrolling
	 */
	public void stopScrolling() {
		scroller.forceFinished(true);
	}

	/**
	 * Scrolling TimeInterval
	 */
	private static final int SCROLLING_DURATION = 400;

	/**
	 * Handles Touch event
	 * 
	 * @param event
	 *            the motion event
	 * @return true
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Down halts any animation and pending ticks so a touch catches the wheel.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchedX = event.getX();
			lastTouchedY = event.getY();
			scroller.forceFinished(true);
			clearMessages();
			break;

		case MotionEvent.ACTION_MOVE:
			// perform scrolling
			int distanceX = (int) (event.getX() - lastTouchedX);
			int distanceY = (int) (event.getY() - lastTouchedY);
			if (distanceX != 0 || distanceY != 0) {
				startScrolling();
				notifyScroll(distanceX, distanceY);
				lastTouchedX = event.getX();
				lastTouchedY = event.getY();
			}
			break;
		}

		// An up consumed as a fling is handled by the queued MESSAGE_SCROLL, which justifies when
		// it ends; any other up justifies here.
		if (!gestureDetector.onTouchEvent(event)
				&& event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	/**
	 * Passes the scrolled distance to the listener
	 */
	protected void notifyScroll(int distance) {
		listener.onScroll(distance);
	}

	/**
	 * Set next message to queue. Clears queue before.
	 * 
	 * @param message
	 *            the message to set
	 */
	private void setNextMessage(int message) {
		clearMessages();
		animationHandler.sendEmptyMessage(message);
	}

	/**
	 * Clears messages queue
	 */
	private void clearMessages() {
		animationHandler.removeMessages(MESSAGE_SCROLL);
		animationHandler.removeMessages(MESSAGE_JUSTIFY);
	}

	/**
	 * Justifies wheel
	 */
	private void justify() {
		// Queued after onJustify, so a scroll() started by the listener runs under MESSAGE_JUSTIFY
		// ticks and ends in finishScrolling.
		listener.onJustify();
		setNextMessage(MESSAGE_JUSTIFY);
	}

	/**
	 * Starts scrolling
	 */
	private void startScrolling() {
		// onStarted fires once until finishScrolling calls onFinished.
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			listener.onStarted();
		}
	}

	/**
	 * Finishes scrolling
	 */
	void finishScrolling() {
		if (isScrollingPerformed) {
			listener.onFinished();
			isScrollingPerformed = false;
		}
	}

	/*
	 * Gesture listener
	 */
	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Do not need to implement this.
			return true;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// A fling starts from 0 with negated velocity and effectively unbounded limits; each
			// subclass uses only its own axis.
			lastScrollX = 0;
			lastScrollY = 0;
			scrollOnFling(lastScrollX, lastScrollY, (int) -velocityX,
					(int) -velocityY, -Integer.MAX_VALUE, Integer.MAX_VALUE,
					-Integer.MAX_VALUE, Integer.MAX_VALUE);
			setNextMessage(MESSAGE_SCROLL);
			return true;
		}
	};

	abstract protected void notifyScroll(int deltaX, int deltaY);

	abstract protected void scrollBy(final int distance, final int duration);

	abstract protected void scrollOnFling(int startX, int startY,
			int velocityX, int velocityY, int minX, int maxX, int minY,
			int maxY);
}
