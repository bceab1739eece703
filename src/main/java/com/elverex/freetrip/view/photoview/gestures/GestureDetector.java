/*
 * Contract for a touch detector that reports drags and scales to one registered OnGestureListener.
 */
package com.elverex.freetrip.view.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);
    
    boolean onTouchEvent(MotionEvent ev);
}
