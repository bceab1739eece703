/*
 * A vertical pager for nesting inside another vertical pager. While it has two or more children,
 * it stops the parent from intercepting on touch-down. During a move, it lets the parent take over
 * only when the drag goes down from its first page or up from its last page.
 */
package com.elverex.freetrip.view.verticalviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 类名：InnerVerticalPager 说明：竖viewpage嵌套竖viewpage
 */
public class InnerVerticalPager extends VerticalPager {

	public InnerVerticalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InnerVerticalPager(Context context) {
		super(context);
	}

	private float downY;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// With one child or none there is nothing to page, so touches pass through without
		// touching the parent's interception.
		if (getChildCount() <= 1) {
			return super.dispatchTouchEvent(ev);

		} else {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				getParent().requestDisallowInterceptTouchEvent(true);

				// The move logic compares every later position against this touch-down position,
				// not against the previous move event.
				downY = ev.getY();

				break;

			case MotionEvent.ACTION_MOVE:

				float moveY = ev.getY();

				int count = getAdapter().getCount();

				// At either end, let the parent pager take over the drag that leaves this pager
				if (getCurrentItem() == 0) {
					// A larger y means the finger has moved down the screen since touch-down.
					if (moveY > downY) {
						getParent().requestDisallowInterceptTouchEvent(false);
					} else {
						getParent().requestDisallowInterceptTouchEvent(true);

					}
				} else if (getCurrentItem() == count - 1) {
					if (moveY < downY) {
						getParent().requestDisallowInterceptTouchEvent(false);
					} else {
						getParent().requestDisallowInterceptTouchEvent(true);

					}
				} else {
					getParent().requestDisallowInterceptTouchEvent(true);
				}

				break;

			}

			return super.dispatchTouchEvent(ev);
		}

	}

}
