/*
 * A TextView that applies the typeface from FontUtils in every constructor.
 */
package com.elverex.freetrip.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elverex.freetrip.util.FontUtils;

public class HollyBlackW6TextView extends TextView {
    public HollyBlackW6TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HollyBlackW6TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HollyBlackW6TextView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        Typeface typeface = FontUtils.getTypeface(context);
        // A null typeface keeps the one the TextView already has.
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
