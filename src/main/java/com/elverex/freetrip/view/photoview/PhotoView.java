package com.elverex.freetrip.view.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.elverex.freetrip.view.photoview.gestures.GestureDetector;
import com.elverex.freetrip.view.photoview.gestures.OnGestureListener;

/**
 * ImageView that zooms with two fingers and moves the zoomed image with one. Each new image
 * starts fitted to the view; zoom stays between that fit and four times it, and the image is
 * kept centred where it is smaller than the view and edge to edge where it is larger.
 */
public class PhotoView extends ImageView implements OnGestureListener {

    private static final float MAX_ZOOM = 4f;

    private final GestureDetector mDetector;
    private final Matrix mMatrix = new Matrix();
    private float mZoom = 1f;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new ScaleDragDetector(context);
        mDetector.setOnGestureListener(this);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        setScaleType(ScaleType.FIT_CENTER);
        mZoom = 1f;
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        setScaleType(ScaleType.FIT_CENTER);
        mZoom = 1f;
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        setScaleType(ScaleType.FIT_CENTER);
        mZoom = 1f;
        super.setImageResource(resId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getDrawable() == null) {
            return super.onTouchEvent(ev);
        }
        // A pinch, or a drag of a zoomed image, is kept from a scrolling parent.
        if (getParent() != null && (mDetector.isScaling() || mDetector.isDragging() && mZoom > 1f)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mDetector.onTouchEvent(ev);
    }

    @Override
    public void onDrag(float dx, float dy) {
        startMatrix();
        mMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // Flings are not animated; the image stays where the drag left it.
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        startMatrix();
        float zoom = Math.max(1f, Math.min(MAX_ZOOM, mZoom * scaleFactor));
        mMatrix.postScale(zoom / mZoom, zoom / mZoom, focusX, focusY);
        mZoom = zoom;
        applyMatrix();
    }

    /**
     * The first gesture on an image takes over the fitted matrix and changes it from then on.
     */
    private void startMatrix() {
        if (getScaleType() != ScaleType.MATRIX) {
            mMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }

    private void applyMatrix() {
        Drawable drawable = getDrawable();
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        mMatrix.postTranslate(fit(rect.left, rect.right, width), fit(rect.top, rect.bottom, height));
        setImageMatrix(mMatrix);
    }

    /**
     * Shift that centres a span smaller than size, or closes the gap at either end of a larger one.
     */
    private static float fit(float start, float end, float size) {
        if (end - start <= size) {
            return (size - end - start) / 2;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    /**
     * Reports a pinch as scaling around its focus and a one-finger move as a drag. The drag
     * follows the fingers' middle, so adding or lifting a finger does not make the image jump.
     */
    private static class ScaleDragDetector implements GestureDetector,
            ScaleGestureDetector.OnScaleGestureListener {

        private final ScaleGestureDetector mScaleDetector;
        private final int mTouchSlop;
        private OnGestureListener mListener;
        private float mLastX;
        private float mLastY;
        private boolean mDragging;

        ScaleDragDetector(Context context) {
            mScaleDetector = new ScaleGestureDetector(context, this);
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean isScaling() {
            return mScaleDetector.isInProgress();
        }

        @Override
        public boolean isDragging() {
            return mDragging;
        }

        @Override
        public void setOnGestureListener(OnGestureListener listener) {
            mListener = listener;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            mScaleDetector.onTouchEvent(ev);
            int action = ev.getActionMasked();
            float x = 0;
            float y = 0;
            int count = 0;
            for (int i = 0; i < ev.getPointerCount(); i++) {
                if (action == MotionEvent.ACTION_POINTER_UP && i == ev.getActionIndex()) {
                    continue;
                }
                x += ev.getX(i);
                y += ev.getY(i);
                count++;
            }
            x /= count;
            y /= count;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mDragging = false;
                    mLastX = x;
                    mLastY = y;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    mLastX = x;
                    mLastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = x - mLastX;
                    float dy = y - mLastY;
                    if (!mDragging) {
                        mDragging = Math.hypot(dx, dy) >= mTouchSlop;
                    }
                    if (mDragging) {
                        if (!mScaleDetector.isInProgress()) {
                            mListener.onDrag(dx, dy);
                        }
                        mLastX = x;
                        mLastY = y;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mDragging = false;
                    break;
            }
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mListener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }
}
