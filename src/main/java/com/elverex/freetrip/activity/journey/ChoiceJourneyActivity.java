/*
 * Lets the user pick one of their saved journeys for the city passed in the starting intent, and
 * returns it to the caller. onCreate reads the city, findViews sets up the header, the list
 * adapter and a loading view shown at once, and initData reads journey summaries off the main
 * thread. mHandler then hands them to the adapter on the main thread and hides the loading view.
 * Tapping an item's button sends that journey back as the activity result and closes the screen.
 */
package com.elverex.freetrip.activity.journey;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.NTActivity;
import com.elverex.freetrip.adapter.ChoiceJourneyAdapter;
import com.elverex.freetrip.fragment.main.LineHelpFragment;
import com.elverex.freetrip.util.db.DBUserJourneyUtils;
import com.elverex.freetrip.util.listener.ItemBtnOnClickListener;
import com.elverex.freetrip.view.headeritem.CustomerTitleView;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.metadata.City;

import java.util.List;

/**
 * 选择行程
 */
public class ChoiceJourneyActivity extends NTActivity implements
        CustomerTitleView.OnClickCustomizeHeaderListener, ItemBtnOnClickListener {

	private final static String STAT_NAME = "选择行程";
	public static final String KEY_CITY = "keyCity";
	public static final String KEY_JOURNEY_SUMMARY = "keyJourneySummary";

	/**
	 * Null when the intent carries no city under KEY_CITY; initData then skips loading and leaves
	 * the list empty.
	 */
	protected City mLineHelpCity = null;
	protected ListView mChoiceJourneyListView;
	protected ChoiceJourneyAdapter mChoiceJourneyAdapter;
	protected AnimationLoadingView mAnimLoading;
	/**
	 * Set by mHandler once loading finishes; onClickItemBtn indexes it by adapter position, so its
	 * order must match what the adapter shows.
	 */
	public List<Journey> mAllJourneySummary;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_journey);
		Intent intent = this.getIntent();
		if (intent != null) {
			mLineHelpCity = (City) intent.getSerializableExtra(KEY_CITY);
		}
		findViews();
		initData();
	}

	protected void findViews() {
		CustomerTitleView headerView = (CustomerTitleView) findViewById(R.id.choiceJourneyHeader);
		headerView.setMiddleText(getString(R.string.choice_journey));
		headerView.setOnCustomizeHeaderListener(this);

		mChoiceJourneyListView = (ListView) findViewById(R.id.choiceJourneyListView);

		mAnimLoading = (AnimationLoadingView) findViewById(R.id.choiceJourneyAnimLoading);
		mAnimLoading.show();

		mChoiceJourneyAdapter = new ChoiceJourneyAdapter(mContext, this);
		mChoiceJourneyListView.setAdapter(mChoiceJourneyAdapter);

	}

	protected void initData() {
		if (mLineHelpCity == null) {
			mAnimLoading.dismiss();
		} else {
			// The database read runs on a plain worker thread; its result returns through mHandler
			// because the adapter and views must only be touched on the main thread.
			Thread thread = new Thread() {
				public void run() {
					DBUserJourneyUtils dbUtils = DBUserJourneyUtils
							.getInstance();
					List<Journey> allJourneySummary = dbUtils
							.getAllJourneySummary(mLineHelpCity);

					Message message = Message.obtain();
					message.what = 0;
					message.obj = allJourneySummary;
					mHandler.sendMessage(message);
				};
			};
			thread.start();
		}
	}

	public void onDestroy() {
		super.onDestroy();
		mChoiceJourneyAdapter.removeAll();
	};

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

	@Override
	public void onClickHeadLeft() {
		this.finish();
	}

	@Override
	public void onClickRight() {

	}

	/**
	 * Built in a field initializer while the activity is created on the main thread, so it binds
	 * to the main looper and handleMessage runs there. Only what == 0 is handled.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 0:
				mAllJourneySummary = (List<Journey>) msg.obj;
				mChoiceJourneyAdapter
						.setChoiceJourney(mAllJourneySummary);
				mAnimLoading.dismiss();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onClickItemBtn(int position) {
		Journey journey = mAllJourneySummary.get(position);
		Intent data = new Intent(mContext, LineHelpFragment.class);
		data.putExtra(KEY_JOURNEY_SUMMARY, journey);
		// The fragment class named in the intent is not launched; the intent only carries the
		// chosen journey under KEY_JOURNEY_SUMMARY as the result payload.
		setResult(LineHelpFragment.RESP_CODE_REPLACE_JOURNEY, data);
		finish();
	}
}
