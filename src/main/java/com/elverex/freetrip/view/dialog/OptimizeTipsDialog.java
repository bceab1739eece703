/*
 * Presents the outcome of a trip optimisation in a full-screen dialog. It either reveals the new
 * time, distance and budget figures in stages, or says the trip is already optimal. Values come
 * from the constructor or setData and are read only when a show method runs, so they must be set
 * before showing. The staged reveal hides the confirm and cancel buttons, then posts three delayed
 * tasks on a Handler that fill in the figures and bring the buttons back. Either button dismisses
 * the dialog and reports onAccept or onRefuse to the listener.
 */
package com.elverex.freetrip.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

/**
 * 优化
 */
public class OptimizeTipsDialog extends Dialog implements View.OnClickListener {

	private LinearLayout mLayoutOptimizeResult;
	private TextView mtxtOptimizeTime;
	private TextView mtxtOptimizeBudget;
	private TextView mtxtOptimizeDistance;
	private TextView txtCancle;
	private TextView txtOk;
	private TextView txtResultTips;
	private TextView mTvHotels;

	private Context mContext;

	private float mDistance;
	private long mTime;
	private float mBudget;
	private String mUnit;
	/**
	 * Spots dropped by the optimisation; showOptimizeResult lists their titles in mTvHotels when
	 * at least one entry has a spot.
	 */
	private List<ScheduledSpot> mScheduledSpots;

	private OnOptimizedClickListener mListener;

	private View mTopDivider;
	private View mBottomDivider;

	/**
	 * Made visible only by showOptimizeBest.
	 */
	private View imgOpimizeOk;

	public OptimizeTipsDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen);
		this.mContext = context;
	}

	public OptimizeTipsDialog(Context context, float distance, long time,
			float budget, String unit, OnOptimizedClickListener listener,
			List<ScheduledSpot> scheduledSpots) {
		super(context, R.style.Dialog_Fullscreen);
		this.mContext = context;
		this.mDistance = distance;
		this.mTime = time;
		this.mBudget = budget;
		this.mUnit = unit;
		this.mListener = listener;
		this.mScheduledSpots = scheduledSpots;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(mContext).inflate(R.layout.alert_optimize, null);
		setContentView(view);

		mLayoutOptimizeResult = (LinearLayout) view
				.findViewById(R.id.layoutOptimizeResult);
		mtxtOptimizeTime = (TextView) view.findViewById(R.id.txtOptimizeTime);
		mtxtOptimizeBudget = (TextView) view
				.findViewById(R.id.txtOptimizeBudget);
		mtxtOptimizeDistance = (TextView) view
				.findViewById(R.id.txtOptimizeDistance);
		txtResultTips = (TextView) view.findViewById(R.id.txtResultTips);

		mTopDivider = view.findViewById(R.id.optimizeDialogViewTop);
		mBottomDivider = view.findViewById(R.id.optimizeDialogViewBottom);
		mTvHotels = (TextView) view.findViewById(R.id.optimizeDialogHotels);

		imgOpimizeOk = view.findViewById(R.id.imgOpimizeOk);

		txtOk = (TextView) view.findViewById(R.id.txtOpimizeSure);
		txtCancle = (TextView) view.findViewById(R.id.txtOpimizeCancle);
		txtCancle.setOnClickListener(this);
		txtOk.setOnClickListener(this);
	}

	/**
	 * 显示行程优化结果
	 */
	@Override
	public void show() {
		if (!isShowing()) {
			// super.show must come first because on the first call it runs onCreate, which creates
			// the views that showOptimizeResult uses.
			super.show();
			showOptimizeResult();
		}
	}

	/**
	 * 显示行程优化动画
	 */
	public void showOptimizeResultTips() {
		// Behaves exactly like show.
		if (!isShowing()) {
			super.show();
			showOptimizeResult();
		}
	}

	public void showOptimizeBestTips() {
		if (!isShowing()) {
			super.show();
			showOptimizeBest();
		}
	}

	public void setData(float distance, long time, float budget, String unit,
			OnOptimizedClickListener listener,
			List<ScheduledSpot> scheduledSpots) {
		this.mDistance = distance;
		this.mTime = time;
		this.mBudget = budget;
		this.mUnit = unit;
		this.mListener = listener;
		this.mScheduledSpots = scheduledSpots;
	}

	private void showOptimizeResult() {
		txtOk.setVisibility(View.GONE);
		txtCancle.setVisibility(View.GONE);
		if (txtResultTips != null) {
			txtResultTips.setText("行程优化中");
		}
		// The Handler binds to the calling thread's looper, so the tasks below run on that thread
		// after their delays.
		Handler handler = new Handler();
		Runnable firstRunner = new Runnable() {
			@Override
			public void run() {
				// A negative time skips the update and leaves the layout's text in place.
				if (mtxtOptimizeTime != null && mTime >= 0) {
					String str = TimesUtils.getStringOfTime(mTime);
					if (!TextUtils.isEmpty(str)) {
						mtxtOptimizeTime.setText(str);
					}
				}
			}
		};
		// The reveal runs in delay order: time at 500 ms, distance at 1300 ms, then budget, the
		// finished label and the buttons at 2100 ms, even though the tasks are posted in a
		// different order.
		handler.postDelayed(firstRunner, 500);

		Runnable secondRunner = new Runnable() {
			@Override
			public void run() {
				if (mtxtOptimizeBudget != null && mBudget >= 0) {
					// The float is turned into text by concatenation (1200.0f becomes "1200.0"),
					// formatted by splitStr, and then mUnit is appended.
					String str = StringUtils.splitStr(mBudget + "");
					if (!TextUtils.isEmpty(str)) {
						mtxtOptimizeBudget.setText(str + mUnit);
					}
				}
				if (txtResultTips != null) {
					txtResultTips.setText("行程优化完成");
				}
				// The buttons reappear only here, so the user cannot accept or refuse before the
				// 2100 ms step.
				txtOk.setVisibility(View.VISIBLE);
				txtCancle.setVisibility(View.VISIBLE);
			}
		};
		handler.postDelayed(secondRunner, 2100);

		Runnable thiriRunner = new Runnable() {

			@Override
			public void run() {
				if (mtxtOptimizeDistance != null && mDistance >= 0) {
					String distance = StringUtils.getDistanceStringKM(mDistance);
					if (!TextUtils.isEmpty(distance)) {
						mtxtOptimizeDistance.setText(distance);
					}
				}
			}
		};
		handler.postDelayed(thiriRunner, 1300);

		if (mLayoutOptimizeResult != null) {
			mLayoutOptimizeResult.setVisibility(View.VISIBLE);
		}
		// 处理不在用餐时间的酒店
		if (mScheduledSpots != null && mScheduledSpots.size() > 0) {
			String names = "";
			// Builds a comma-separated list and skips entries without a spot. For two spots titled
			// A and B, names becomes "A , B" and the text starts "[A , B]".
			for (int i = 0; i < mScheduledSpots.size(); i++) {
				ScheduledSpot item = mScheduledSpots.get(i);
				Spot spot = item.getSpot();
				if (spot != null) {
					if (!TextUtils.isEmpty(names)) {
						names += " , ";
					}
					names += SpotUtils.getSpotTitle(spot);
				}
			}
			if (!TextUtils.isEmpty(names)) {
				mTvHotels.setVisibility(View.VISIBLE);
				mTvHotels.setText("[" + names + "] 不在用餐时间，\n 已为您从行程中删除");
			}
		}
	}

	private void showOptimizeBest() {
		// Both views are created in onCreate, so this does nothing until the dialog has been
		// created; showOptimizeBestTips ensures that by calling super.show first.
		if (txtResultTips != null && mLayoutOptimizeResult != null) {
			txtResultTips.setText("已是最优行程无需优化");

			imgOpimizeOk.setVisibility(View.VISIBLE);

			mLayoutOptimizeResult.setVisibility(View.GONE);
			txtOk.setVisibility(View.GONE);
			mTopDivider.setVisibility(View.GONE);
			mBottomDivider.setVisibility(View.GONE);
			mTvHotels.setVisibility(View.GONE);
			// Only the relabelled cancel button remains, and clicking it still reports onRefuse.
			txtCancle.setText("好  的");
		}
	}

	/**
	 * 点击确定
	 * 
	 */
	public interface OnOptimizedClickListener {
		public void onAccept();

		public void onRefuse();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.txtOpimizeCancle) {
			super.dismiss();
			if (mListener != null) {
				mListener.onRefuse();
			}
		} else if (v.getId() == R.id.txtOpimizeSure) {
			super.dismiss();
			if (mListener != null) {
				mListener.onAccept();
			}
		}
	}
}
