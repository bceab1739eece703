/*
 * A HorizontalScrollView that also feeds its touch events to a GestureDetector and forwards the
 * down, scroll, fling and finger-up moments to one OnHorizontalScrollListener. onTouchEvent runs
 * the normal scrolling first, reports ACTION_UP as the end of a drag, then lets the detector raise
 * onDown, onScroll and onFling, which this view answers and passes on. scrollToSlot and
 * scrollToItem move the content to a multiple of the first item's width, which assumes the single
 * child is a LinearLayout of equal-width items.
 */
package com.elverex.freetrip.view.stickScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 自定义水平滚动控件
 * 
 */
public class NTHorizontalScrollView extends HorizontalScrollView implements GestureDetector.OnGestureListener
{
    /**
     * 滚动控件监听器接口
     */
    public interface OnHorizontalScrollListener
    {
        /**
         * 接触屏幕将要滚动
         * 
         * @param e
         */
        public void onHorizontalWillDragging(NTHorizontalScrollView scrollView, MotionEvent e);

        /**
         * 接触屏幕结束滚动
         * 
         * @param e
         */
        public void onHorizontalEndDragging(NTHorizontalScrollView scrollView, MotionEvent e);

        /**
         * 正在接触屏幕滚动
         * 
         * @param e1
         * @param e2
         * @param distanceX
         * @param distanceY
         */
        public void onHorizontalScrolling(NTHorizontalScrollView scrollView, MotionEvent e1,
                MotionEvent e2, float distanceX, float distanceY);

        /**
         * 快速滑动事件
         * 
         * @param e1
         * @param e2
         * @param velocityX
         * @param velocityY
         */
        public void onHorizontalFlinging(NTHorizontalScrollView scrollView, MotionEvent e1,
                MotionEvent e2, float velocityX, float velocityY);
    }

    /**
     * Only used to build the gesture detector.
     */
    private Context mContext;
    /** 手势检测器 */
    private GestureDetector mGestureDetector;
    /** 监听器 */
    private OnHorizontalScrollListener mOnHorizontalScrollListener;

    /**
     * 设置滚动控件监听器
     * 
     * @param listener
     */
    public void setOnHorizontalScrollListener(OnHorizontalScrollListener listener)
    {
        mOnHorizontalScrollListener = listener;
    }

    public NTHorizontalScrollView(Context context)
    {
        this(context, null);
    }

    public NTHorizontalScrollView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public NTHorizontalScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
        // The view is its own gesture listener, so the detector callbacks below are where drags
        // reach the registered listener.
        mGestureDetector = new GestureDetector(mContext, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // The scroll view's own handling runs first and its result is returned, so the detector
        // only observes events and never changes what counts as consumed.
        boolean isSuperConsumed = super.onTouchEvent(ev);
        switch (ev.getAction())
        {
        case MotionEvent.ACTION_UP:
            if (mOnHorizontalScrollListener != null)
            {
                // The listener hears of finger-up before the detector sees this same event, so a
                // fling detected on it arrives after onHorizontalEndDragging.
                mOnHorizontalScrollListener.onHorizontalEndDragging(this, ev);
            }
            break;
        }
        mGestureDetector.onTouchEvent(ev);
        return isSuperConsumed;
    }

    /**
     * Each new touch reports onHorizontalWillDragging, so the listener learns which view is being
     * dragged before any scroll callback of that gesture; the return value is not used by
     * onTouchEvent.
     */
    @Override
    public boolean onDown(MotionEvent e)
    {
        if (mOnHorizontalScrollListener != null)
        {
            mOnHorizontalScrollListener.onHorizontalWillDragging(this, e);
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }

    /**
     * distanceX is the previous x minus the current x, positive when the finger moves left, and is
     * passed on unchanged.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        if (mOnHorizontalScrollListener != null)
        {
            mOnHorizontalScrollListener.onHorizontalScrolling(this, e1, e2, distanceX, distanceY);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        if (mOnHorizontalScrollListener != null)
        {
            mOnHorizontalScrollListener.onHorizontalFlinging(this, e1, e2, velocityX, velocityY);
        }
        return false;
    }

    /**
     * 当手指放开时，将ScrollView滚动到之前停留的slot上
     */
    public int scrollToSlot()
    {
        // 获取每个控件的宽度
        int itemWidth = getItemWidth();
        // 获取与当前scrollX距离最近的item的position
        int position = getNearestItem(itemWidth);
        // 平滑滚动到指定item
        int offsetX = position * itemWidth;
        // Only the x offset is snapped; the current vertical scroll is kept. The returned index
        // lets a caller align another view to the same item.
        smoothScrollTo(offsetX, getScrollY());
        return position;
    }

    /**
     * 滚动到指定position
     * 
     * @param position
     */
    public void scrollToItem(int position)
    {
        // Uses the same slot width as scrollToSlot: position 2 with 120 px items and no padding
        // scrolls to x 240.
        int itemWidth = getItemWidth();
        int offsetX = position * itemWidth;
        smoothScrollTo(offsetX, getScrollY());
    }

    /**
     * 获取每个item的宽度
     * 
     * @return
     */
    private int getItemWidth()
    {
        // The slot width is the first item's current width plus this view's left and right
        // padding, and every item is taken to be that wide; it stays 0 while the container has no
        // child.
        int width = 0;
        if (getChildCount() > 0)
        {
            // The cast assumes the only child is a LinearLayout holding the items.
            LinearLayout container = (LinearLayout) getChildAt(0);
            if (container.getChildCount() > 0)
            {
                View itemView = container.getChildAt(0);
                width = itemView.getWidth() + getPaddingLeft() + getPaddingRight();
            }
        }
        return width;
    }

    /**
     * 获取与ScrollView当前滚动scrollX最接近的item的position
     * 
     * @return
     */
    private int getNearestItem(int itemWidth)
    {
        // Adding 0.5 before truncating rounds to the nearest slot: scrollX 250 with width 100
        // gives 3.0, so 3, while scrollX 240 gives 2.9, so 2.
        int position = (int) ((float) getScrollX() / itemWidth + 0.5f);
        return position;
    }
}
