/*
 * A LinearLayout capped at the screen width that slides a left menu open or closed by scrolling
 * its content sideways. onMeasure reads the menu child's width into mMenuWidth and measures with
 * the screen width as an upper bound. dispatchTouchEvent records the down point and passes
 * vertical moves through; on touch up after a flagged drag, handleTouchUpEvent opens or closes by
 * comparing the distance with half the menu width. Opening scrolls to 0 and sets MODE_GROUP_SHOW,
 * closing scrolls to mMenuWidth and sets MODE_GROUP_HIDE, and the toggle listener is told unless
 * toggleNoCallBack is used. An optional bitmap is drawn over the children.
 */
package com.elverex.freetrip.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.DensityUtils;

/**
 * LinearLayout whose width is limited to the screen width and which can
 * scroll its left menu open or closed.
 */
public class NTLinearLayoutMaxWidth extends LinearLayout {

    // Group mode values.
    public static final int MODE_GROUP_EDIT = 0;
    public static final int MODE_GROUP_HIDE = 1;
    public static final int MODE_GROUP_SHOW = 2;

    public interface OnNTLinearLayoutMenuToggle {
        void toggle(boolean isShow);
    }

    /**
     * dispatchDownX and dispatchDownY are the last reference point, advanced by scrollEvent after
     * each sideways step; originDownX keeps the down X for the whole gesture.
     */
    private int dispatchDownX, dispatchDownY, originDownX;
    /**
     * Starts in MODE_GROUP_SHOW, matching mIsMenuOpen true and a scroll position of 0.
     */
    private int mMode = MODE_GROUP_SHOW;
    private boolean isDraging, isIntercept;
    private int mMenuWidth;
    private RectF mBitmapRect;
    private Bitmap mFloatView;
    private boolean mIsMenuOpen = true;
    private OnNTLinearLayoutMenuToggle mMenuToggleListener;

    public NTLinearLayoutMaxWidth(Context context) {
        super(context);
    }

    public NTLinearLayoutMaxWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NTLinearLayoutMaxWidth(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set the group mode {@link #MODE_GROUP_EDIT},{@link #MODE_GROUP_SHOW},{@link #MODE_GROUP_HIDE}.
     *
     * @param mode
     *            .
     */
    public void setMode(int mode) {
        this.mMode = mode;
    }

    /**
     * get the group mode.
     *
     * @return <b>{@link #MODE_GROUP_EDIT}</b> <b>{@link #MODE_GROUP_SHOW}</b> <b>{@link #MODE_GROUP_HIDE}</b>
     */
    public int getMode() {
        return mMode;
    }

    public void setLeftMenuWidth(int width) {
        this.mMenuWidth = width;
    }

    public int getMenuWidth() {
        return mMenuWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View nomalGroupList = findViewById(R.id.max_linear_layout_menu);
        // A child with id max_linear_layout_menu must exist; its width comes from the previous
        // measure pass, so it is 0 before the first one.
        mMenuWidth = nomalGroupList.getMeasuredWidth();
        int[] wh = DensityUtils.getScreenWidthAndHeight(getContext());
        // AT_MOST replaces the parent's width spec, so the layout can be narrower than the screen
        // but never wider; on a 1080-pixel screen the width is capped at 1080.
        int maxWidthSpec = MeasureSpec.makeMeasureSpec(wh[0], MeasureSpec.AT_MOST);
        super.onMeasure(maxWidthSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            dispatchDownX = (int) ev.getRawX();
            dispatchDownY = (int) ev.getRawY();
            originDownX = (int) ev.getRawX();
            break;
        case MotionEvent.ACTION_MOVE:
            // Movement is measured from the last reference point, not from the down point.
            float moveX = Math.abs(dispatchDownX - ev.getRawX());
            float moveY = Math.abs(dispatchDownY - ev.getRawY());
            // Sideways moves in edit and show modes clear both flags and pass on; in hide mode or
            // an unknown mode they fall through to the final dispatch.
            if (moveX > moveY) {
                switch (mMode) {
                case MODE_GROUP_EDIT:
                    isIntercept = false;
                    isDraging = false;
                    return super.dispatchTouchEvent(ev);
                case MODE_GROUP_HIDE:
                    break;
                case MODE_GROUP_SHOW:
                    isIntercept = false;
                    isDraging = false;
                    return super.dispatchTouchEvent(ev);
                default:
                    break;
                }
            } else {
                return super.dispatchTouchEvent(ev);
            }
            break;
        case MotionEvent.ACTION_UP:
            // Only a gesture flagged as a drag decides open or close; both flags reset on every
            // touch up.
            if (isDraging) {
                handleTouchUpEvent(ev);
            }
            isDraging = false;
            isIntercept = false;
            break;
        default:
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void handleTouchUpEvent(MotionEvent ev) {
        // compare the move distance with half the menu width.
        int xx = (int) ev.getRawX();
        // With mMenuWidth 300 the threshold is 150: in show mode a 150-pixel move closes the menu
        // and 149 reopens it, and in hide mode 150 opens it.
        int dd = Math.abs(originDownX - xx);
        if (mMode == MODE_GROUP_SHOW) {
            if (dd >= (mMenuWidth / 2)) {
                closeMenu();
            } else {
                openMenu();
            }
        } else if (mMode == MODE_GROUP_HIDE) {
            if (dd >= (mMenuWidth / 2)) {
                openMenu();
            } else {
                closeMenu();
            }
        }
    }

    private void closeMenu() {
        close();
        callBack();
    }

    private void close() {
        // A positive scroll of mMenuWidth shifts the content left, so the menu is off screen.
        scrollTo(mMenuWidth, 0);
        mMode = MODE_GROUP_HIDE;
        mIsMenuOpen = false;
    }

    private void callBack() {
        if (mMenuToggleListener != null) {
            mMenuToggleListener.toggle(mIsMenuOpen);
        }
    }

    private void openMenu() {
        open();
        callBack();
    }

    private void open() {
        // Scroll 0 puts the content, menu included, back at its laid-out position.
        scrollTo(0, 0);
        mMode = MODE_GROUP_SHOW;
        mIsMenuOpen = true;
    }

    private boolean handleTouchModeGroupShow(MotionEvent ev, float distance) {
        boolean result = true;
        // Zero or negative distance hands the event to the children; positive distance flags a
        // drag and scrolls. NaN fails both tests and reaches the last branch.
        if (distance <= 0) {
            isIntercept = false;
            isDraging = false;
            result = super.dispatchTouchEvent(ev);
        } else if (distance > 0) {
            isIntercept = true;
            isDraging = true;
            scrollEvent(ev);
        } else {
            result = super.dispatchTouchEvent(ev);
        }
        return result;
    }

    private boolean handleTouchModeGroupEdit(MotionEvent ev, float distance) {
        boolean result = true;
        // The mirror of show mode: negative distance drags, zero or positive passes on, and NaN
        // reaches the last branch.
        if (distance < 0) {
            isIntercept = true;
            isDraging = true;
            scrollEvent(ev);
        } else if (distance >= 0) {
            isIntercept = false;
            isDraging = false;
            result = super.dispatchTouchEvent(ev);
        } else {
            result = super.dispatchTouchEvent(ev);
        }
        return result;
    }

    private void scrollEvent(MotionEvent ev) {
        // xx is the step since the last reference point, positive when the finger moves left.
        int xx = (int) (dispatchDownX - ev.getRawX());
        float moveX = Math.abs(xx);
        float moveY = Math.abs(dispatchDownY - ev.getRawY());
        if (moveX > moveY) {
            int d = (int) (originDownX - ev.getRawX());
            // In hide mode only rightward steps scroll, while the total move from the down point
            // stays within mMenuWidth; a negative xx moves the content right toward the open
            // position.
            if (mMode == MODE_GROUP_HIDE && xx < 0 && Math.abs(d) <= mMenuWidth) {
                scrollBy(xx, 0);
            }
            if (mMode == MODE_GROUP_SHOW) {
                int x = (int) ev.getRawX();
                // In show mode only leftward steps scroll, while the total move stays under
                // mMenuWidth.
                if (xx > 0 && Math.abs(x - originDownX) < mMenuWidth) {
                    scrollBy(xx, 0);
                }
            }
            // The reference point advances only on sideways steps, so each scrollBy uses the step
            // since the previous one.
            dispatchDownX = (int) ev.getRawX();
            dispatchDownY = (int) ev.getRawY();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts; all gesture handling happens in dispatchTouchEvent.
        return false;
    }

    /**
     * Draws the float view, if any, on top of the children.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mFloatView != null) {
            // Drawn after the children so it sits on top, leaving the canvas state as it was.
            // mBitmapRect must be set whenever a bitmap is.
            canvas.drawBitmap(mFloatView, mBitmapRect.left, mBitmapRect.top, null);
        }
    }

    public void setFloatView(Bitmap floatView, RectF bmpRect) {
        // Passing a null bitmap removes the overlay; invalidate schedules the redraw either way.
        mFloatView = floatView;
        mBitmapRect = bmpRect;
        invalidate();
    }

    /**
     * Whether left menu open.
     *
     * @return True is open,false on the contrary.
     */
    public boolean isMenuOpen() {
        return mIsMenuOpen;
    }

    public void setMenuToggleListener(OnNTLinearLayoutMenuToggle l) {
        this.mMenuToggleListener = l;
    }

    public void toggle() {
        // Notifies the listener with the new open state.
        if (mIsMenuOpen) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    public void toggleNoCallBack() {
        // Unlike toggle, this changes the scroll position and mode without notifying the listener.
        if (mIsMenuOpen) {
            close();
        } else {
            open();
        }
    }

}
