package com.elverex.freetrip.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.elverex.freetrip.view.wheel.adapter.WheelViewAdapter;
import com.elverex.freetrip.view.wheel.scroller.AbstractWheelScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the wheel pickers. It holds the adapter, the current item, the listeners and the
 * scrolling state; a subclass lays the items out along its axis and supplies the matching
 * scroller.
 * <p>
 * Changing listeners hear every change of the current item, also in mid scroll. Select listeners
 * hear the item the wheel rests on: after each setCurrentItem without animation and when a
 * scroll has settled.
 */
public abstract class AbstractWheelView extends View {

	/** Items shown at once unless setVisibleItems says otherwise. */
	private static final int DEFAULT_VISIBLE_ITEMS = 5;

	protected WheelViewAdapter mViewAdapter;
	protected int mCurrentItem;
	protected int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
	protected boolean mIsCyclic;
	/**
	 * Pixels the items are moved from the rest position of the current item; positive moves them
	 * toward the next item, showing earlier ones.
	 */
	protected int mScrollingOffset;
	protected boolean mShowShadow = true;
	protected Drawable mWheelBackground;
	protected Drawable mWheelCenter;
	protected AbstractWheelScroller mScroller;
	private boolean mIsScrolling;

	private List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();
	private List<OnWheelClickedListener> mClickingListeners = new ArrayList<OnWheelClickedListener>();
	private List<OnWheelSelectedListener> mSelectListeners = new ArrayList<OnWheelSelectedListener>();

	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			onItemsChanged();
		}

		@Override
		public void onInvalidated() {
			onItemsChanged();
		}
	};

	public AbstractWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = createScroller(new AbstractWheelScroller.ScrollingListener() {

			@Override
			public void onStarted() {
				mIsScrolling = true;
				for (OnWheelScrollListener listener : mScrollingListeners) {
					listener.onScrollingStarted(AbstractWheelView.this);
				}
			}

			@Override
			public void onScroll(int distance) {
				doScroll(distance);
			}

			@Override
			public void onJustify() {
				// Brings the nearest item to rest.
				if (Math.abs(mScrollingOffset) > AbstractWheelScroller.MIN_DELTA_FOR_SCROLLING) {
					mScroller.scroll(mScrollingOffset, 0);
				}
			}

			@Override
			public void onFinished() {
				mScrollingOffset = 0;
				invalidate();
				if (mIsScrolling) {
					mIsScrolling = false;
					for (OnWheelScrollListener listener : mScrollingListeners) {
						listener.onScrollingFinished(AbstractWheelView.this);
					}
					notifySelected();
				}
			}
		});
	}

	/**
	 * The scroller that turns touches and animations along this wheel's axis into distances.
	 */
	protected abstract AbstractWheelScroller createScroller(AbstractWheelScroller.ScrollingListener listener);

	/**
	 * Size of one item along the wheel's axis, 0 before layout.
	 */
	protected abstract int getItemSize();

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (mViewAdapter != null) {
			mViewAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mViewAdapter = viewAdapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(mDataObserver);
		}
		mCurrentItem = 0;
		mScrollingOffset = 0;
		onItemsChanged();
	}

	/**
	 * Called when the adapter or its items change; keeps the current item in range.
	 */
	protected void onItemsChanged() {
		int count = getItemsCount();
		if (mCurrentItem >= count) {
			mCurrentItem = Math.max(0, count - 1);
		}
		requestLayout();
		invalidate();
	}

	protected int getItemsCount() {
		return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Makes index the current item. Out of range it wraps round on a cyclic wheel and is ignored
	 * on any other. Animated, the wheel scrolls there (the shorter way round when cyclic) and the
	 * select listeners hear it when it settles; otherwise it jumps there and they hear it at once.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!mIsCyclic) {
				return;
			}
			index = (index % count + count) % count;
		}
		if (animated && getItemSize() > 0) {
			int distance = index - mCurrentItem;
			if (mIsCyclic) {
				if (distance > count / 2) {
					distance -= count;
				} else if (distance < -count / 2) {
					distance += count;
				}
			}
			mScroller.scroll(distance * getItemSize() + mScrollingOffset, 0);
		} else {
			mScroller.stopScrolling();
			mScrollingOffset = 0;
			if (index != mCurrentItem) {
				changeCurrentItem(index);
			}
			notifySelected();
			invalidate();
		}
	}

	/**
	 * Moves the items by distance pixels and makes the item nearest the middle the current one.
	 * A wheel that is not cyclic stops at its first and last items.
	 */
	private void doScroll(int distance) {
		int itemSize = getItemSize();
		int count = getItemsCount();
		if (itemSize == 0 || count == 0) {
			return;
		}
		mScrollingOffset += distance;
		int passed = Math.round((float) mScrollingOffset / itemSize);
		int item = mCurrentItem - passed;
		if (mIsCyclic) {
			item = (item % count + count) % count;
		} else if (item < 0 || item >= count) {
			item = item < 0 ? 0 : count - 1;
			passed = mCurrentItem - item;
		}
		mScrollingOffset -= passed * itemSize;
		if (!mIsCyclic && (item == 0 && mScrollingOffset > 0 || item == count - 1 && mScrollingOffset < 0)) {
			mScrollingOffset = 0;
		}
		if (item != mCurrentItem) {
			changeCurrentItem(item);
		}
		invalidate();
	}

	private void changeCurrentItem(int item) {
		int old = mCurrentItem;
		mCurrentItem = item;
		for (OnWheelChangedListener listener : mChangingListeners) {
			listener.onChanged(this, old, item);
		}
	}

	private void notifySelected() {
		for (OnWheelSelectedListener listener : mSelectListeners) {
			listener.onItemSelected(this, mCurrentItem);
		}
	}

	protected void notifyClicked(int item) {
		for (OnWheelClickedListener listener : mClickingListeners) {
			listener.onItemClicked(this, item);
		}
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		mIsCyclic = isCyclic;
		invalidate();
	}

	/**
	 * Whether the items fade out toward both ends of the wheel.
	 */
	public void setShowShadow(boolean showShadow) {
		mShowShadow = showShadow;
		invalidate();
	}

	/**
	 * Drawable behind the whole wheel.
	 */
	public void setWheelBGResource(int resource) {
		mWheelBackground = getResources().getDrawable(resource);
		invalidate();
	}

	/**
	 * Drawable over the current item, in the middle of the wheel.
	 */
	public void setWheelCenterResource(int resource) {
		mWheelCenter = getResources().getDrawable(resource);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		mClickingListeners.add(listener);
	}

	public void addSelectListener(OnWheelSelectedListener listener) {
		mSelectListeners.add(listener);
	}
}
