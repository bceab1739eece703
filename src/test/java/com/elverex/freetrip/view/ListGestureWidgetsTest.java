package com.elverex.freetrip.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.view.dslv.DragSortController;
import com.elverex.freetrip.view.dslv.DragSortListView;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshBase;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshListView;
import com.elverex.freetrip.view.swipemenulistview.SwipeMenu;
import com.elverex.freetrip.view.swipemenulistview.SwipeMenuCreator;
import com.elverex.freetrip.view.swipemenulistview.SwipeMenuItem;
import com.elverex.freetrip.view.swipemenulistview.SwipeMenuListView;
import com.elverex.freetrip.view.wheel.AbstractWheelView;
import com.elverex.freetrip.view.wheel.OnWheelClickedListener;
import com.elverex.freetrip.view.wheel.OnWheelSelectedListener;
import com.elverex.freetrip.view.wheel.WheelView;
import com.elverex.freetrip.view.wheel.adapter.ArrayWheelAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The list and wheel widgets the journey, message and date screens rest on: reordering cities by
 * drag, loading more by pulling up, deleting by the swipe menu, and picking on a wheel.
 */
@RunWith(RobolectricTestRunner.class)
public class ListGestureWidgetsTest {

	private static final int HANDLE_ID = View.generateViewId();

	private Context mContext;
	private final List<String> mEvents = new ArrayList<String>();

	@Before
	public void setUp() {
		mContext = RuntimeEnvironment.getApplication();
	}

	/** Attached to a window, as list views handle touches only there. */
	private static void attach(View view) {
		Activity activity = Robolectric.setupActivity(Activity.class);
		activity.setContentView(view);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void layout(View view, int width, int height) {
		FrameLayout parent = new FrameLayout(view.getContext());
		parent.addView(view);
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
	}

	/** Events a second apart, so no move is fast enough to fling. */
	private static void touch(View view, int action, float x, float y, long time) {
		MotionEvent event = MotionEvent.obtain(0, time * 1000, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void gesture(View view, float... points) {
		touch(view, MotionEvent.ACTION_DOWN, points[0], points[1], 0);
		for (int i = 2; i < points.length; i += 2) {
			touch(view, MotionEvent.ACTION_MOVE, points[i], points[i + 1], i / 2);
		}
		touch(view, MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1], points.length);
	}

	/** Rows 100 px high with a 60 px drag handle at their right end. */
	private class Rows extends BaseAdapter {
		final List<String> mItems;

		Rows(String... items) {
			mItems = new ArrayList<String>(Arrays.asList(items));
		}

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FrameLayout row = new FrameLayout(mContext);
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
			TextView text = new TextView(mContext);
			text.setText(mItems.get(position));
			row.addView(text);
			View handle = new View(mContext);
			handle.setId(HANDLE_ID);
			row.addView(handle, new FrameLayout.LayoutParams(60, 100, Gravity.RIGHT));
			return row;
		}
	}

	@Test
	public void dragSortDropMovesRowAndReportsPositions() {
		final Rows rows = new Rows("A", "B", "C", "D");
		DragSortListView list = new DragSortListView(mContext, null);
		DragSortController controller = new DragSortController(list);
		controller.setDragHandleId(HANDLE_ID);
		controller.setSortEnabled(true);
		controller.setDragInitMode(DragSortController.ON_DOWN);
		list.setFloatViewManager(controller);
		list.setOnTouchListener(controller);
		list.setDragEnabled(true);
		list.setDropListener(new DragSortListView.DropListener() {
			@Override
			public void drop(int from, int to) {
				mEvents.add(from + ">" + to);
				rows.mItems.add(to, rows.mItems.remove(from));
				rows.notifyDataSetChanged();
			}
		});
		list.setAdapter(rows);
		layout(list, 500, 800);

		// a row pressed beside its handle does not move
		gesture(list, 200, 150, 200, 250, 200, 350);
		assertEquals(0, mEvents.size());

		// B (100-200) dragged by its handle until its middle is over D (300-400)
		gesture(list, 470, 150, 470, 250, 470, 350);
		assertEquals(Arrays.asList("1>3"), mEvents);
		assertEquals(Arrays.asList("A", "C", "D", "B"), rows.mItems);
		assertEquals(View.VISIBLE, list.getChildAt(1).getVisibility());
	}

	/** A spot dragged onto another day floats above the journey editor's root, each frame drawn on a canvas of its own. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void floatingRowLeavesEachFrameCanvasAsItFoundIt() {
		NTLinearLayoutMaxWidth root = new NTLinearLayoutMaxWidth(mContext);
		LinearLayout menu = new LinearLayout(mContext);
		menu.setId(R.id.max_linear_layout_menu);
		root.addView(menu, new LinearLayout.LayoutParams(80, 100));
		layout(root, 300, 100);
		root.setFloatView(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), new RectF(0, 0, 10, 10));
		Canvas frame = new Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888));
		root.draw(frame);
		assertEquals(1, frame.getSaveCount());
		// the row is dropped, and the next frame draws without it
		root.setFloatView(null, null);
		root.draw(new Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void pullingUpPastTheEndCallsRefreshListenerUnlessDisabled() {
		PullToRefreshListView view = new PullToRefreshListView(mContext, null);
		view.setAdapter(new Rows("A", "B", "C"));
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mEvents.add("down");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mEvents.add("up");
			}
		});
		attach(view);
		float bottom = view.getHeight();

		// the three rows end at 300, so the list shows its end
		gesture(view, 200, bottom - 50, 200, bottom - 100, 200, bottom - 450);
		assertEquals(Arrays.asList("up"), mEvents);

		// a short pull springs back without loading
		view.onRefreshComplete();
		gesture(view, 200, bottom - 50, 200, bottom - 100, 200, bottom - 110);
		assertEquals(1, mEvents.size());

		view.setMode(PullToRefreshBase.Mode.DISABLED);
		gesture(view, 200, bottom - 50, 200, bottom - 100, 200, bottom - 450);
		assertEquals(1, mEvents.size());
	}

	@Test
	public void swipedRowMenuClickReachesListenerWithRowPosition() {
		SwipeMenuListView list = new SwipeMenuListView(mContext);
		list.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem item = new SwipeMenuItem(mContext);
				item.setWidth(150);
				item.setTitle("删除");
				menu.addMenuItem(item);
			}
		});
		list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				mEvents.add(position + "/" + index);
				return false;
			}
		});
		list.setAdapter(new Rows("A", "B", "C"));
		attach(list);
		float right = list.getWidth();

		// a tap where the menu would be, on a closed row, is no menu click
		gesture(list, right - 20, 150);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, mEvents.size());

		// row B (100-200) swiped left past half its 150 px menu opens it
		gesture(list, right - 50, 150, right - 150, 150, right - 250, 150);
		gesture(list, right - 20, 150);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("1/0"), mEvents);
	}

	@Test
	public void wheelReportsTheItemItRestsOnAndTappedItems() {
		WheelView wheel = new WheelView(mContext, null);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(mContext, new String[] { "4天", "5天", "6天", "7天", "8天" }));
		wheel.addSelectListener(new OnWheelSelectedListener() {
			@Override
			public void onItemSelected(AbstractWheelView w, int itemIndex) {
				mEvents.add("selected " + itemIndex);
			}
		});
		wheel.addClickingListener(new OnWheelClickedListener() {
			@Override
			public void onItemClicked(AbstractWheelView w, int itemIndex) {
				mEvents.add("clicked " + itemIndex);
			}
		});
		// five visible items of 50 px, the current one at 100-150
		layout(wheel, 300, 250);

		// setting the item is a selection at once; the date popup builds its day list from it
		wheel.setCurrentItem(3);
		assertEquals(Arrays.asList("selected 3"), mEvents);

		// a drag up by one item rests on the next one
		mEvents.clear();
		gesture(wheel, 150, 125, 150, 100, 150, 75);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, wheel.getCurrentItem());
		assertEquals(Arrays.asList("selected 4"), mEvents);

		// a tap on the row above the middle names that item; it is not yet selected
		mEvents.clear();
		gesture(wheel, 150, 75);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("clicked 3"), mEvents);
		assertEquals(4, wheel.getCurrentItem());
	}
}
