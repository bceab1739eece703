/*
 * Wheel adapter over a string array that restyles each item by whether it is the selected one:
 * selected items use color_e66463 and others black_808080, both at text size 20.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.view.wheel.adapter.ArrayWheelAdapter;

public class DayChoiceAdapter extends ArrayWheelAdapter<String> {

  private Context mContext;

  public DayChoiceAdapter(Context context, String[] items) {
    super(context, items);
    mContext = context;
  }

  @Override
  public void updateItem(View view, boolean isSelected) {
    // Expects the item view to be a RelativeLayout whose first child is the TextView; any other
    // layout fails the casts.
    RelativeLayout container = (RelativeLayout) view;
    TextView tv = (TextView) container.getChildAt(0);

    if (isSelected) {
      tv.setTextColor(mContext.getResources().getColor(R.color.color_e66463));
      tv.setTextSize(20);
    } else {
      tv.setTextColor(mContext.getResources().getColor(R.color.black_808080));
      tv.setTextSize(20);
    }
  }

}
