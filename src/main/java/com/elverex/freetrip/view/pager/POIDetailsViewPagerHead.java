/*
 * Reuses HeadImage's carousel and dot behavior and changes only the inflated layout, which must
 * still provide the vp_headimage and vg_headimage ids.
 */
package com.elverex.freetrip.view.pager;

import android.content.Context;
import android.util.AttributeSet;

import com.elverex.freetrip.R;

public class POIDetailsViewPagerHead extends HeadImage {

    public POIDetailsViewPagerHead(Context context) {
        super(context);
    }
    
    public POIDetailsViewPagerHead(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    
    public void inflaterView()
    {
        mView = mInflater.inflate(R.layout.item_poi_details_headimage, this, true);
    }
}
