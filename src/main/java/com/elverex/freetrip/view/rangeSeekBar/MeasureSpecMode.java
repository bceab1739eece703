package com.elverex.freetrip.view.rangeSeekBar;

import android.view.View;

/**
 * Enum form of the View.MeasureSpec mode constants.
 */
public enum MeasureSpecMode {
    /**
     * The child can be as large as it wants up to the specified size.
     */
    AT_MOST(View.MeasureSpec.AT_MOST),

    /**
     * The parent has determined an exact size for the child. The child is going to be given
     * those bounds regardless of how big it wants to be.
     */
    EXACTLY(View.MeasureSpec.EXACTLY),

    /**
     * The parent has not imposed any constraint on the child. It can be whatever size
     * it wants.
     */
    UNSPECIFIED(View.MeasureSpec.UNSPECIFIED);

    private final int mModeValue;

    MeasureSpecMode(int modeValue) {
        mModeValue = modeValue;
    }

    public int getModeValue() {
        return mModeValue;
    }

    /**
     * Matches only the mode bits of the spec and returns null when no constant matches.
     */
    public static MeasureSpecMode getMode(int measureSpec) {
        final int modeValue = View.MeasureSpec.getMode(measureSpec);

        for (MeasureSpecMode mode : MeasureSpecMode.values()) {
            if (mode.getModeValue() == modeValue) {
                return mode;
            }
        }

        return null;
    }
}
