/*
 * Shows any BaseAdapter's rows in a full-width white ListView popup under the anchor view and
 * passes the tapped position to OnPopuSelectListener.onSelect. The popup is focusable and closes
 * on outside touches. This class never dismisses it itself, so the caller keeps the returned
 * PopupWindow for that.
 */
package com.elverex.freetrip.util.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Drop-down list under the filter bar; a tapped row goes to OnPopuSelectListener.onSelect.
 */
public class HotelPlanePopupUtils implements AdapterView.OnItemClickListener {

	private Context mContext;
	private View mAnchor;
	private BaseAdapter mAdapter;
	private OnPopuSelectListener mListener;

	public HotelPlanePopupUtils(Context context, View anchor, BaseAdapter adapter,
			OnPopuSelectListener listener) {
		mContext = context;
		mAnchor = anchor;
		mAdapter = adapter;
		mListener = listener;
	}

	/**
	 * Shows the popup below the anchor and returns it; the listener dismisses it.
	 */
	public PopupWindow init() {
		ListView listView = new ListView(mContext);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);

		// true makes the popup focusable, so it takes key events such as back while shown.
		PopupWindow popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 有背景时点击外部和返回键才能关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(mAnchor);
		return popupWindow;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is the adapter index, since the ListView here has no header rows to offset
		// it.
		mListener.onSelect(position);
	}
}
