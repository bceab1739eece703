/*
 * Builds a filter popup with one radio button per sort name and one check box per month from
 * CalendarUtils.getMonthList, presetting both from SPUtilsLineFilter. init must run before any
 * click, because onClick reads the radio group and month boxes that init fills. The month boxes
 * behave as a single choice that can be cleared. Confirming maps the checked radio's index back to
 * a sort type and passes it, together with the checked month or null, to the listener.
 */
package com.elverex.freetrip.util.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elverex.freetrip.R;
import com.elverex.freetrip.object.PlaneMonth;
import com.elverex.freetrip.util.CalendarUtils;
import com.elverex.freetrip.util.sp.SPUtilsLineFilter;
import com.elverex.freetrip.view.taglayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter popup of the flight + hotel list: a price sort and a departure month among the next
 * twelve, preset from the saved filter. Confirming calls OnPopuSelectListener.onFilter.
 */
public class HotelPlanePopupFilterUtils implements View.OnClickListener {

	/**
	 * Sort names by sort type + 1: -1 none, 0 price, 1 discount, 2 rating.
	 */
	private static final String[] SORT_NAMES = { "默认排序", "价格最低", "折扣最多", "评分最高" };

	private Context mContext;
	private View mAnchor;
	private OnPopuSelectListener mListener;
	private RadioGroup mSortGroup;
	/**
	 * Filled by init and read by onClick to keep one month checked and to find the chosen month.
	 */
	private List<CheckBox> mMonthBoxes = new ArrayList<CheckBox>();

	public HotelPlanePopupFilterUtils(Context context, View anchor, OnPopuSelectListener listener) {
		mContext = context;
		mAnchor = anchor;
		mListener = listener;
	}

	/**
	 * Shows the popup below the anchor and returns it; the listener dismisses it.
	 */
	public PopupWindow init() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.popup_hotel_plane_filter, null);
		SPUtilsLineFilter lineFilter = new SPUtilsLineFilter(mContext);

		mSortGroup = (RadioGroup) view.findViewById(R.id.popupFilterSortGroup);
		for (int i = 0; i < SORT_NAMES.length; i++) {
			RadioButton button = new RadioButton(mContext);
			button.setText(SORT_NAMES[i]);
			mSortGroup.addView(button);
			// Button i stands for sort type i - 1, so a saved type of 1 (discount) checks the
			// third button. Checking only after addView lets the group track that button. A saved
			// value outside -1 to 2 leaves none checked.
			button.setChecked(i - 1 == lineFilter.getPriceSortType());
		}

		FlowLayout monthLayout = (FlowLayout) view.findViewById(R.id.popupFilterMonthLayout);
		for (PlaneMonth month : CalendarUtils.getMonthList()) {
			CheckBox box = new CheckBox(mContext);
			box.setText(month.getText());
			box.setTag(month);
			// Month ids are compared with the saved departure month, and no match leaves every box
			// unchecked.
			box.setChecked(month.getId() == lineFilter.getDepMonth());
			box.setOnClickListener(this);
			monthLayout.addView(box);
			mMonthBoxes.add(box);
		}
		view.findViewById(R.id.popupFilterSure).setOnClickListener(this);

		PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so that outside touches and the back key can close the
		// popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(mAnchor);
		return popupWindow;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.popupFilterSure) {
			// With nothing checked, the id is -1, findViewById finds no view and indexOfChild
			// gives -1.
			int sortIndex = mSortGroup.indexOfChild(mSortGroup.findViewById(mSortGroup
					.getCheckedRadioButtonId()));
			PlaneMonth month = null;
			for (CheckBox box : mMonthBoxes) {
				if (box.isChecked()) {
					// The last checked box wins, though the branch below keeps at most one
					// checked.
					month = (PlaneMonth) box.getTag();
				}
			}
			// Math.max turns -1 into index 0, and subtracting one maps index 0 to -1 (no sort) and
			// index 3 to 2 (rating).
			mListener.onFilter(Math.max(sortIndex, 0) - 1, month);
		} else {
			// 月份单选，再点一次取消
			for (CheckBox box : mMonthBoxes) {
				// Any click other than confirm comes from a month box, and the tapped box keeps
				// the state its own tap gave it.
				if (box != v) {
					box.setChecked(false);
				}
			}
		}
	}
}
