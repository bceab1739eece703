/*
 * A loading screen showing counters that keep climbing while it is visible. startLoading() resets
 * the counters to fixed start values, shows the view and schedules a timer task every 300 ms. The
 * task posts message 0 to a Handler bound to the constructing thread. There each counter grows by
 * a random amount from its own range, and every count plus their sum is written to text views.
 * stopLoading() ends the ticking but leaves the view visible. goneLoading() hides it, so callers
 * normally call both.
 */
package com.elverex.freetrip.view.loadingview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;

import java.util.Timer;
import java.util.TimerTask;

public class MakeJourneyLoadingView extends RelativeLayout {

	private LayoutInflater mInflater;
	private int mSumNumber = 0;
	private int mScenicNumber, mPlanNumber, mHotelNumber, mFoodNumber,
			mTicketNumber, mPickupNumber, mTravelNumber, mVisaNumber;

	private TextView mScenicNumTxtv, mPlanNumTxtv, mHotelNumTxtv,
			mFoodNumTxtv, mSumNumTxtv, mTicketNumTxtv, mPickupNumTxtv,
			mTravelNumTxtv, mVisaNumTxtv;

	private Timer mTimer;
	private TimerTask mTask;

	// 定时随机增加各项数字并刷新显示
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message 0, sent by the timer task, updates the counters.
			switch (msg.what) {
			case 0:
				// Adds 200 to 299, since getRandomNumber excludes max.
				mScenicNumber += getRandomNumber(200, 300);
				mScenicNumTxtv.setText(String.valueOf(mScenicNumber));

				mPlanNumber += getRandomNumber(500, 600);
				mPlanNumTxtv.setText(String.valueOf(mPlanNumber));

				mHotelNumber += getRandomNumber(200, 300);
				mHotelNumTxtv.setText(String.valueOf(mHotelNumber));

				mFoodNumber += getRandomNumber(200, 300);
				mFoodNumTxtv.setText(String.valueOf(mFoodNumber));

				mTicketNumber += getRandomNumber(200, 300);
				mTicketNumTxtv.setText(String.valueOf(mTicketNumber));

				mPickupNumber += getRandomNumber(10, 30);
				mPickupNumTxtv.setText(String.valueOf(mPickupNumber));

				mTravelNumber += getRandomNumber(100, 200);
				mTravelNumTxtv.setText(String.valueOf(mTravelNumber));

				mVisaNumber += getRandomNumber(1, 3);
				mVisaNumTxtv.setText(String.valueOf(mVisaNumber));

				// The sum is rebuilt from all counters each tick. It starts at 21710, and the
				// first tick adds at least 1411, giving 23121 or more.
				mSumNumber = mScenicNumber + mHotelNumber + mPlanNumber
						+ mFoodNumber + mTicketNumber + mPickupNumber
						+ mTravelNumber + mVisaNumber;

				mSumNumTxtv.setText(String.valueOf(mSumNumber));
				break;
			}
		}
	};

	// 重载
	public MakeJourneyLoadingView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Must be set before init(), which inflates the layout with it.
		mInflater = LayoutInflater.from(context);

		init();
	}

	public MakeJourneyLoadingView(Context context) {
		this(context, null);
	}

	public MakeJourneyLoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	// 初始化组件
	protected void init() {
		View view = mInflater.inflate(R.layout.make_journey_loading_view,
				this, true);

		mScenicNumTxtv = (TextView) view
				.findViewById(R.id.makeJourneyLoadingScenicNum);
		mPlanNumTxtv = (TextView) view
				.findViewById(R.id.makeJourneyLoadingPlanNum);
		mHotelNumTxtv = (TextView) view
				.findViewById(R.id.makeJourneyLoadingHotelNum);
		mFoodNumTxtv = (TextView) view
				.findViewById(R.id.makeJourneyLoadingFoodNum);
		mSumNumTxtv = (TextView) view
				.findViewById(R.id.makeJourneyLoadingSumNum);
		mTicketNumTxtv = (TextView) view
				.findViewById(R.id.makeJourneyLoadingTickerNum);
		mPickupNumTxtv = (TextView) view
				.findViewById(R.id.makeJourneyLoadingPickupNum);
		mTravelNumTxtv = (TextView) view
				.findViewById(R.id.makeJourneyLoadingTravelNum);
		mVisaNumTxtv = (TextView) view
				.findViewById(R.id.makeJourneyLoadingVisaNum);

		// 拦截遮罩层的点击，不做处理
		view.findViewById(R.id.journeyMakeDialogCover).setOnClickListener(
				new OnClickListener() {

					// An empty handler still consumes taps on the cover, so they do not reach
					// views beneath it.
					@Override
					public void onClick(View arg0) {
					}
				});

		// Stays hidden until startLoading() is called.
		setVisibility(View.GONE);
	}

	public void startLoading() {
		// The counters restart from these values on every start, so earlier progress is discarded.
		mScenicNumber = 5000;
		mPlanNumber = 10000;
		mHotelNumber = 3000;
		mFoodNumber = 1000;
		mTicketNumber = 1500;
		mPickupNumber = 200;
		mTravelNumber = 1000;
		mVisaNumber = 10;
		mSumNumber = 0;

		setVisibility(View.VISIBLE);
		if (mTimer == null) {
			mTimer = new Timer();
		}

		if (mTask == null) {
			mTask = new TimerTask() {
				@Override
				public void run() {
					mHandler.sendEmptyMessage(0);
				}
			};
		}
		// No delay and a 300 ms period. The task runs on the timer's thread, so it hands work to
		// the Handler rather than touching views.
		mTimer.schedule(mTask, 0, 300);
	}

	/**
	 * Both are cancelled and cleared so the next startLoading() builds new ones. A cancelled Timer
	 * or TimerTask cannot be scheduled again.
	 */
	public void stopLoading() {
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}

		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	public void goneLoading() {
		setVisibility(View.GONE);
	}

	/**
	 * Returns View.VISIBLE after startLoading() and View.GONE after goneLoading() or before the
	 * first start.
	 */
	public int getMakeLoadingVisible() {
		return this.getVisibility();
	}

	private int getRandomNumber(int min, int max) {
		// Math.random() is in [0,1), so the result runs from min to max-1. For example, (1,3)
		// yields 1 or 2.
		return (int) ((Math.random() * (max - min)) + min);
	}

}
