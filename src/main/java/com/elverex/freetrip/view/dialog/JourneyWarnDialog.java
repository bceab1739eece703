/*
 * A full-screen dialog listing journey warnings, one row per WarnPoiHolder, with buttons to save
 * or update the journey. The inflater and adapter are created in onCreate, so setAdapterData must
 * be called only after the dialog has been shown. WarnJourneyAdapter draws its rows from the
 * shared mWarnPoiHolders list. Save and update clicks go to OnDialogWarnListener and leave the
 * dialog open; only the warnDialogView view dismisses it.
 */
package com.elverex.freetrip.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.object.WarnPoiHolder;
import com.elverex.freetrip.util.SpotUtils;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

/**
 * 行程提醒窗口
 *
 */
public class JourneyWarnDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Context mContext;
	private LayoutInflater mInflater;
	private WarnJourneyAdapter mWarnJourneyAdapter;
	/**
	 * Read by the adapter on every layout pass and replaced by setAdapterData.
	 */
	private List<WarnPoiHolder> mWarnPoiHolders;
	private OnDialogWarnListener mListener;

	public JourneyWarnDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(mContext);
		View view = mInflater.inflate(R.layout.dialog_journey_warn, null);
		view.findViewById(R.id.warnDialogView).setOnClickListener(this);
		ListView listView = (ListView) view
				.findViewById(R.id.warnDialogListView);

		view.findViewById(R.id.warnDialogSave).setOnClickListener(this);
		view.findViewById(R.id.warnDialogUpdate).setOnClickListener(this);
		mWarnJourneyAdapter = new WarnJourneyAdapter();
		listView.setAdapter(mWarnJourneyAdapter);
		setContentView(view);
	}

	/**
	 * Relies on mWarnJourneyAdapter from onCreate, so this must run after the dialog has been
	 * shown.
	 */
	public void setAdapterData(List<WarnPoiHolder> warnPoiHolders) {
		mWarnPoiHolders = warnPoiHolders;
		mWarnJourneyAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.warnDialogView:
			dismiss();
			break;
		case R.id.warnDialogSave:
			if (mListener != null) {
				mListener.onSaveJourneyClick();
			}
			break;
		case R.id.warnDialogUpdate:
			if (mListener != null) {
				mListener.onUpdateJourneyClick();
			}
			break;
		}
	}

	class WarnJourneyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list gives zero rows, so the list can be drawn before any data is set.
			return mWarnPoiHolders == null ? 0 : mWarnPoiHolders.size();
		}

		@Override
		public Object getItem(int i) {
			return mWarnPoiHolders.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			WarnViewHolder warnViewHolder;
			// Reuses recycled row views and keeps their WarnViewHolder in the tag, so the four
			// text views are looked up once per row view.
			if (view == null) {
				view = JourneyWarnDialog.this.mInflater.inflate(
						R.layout.warn_dialog_lv_item, null);
				warnViewHolder = new WarnViewHolder(view);
				view.setTag(warnViewHolder);
			} else {
				warnViewHolder = (WarnViewHolder) view.getTag();
			}

			WarnPoiHolder warnPoiHolder = mWarnPoiHolders.get(i);
			String day = warnPoiHolder.getDay();
			if (!TextUtils.isEmpty(day)) {
				warnViewHolder.warnDialogLVDay.setVisibility(View.VISIBLE);
				warnViewHolder.warnDialogLVDay.setText(day);
			} else {
				// INVISIBLE rather than GONE keeps the space of the day text in the row even when
				// there is no day.
				warnViewHolder.warnDialogLVDay.setVisibility(View.INVISIBLE);
			}

			String timeText = warnPoiHolder.getTimeText();
			if (!TextUtils.isEmpty(timeText)) {
				warnViewHolder.warnDialogLVTime.setVisibility(View.VISIBLE);
				warnViewHolder.warnDialogLVTime.setText(timeText);
			} else {
				warnViewHolder.warnDialogLVTime.setVisibility(View.GONE);
			}

			// Joins the titles of non-null spots that have one, each followed by "、", then drops
			// the trailing separator; e.g. titles A and B give "A、B、" and then "A、B". With no
			// usable title the line is hidden.
			List<Spot> businessTimeSpot = warnPoiHolder.getBusinessTime();
			if (businessTimeSpot != null) {
				String poiName = "";
				for (int index = 0; index < businessTimeSpot.size(); index++) {
					Spot spot = businessTimeSpot.get(index);
					if (spot != null) {
						String spotName = SpotUtils.getSpotTitle(spot);
						if (!TextUtils.isEmpty(spotName)) {
							poiName += spotName;
							poiName += "、";
						}
					}
				}
				if (!TextUtils.isEmpty(poiName)) {
					poiName = poiName.substring(0, poiName.length() - 1);
					warnViewHolder.warnDialogLVTimePoi
							.setVisibility(View.VISIBLE);
					warnViewHolder.warnDialogLVTimePoi.setText(poiName);
				} else {
					warnViewHolder.warnDialogLVTimePoi.setVisibility(View.GONE);
				}
			} else {
				warnViewHolder.warnDialogLVTimePoi.setVisibility(View.GONE);
			}

			String poiMore = warnPoiHolder.getPoiMore();
			if (!TextUtils.isEmpty(poiMore)) {
				warnViewHolder.warnDialogLVPoiMore.setVisibility(View.VISIBLE);
				warnViewHolder.warnDialogLVPoiMore.setText(poiMore);
			} else {
				warnViewHolder.warnDialogLVPoiMore.setVisibility(View.GONE);
			}
			return view;
		}
	}

	/**
	 * Holds one row's four text views so that getView does not search the row again on reuse.
	 */
	class WarnViewHolder {

		public TextView warnDialogLVDay;
		public TextView warnDialogLVTime;
		public TextView warnDialogLVTimePoi;
		public TextView warnDialogLVPoiMore;

		public WarnViewHolder(View convertView) {
			warnDialogLVDay = (TextView) convertView
					.findViewById(R.id.warnDialogLVDay);
			warnDialogLVTime = (TextView) convertView
					.findViewById(R.id.warnDialogLVTime);
			warnDialogLVTimePoi = (TextView) convertView
					.findViewById(R.id.warnDialogLVTimePoi);
			warnDialogLVPoiMore = (TextView) convertView
					.findViewById(R.id.warnDialogLVPoiMore);
		}
	}

	/**
	 * Called from the save and update buttons; neither call dismisses the dialog.
	 */
	public interface OnDialogWarnListener {

		void onSaveJourneyClick();

		void onUpdateJourneyClick();
	}

	public void setOnDialogWarnListener(JourneyWarnDialog.OnDialogWarnListener listener) {
		mListener = listener;
	}
}
