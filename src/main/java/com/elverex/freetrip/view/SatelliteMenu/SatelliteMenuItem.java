package com.elverex.freetrip.view.SatelliteMenu;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

/**
 * One item of a SatelliteMenu: a checkable icon. A tap toggles it and tells the listener the
 * item's id; setChecked does not.
 */
public class SatelliteMenuItem {

	public interface OnItemCheckedChangeListener {
		void onCheckedChanged(int id);
	}

	/** Unchecked icons are drawn faded. */
	private static final float UNCHECKED_ALPHA = 0.4f;

	int mId;
	private int mImgResId;
	private boolean mChecked;
	private CheckBox mCloneView;
	private OnItemCheckedChangeListener mListener;

	public SatelliteMenuItem(int id, int imgResId) {
		mId = id;
		mImgResId = imgResId;
	}

	public void setItemCheckedChangeListener(OnItemCheckedChangeListener listener) {
		mListener = listener;
	}

	public void setChecked(boolean checked) {
		mChecked = checked;
		if (mCloneView != null) {
			mCloneView.setChecked(checked);
			mCloneView.setAlpha(checked ? 1f : UNCHECKED_ALPHA);
		}
	}

	/**
	 * The item's view in the menu, null until the menu has added the item.
	 */
	public CheckBox getCloneView() {
		return mCloneView;
	}

	CheckBox createView(Context context) {
		mCloneView = new CheckBox(context);
		mCloneView.setButtonDrawable(mImgResId);
		setChecked(mChecked);
		mCloneView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setChecked(mCloneView.isChecked());
				if (mListener != null) {
					mListener.onCheckedChanged(mId);
				}
			}
		});
		return mCloneView;
	}
}
