/*
 * A ViewPager that changes when it takes touch gestures from its children, once an adapter is set.
 * On the first page it intercepts exactly as the stock pager does. On any later page it records
 * where a press started, claims each move whose X is at or right of that point, and leaves
 * leftward moves to the stock decision.
 */
package com.elverex.freetrip.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NTPagerScrollOne extends ViewPager {
	public NTPagerScrollOne(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
 
	public NTPagerScrollOne(Context context) {
		super(context);
		init(context);
	}

	void init(Context context) {

	}

	private MotionEvent lastEvent;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The stock result is computed first, so the pager's own drag tracking sees every event,
		// including events on page 0.
		boolean isConsume = super.onInterceptTouchEvent(event);
		
		if(getAdapter() != null){
			// currentItem is the current page index; page 0 keeps the stock ViewPager
			// interception.
			int currentItem = getCurrentItem();
			if(currentItem == 0){
				// isConsume already holds the stock ViewPager result for this event.
			}else{
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if (lastEvent != null) {
							lastEvent.recycle();
						}
						// A copy is kept because only the starting X is needed later; the previous
						// copy is recycled first so just one copy is held.
						lastEvent = MotionEvent.obtain(event);
						System.out.println("down x = " + event.getX()); 
						break;
					case MotionEvent.ACTION_MOVE:
						float currX = event.getX();
						System.out.println("move x = " + event.getX()); 
						// For example, a press at x=100 followed by a move to x=120 is
						// intercepted, while a move to x=80 defers to the stock pager.
						if(currX >= lastEvent.getX()){
							isConsume = true;
						}else{
							isConsume = super.onInterceptTouchEvent(event);
						}
						break;
				}
			}
		}
		return isConsume;
	}
}
