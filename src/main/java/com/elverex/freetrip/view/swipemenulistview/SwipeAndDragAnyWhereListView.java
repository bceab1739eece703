/*
 * Extends the swipe-menu list so a row can be dragged, starting from a touch on its
 * tv_drag_handler view or from a long press. dispatchTouchEvent routes a down event to
 * handleDownEvent. While dragging is true, this class consumes every move and up/cancel event
 * through handleMoveEvent and handleUpEvent. During a drag the real row is hidden, dispatchDraw
 * paints a bitmap copy that follows the finger, and rows swap as the finger passes them. Pulling
 * more than 60 pixels left of the down point hands the copy to the listener instead.
 */
package com.elverex.freetrip.view.swipemenulistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.elverex.freetrip.R;

/**
 * 使用方法：
 * 1、该ListView Item View 必须包含 R.id.tv_long_drag_handler & R.id.tv_drag_handler TextView
 * 2、该ListView 需要继承Adapter，需要重写getValidate方法，传递当前位置是否可用
 * item view need add  android:focusableInTouchMode="false"
 *
 */
public class SwipeAndDragAnyWhereListView extends SwipeMenuListView implements AdapterView.OnItemLongClickListener {

    private static final int type_sort_self = 0;
    private static final int type_drag_other = 1;
    /**
     * Chooses the release callback: type_sort_self ends in onMenuItemSwap and type_drag_other in
     * onFlowViewRease. It is reset to type_sort_self at each drag start.
     */
    private int type = type_sort_self;

    public static interface OnDragAnyPointListener extends SwipeAndDragListView.OnDragSwipeMenuListViewListener {
        void onFlowViewCreate();

        /**
         * In horizontal mode it receives the bitmap and a screen-shifted rectangle while in
         * drag-other mode, and (null, null) otherwise.
         */
        void onFlowViewMove(Bitmap bitmap, RectF flowItemRect);

        /**
         * Called with (false, null, -1) on some failed drag starts, and with (true, rectangle,
         * position) on release in drag-other mode.
         */
        void onFlowViewRease(boolean canCreateFolder, RectF flowItemRect, int fromPostion);
    }

    /**
     * Screen x/y of this list, refreshed on each global layout. Only the x value is used, to shift
     * the rectangles passed to the listener.
     */
    private int[] locations;
    /**
     * True from a successful handleDownEvent until handleUpEvent. It decides whether move and up
     * events are consumed and whether dispatchDraw paints the copy.
     */
    private boolean dragging;
    private View draggingItemView;
    private Bitmap draggingItemViewBitmap;
    private RectF draggingItemViewRect;
    private Paint draggingItemViewBitmapPaint;
    private float lastX;
    private float lastY;
    /**
     * Adapter position where the hidden row currently sits; it becomes the "from" position of the
     * next swap.
     */
    private int emptyPosition;
    private int tempPosition;
    private int draggingItemHeight;
    private ListAdapter mAdapter;
    private float mDownEventY;
    /**
     * Copy of the latest ACTION_DOWN, kept because the long-click callback receives no event. It
     * is recycled before being replaced.
     */
    private MotionEvent mDownEvent;
    private float mDownEventX;

    private OnDragAnyPointListener mListener;


    /**
     * When false, ddx stays 0, so the copy moves only vertically and the drag never switches to
     * type_drag_other.
     */
    private boolean mIsCanDragHorizontal = true;


    public SwipeAndDragAnyWhereListView(Context context) {
        super(context);
        locations = new int[2];
        init();
    }

    public SwipeAndDragAnyWhereListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        locations = new int[2];
        init();
    }

    public SwipeAndDragAnyWhereListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        locations = new int[2];
        init();
    }


    private void init() {
        draggingItemViewBitmapPaint = new Paint();
        // Routes long presses to onItemLongClick, the second way to start a drag.
        setOnItemLongClickListener(this);
    }

    @Override
    public void onGlobalLayout() {
        super.onGlobalLayout();
        getLocationOnScreen(locations);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setDragItemListener(OnDragAnyPointListener l) {
        mListener = l;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean res = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The previous copy is recycled and a fresh one obtained, because the system may
                // reuse ev after dispatch returns.
                if (mDownEvent != null) {
                    mDownEvent.recycle();
                }
                mDownEvent = MotionEvent.obtain(ev);
                mDownEventY = ev.getRawY();
                mDownEventX = ev.getRawX();
                res = handleDownEvent(ev, false, -1);
                // A started drag consumes the down event, so super never sees it.
                if (res) return true;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    handleUpEvent(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    handleMoveEvent(ev);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Starts a drag and returns true, or returns false. A plain down must land inside
     * tv_drag_handler's hit rectangle, shifted by the row's left and top. Example: (10, 5, 60, 45)
     * in a row with top 200 becomes (10, 205, 60, 245), so a touch at y = 220 qualifies. A long
     * press uses the given position and only needs tv_long_drag_handler to exist.
     */
    private boolean handleDownEvent(MotionEvent ev, boolean isLongClick, int longClickPosition) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        int itemIndex = pointToPosition(x, y);
        if (isLongClick) {
            itemIndex = longClickPosition;
        }
        if (itemIndex == -1) {
            return false;
        }
        //可移动item
        int itemCode = itemIndex;
        // getChildAt indexes only visible children, hence the offset by the first visible
        // position.
        View itemView = getChildAt(itemIndex - getFirstVisiblePosition());
        if (!isLongClick) {
            View dragHandler = itemView.findViewById(R.id.tv_drag_handler);
            if (dragHandler == null) {
                return false;
            }
            Rect tempRecf = new Rect();
            dragHandler.getHitRect(tempRecf);

            int itemViewX = itemView.getLeft();
            int itemViewY = itemView.getTop();
            tempRecf.offset(itemViewX, itemViewY);
            if (!tempRecf.contains(x, y)) {

                if (mListener != null) {
                    mListener.onFlowViewRease(false, null, -1);
                }
                return false;
            }
        } else {
            View longDragHandler = itemView.findViewById(R.id.tv_long_drag_handler);
            if (longDragHandler == null) {
                if (mListener != null) {
                    mListener.onFlowViewRease(false, null, -1);
                }
                return false;
            }
            Rect tempRecf = new Rect();
            longDragHandler.getHitRect(tempRecf);

            int itemViewX = itemView.getLeft();
            int itemViewY = itemView.getTop();
            tempRecf.offset(itemViewX, itemViewY);
        }
        dragging = true;
        type = type_sort_self;
        draggingItemView = itemView;
        lastY = ev.getRawY();
        lastX = ev.getRawX();
        // The background is set before the snapshot so the floating copy shows it.
        draggingItemView.setBackgroundResource(R.drawable.drag_item_bg);

        draggingItemViewBitmap = getBitmapFromView(draggingItemView);

        draggingItemViewRect = new RectF();
        draggingItemViewRect.set(draggingItemView.getLeft(), draggingItemView.getTop(), draggingItemView.getRight(), draggingItemView.getBottom());

        emptyPosition = itemCode;
        // The real row is hidden so only the floating copy appears to move; invalidate makes
        // dispatchDraw paint it.
        draggingItemView.setVisibility(View.INVISIBLE);
        draggingItemHeight = draggingItemView.getMeasuredHeight();
        invalidate();
        return true;

    }

    /**
     * Moves the copy by the raw change since the previous event: lastY 500 and a new y of 512 give
     * ddy = 12. In horizontal mode the total x offset from the down point picks the type. A down
     * at x = 300 now at 230 gives -70, beyond -60, so drag-other; a position of 280 gives -20, so
     * sort-self.
     */
    private void handleMoveEvent(MotionEvent ev) {
        float currX = 0;

        float currY = ev.getRawY();
        float ddy = currY - lastY;
        lastY = currY;
        float ddx = 0;


        if (mIsCanDragHorizontal) {
            currX = ev.getRawX();
            ddx = currX - lastX;
            lastX = currX;

            float sbsoluteDistanceX = currX - mDownEventX;
            if (sbsoluteDistanceX < 0 && Math.abs(sbsoluteDistanceX) > 60) {
                type = type_drag_other;
                if (mListener != null) {
                    // A copy is shifted for the listener so that draggingItemViewRect itself moves
                    // only once, below.
                    RectF tempRecF = new RectF(draggingItemViewRect);
                    tempRecF.offset(locations[0] + ddx, ddy);

                    mListener.onFlowViewMove(draggingItemViewBitmap, tempRecF);
                }
            } else {
                type = type_sort_self;
                if (mListener != null) {
                    mListener.onFlowViewMove(null, null);
                }
            }
        }

        int curPosition = pointToPosition((int) ev.getX(), (int) ev.getY());

        draggingItemViewRect.offset(ddx, ddy);

        // Rows are swapped and redrawn only when the scroll helper reports no scrolling at this y.
        boolean isScrolling = scrollListViewIfNeeded(ev.getY());
        if (!isScrolling) {
            swapeItem(curPosition, ddy);
            invalidate();
        }
    }

    /**
     * Swaps the hidden row with the row under the finger unless the position is invalid,
     * unchanged, or vetoed by a DragSortAdapter. It only exchanges visibility and reports the
     * pair. Example: emptyPosition 3 with the finger on 4 calls getValidate(3, 4), then
     * onMenuItemMoveSwap(this, 3, 4), and emptyPosition becomes 4. Reordering the data is left to
     * the listener.
     */
    private synchronized void swapeItem(int curPosition, float ddy) {
        if (curPosition != AdapterView.INVALID_POSITION
                && curPosition != emptyPosition) {
            if (null != mAdapter && mAdapter instanceof DragSortAdapter) {
                DragSortAdapter dragSortAdapter = (DragSortAdapter) mAdapter;
                if (dragSortAdapter.getValidate(emptyPosition, curPosition) == DragSortAdapter.position_invalidate) {
                    return;
                }
            }
            if (draggingItemView != null) {
                draggingItemView.setBackgroundDrawable(new BitmapDrawable());
                draggingItemView.setVisibility(View.VISIBLE);

                draggingItemView = getChildAt(curPosition
                        - getFirstVisiblePosition());
                if (draggingItemView != null) {
                    draggingItemView.setVisibility(View.INVISIBLE);
                }
            }

            if (mListener != null) {
                mListener.onMenuItemMoveSwap(SwipeAndDragAnyWhereListView.this, emptyPosition, curPosition);
            }
            emptyPosition = curPosition;
        }
    }

    private void scrollListView(MotionEvent ev, float ddy) {
        // if dragging over 1/3 of listview
        int height = getMeasuredHeight();

        // 1、计算偏移量，一次最大滚动 1 个Item
        float sbsolutiveDistanceY = ev.getRawY() - mDownEventY;

        int acrossPosition = (int) (Math.abs(sbsolutiveDistanceY) / draggingItemHeight);
        if (acrossPosition > 0) {
            acrossPosition = 1;
        }

        int topY = height / 3;
        float y = ev.getY();
        if (y < topY && ddy < 0) {
            setSelectionFromTop(getFirstVisiblePosition() - acrossPosition, (int) ddy);
        } else if (y > height / 3 * 2 && ddy > 0) {
            setSelectionFromTop(getFirstVisiblePosition() + acrossPosition, (int) -ddy);
        }
    }

    private void handleUpEvent(MotionEvent ev) {
        if (draggingItemView != null) {
            draggingItemView.setBackgroundDrawable(new BitmapDrawable());
            draggingItemView.setVisibility(View.VISIBLE);
        }
        // dragging is cleared before the bitmap, so dispatchDraw never paints a null bitmap.
        dragging = false;
        draggingItemViewBitmap = null;

        int masterListStartPostion = pointToPosition((int) ev.getX(), (int) ev.getY());
        int secondListEndPosition = masterListStartPostion;
        // Lifting the finger outside any row falls back to emptyPosition. Example: with the hidden
        // row at 5, releasing below the last row reports onMenuItemSwap(this, 5, 5).
        if (secondListEndPosition == -1) {
            secondListEndPosition = emptyPosition;
        }
        if (mListener != null) {
            if (type == type_drag_other) {
                mListener.onFlowViewRease(true, draggingItemViewRect, emptyPosition);
            } else if (type == type_sort_self) {
                mListener.onMenuItemSwap(SwipeAndDragAnyWhereListView.this, emptyPosition, secondListEndPosition);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l + 400, t, r, b);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragging) {
            canvas.drawBitmap(draggingItemViewBitmap, draggingItemViewRect.left,
                    draggingItemViewRect.top, draggingItemViewBitmapPaint);
        }
    }

    /**
     * The cached bitmap is copied before the cache is disabled, because disabling the cache
     * discards it.
     */
    public static Bitmap getBitmapFromView(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener != null) {
            mListener.onFlowViewCreate();
        }
        // Relies on mDownEvent from the preceding ACTION_DOWN; the returned flag tells the list
        // whether the long press was consumed.
        return handleDownEvent(mDownEvent, true, position);
    }

    public void canDragHorizontal(boolean canDragHorizontal) {
        this.mIsCanDragHorizontal = canDragHorizontal;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Kept so swapeItem can ask a DragSortAdapter whether a move is allowed.
        mAdapter = adapter;
        super.setAdapter(adapter);
    }

}
