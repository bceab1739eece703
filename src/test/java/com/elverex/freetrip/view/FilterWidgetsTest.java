/*
 * Drives three custom filter widgets with touch events built in the test, then checks the indices
 * they report or where they place their children. Each widget is measured and laid out 500 px wide
 * inside a FrameLayout first, because every touch coordinate below is worked out from that width.
 * The range bar's and slider's listeners write into one shared two-slot array. The flow layout
 * gets no touches, only a measure and layout pass.
 */
package com.elverex.freetrip.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elverex.freetrip.view.priceDistanceView.RangeSliderView;
import com.elverex.freetrip.view.rangeSeekBar.RangeBar;
import com.elverex.freetrip.view.taglayout.FlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The POI filter popup's price range bar and distance slider, and the search memory tags' flow.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterWidgetsTest {

	private Context mContext;
	/**
	 * Last reported left and right indices; the slider uses slot 0 only. -9 is outside every
	 * index, so a slot still at -9 means no listener call reached it.
	 */
	private final int[] mReported = { -9, -9 };

	@Before
	public void setUp() {
		mContext = RuntimeEnvironment.getApplication();
	}

	/** Lays the view out 500 px wide inside a parent, as the popups do. */
	private static void layout(View view, int height) {
		// The FrameLayout only gives the view a parent; the exact 500 px width fixes the tick and
		// slot positions the tests touch.
		FrameLayout parent = new FrameLayout(view.getContext());
		parent.addView(view);
		view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 500, height);
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same instant, with meta state 0; the event goes back to
		// the pool after dispatch, so it is not used again.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private RangeBar priceBar() {
		RangeBar bar = new RangeBar(mContext, null);
		bar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int left, int right) {
				mReported[0] = left;
				mReported[1] = right;
			}
		});
		// Five labels give five ticks, indices 0 to 4.
		bar.setTextInfos(new String[] { "0", "300", "500", "700", "不限" });
		layout(bar, 100);
		return bar;
	}

	@Test
	public void priceBarReportsRangeOfDraggedThumb() {
		RangeBar bar = priceBar();
		bar.setThumbIndices(0, 4);
		assertEquals(4, mReported[1]);

		// 20 px margins at mdpi: ticks at 20, 135, 250, 365, 480 on y = 15
		touch(bar, MotionEvent.ACTION_DOWN, 480, 15);
		// 300 lies 50 px from tick 250 and 65 px from tick 365, so the right thumb is expected to
		// land on index 2.
		touch(bar, MotionEvent.ACTION_MOVE, 300, 15);
		touch(bar, MotionEvent.ACTION_UP, 300, 15);
		assertEquals(0, mReported[0]);
		assertEquals(2, mReported[1]);

		touch(bar, MotionEvent.ACTION_DOWN, 20, 15);
		// 130 is 5 px short of tick 135, index 1.
		touch(bar, MotionEvent.ACTION_MOVE, 130, 15);
		touch(bar, MotionEvent.ACTION_UP, 130, 15);
		assertEquals(1, mReported[0]);
		assertEquals(2, mReported[1]);
	}

	@Test
	public void rightThumbStopsAtLeftThumb() {
		RangeBar bar = priceBar();
		bar.setThumbIndices(1, 3);
		touch(bar, MotionEvent.ACTION_DOWN, 365, 15);
		// Dragged past the first tick, the right thumb is expected to halt at the left thumb's
		// index 1 rather than cross it.
		touch(bar, MotionEvent.ACTION_MOVE, 0, 15);
		touch(bar, MotionEvent.ACTION_UP, 0, 15);
		assertEquals(1, mReported[0]);
		assertEquals(1, mReported[1]);
	}

	@Test
	public void distanceSliderReportsSlotUnderFinger() {
		RangeSliderView slider = new RangeSliderView(mContext, null);
		slider.setOnSlideListener(new RangeSliderView.OnSlideListener() {
			@Override
			public void onSlide(int index) {
				mReported[0] = index;
			}
		});
		slider.setInitialIndex(1);
		layout(slider, 40);
		// Still -9, because setInitialIndex alone is not expected to call onSlide.
		assertEquals(-9, mReported[0]);

		// five slots of 100 px
		touch(slider, MotionEvent.ACTION_DOWN, 350, 20);
		touch(slider, MotionEvent.ACTION_UP, 350, 20);
		// x = 350 falls in the 300 to 400 slot, index 3.
		assertEquals(3, mReported[0]);

		// a tap on the slot already chosen is still a choice
		mReported[0] = -9;
		touch(slider, MotionEvent.ACTION_DOWN, 340, 20);
		touch(slider, MotionEvent.ACTION_UP, 340, 20);
		assertEquals(3, mReported[0]);
	}

	@Test
	public void flowLayoutWrapsTagsThatDoNotFit() {
		FlowLayout flow = new FlowLayout(mContext, null);
		for (int i = 0; i < 3; i++) {
			View tag = new View(mContext);
			tag.setLayoutParams(new ViewGroup.LayoutParams(200, 40));
			flow.addView(tag);
		}
		flow.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		flow.layout(0, 0, 500, flow.getMeasuredHeight());

		// 8 px spacing at mdpi: two tags on the first line, the third on the second
		assertEquals(208, flow.getChildAt(1).getLeft());
		assertEquals(0, flow.getChildAt(1).getTop());
		// The third tag would span 416 to 616, past 500, so it wraps to left 0 and top 40 + 8 =
		// 48; the height is then 48 + 40 = 88.
		assertEquals(0, flow.getChildAt(2).getLeft());
		assertEquals(48, flow.getChildAt(2).getTop());
		assertEquals(88, flow.getMeasuredHeight());
		assertTrue(flow.getChildAt(2).getBottom() <= flow.getMeasuredHeight());
	}
}
