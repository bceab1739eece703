/*
 * Shows the user's push messages as a list fetched from "/push/msgs" by POST, 10 at a time, with
 * the adapter's current row count as the start offset for both the first load and each load-more.
 * A swipe menu offers a single delete item. Deleting reports the new state through
 * ReportMessageStateUtils, and onStateChange removes the row saved in mPosition only when that
 * report succeeds. On each resume the unread badge is refreshed through MessageInfoBoxUtils, whose
 * result arrives in onLoadFinish. Tapping a row marks it read in the adapter and hands the message
 * to PushEventHandler. While the loading view is up, Back only closes it.
 */
package com.elverex.freetrip.activity.push;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.NTActivity;
import com.elverex.freetrip.adapter.MessageCenterListAdapter;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.push.handler.PushEventHandler;
import com.elverex.freetrip.util.DensityUtils;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.ToastUtils;
import com.elverex.freetrip.util.message.MessageInfoBoxUtils;
import com.elverex.freetrip.util.message.ReportMessageStateUtils;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.elverex.freetrip.view.swipemenulistview.SwipeAndLoadMoreListView;
import com.elverex.freetrip.view.swipemenulistview.SwipeMenu;
import com.elverex.freetrip.view.swipemenulistview.SwipeMenuCreator;
import com.elverex.freetrip.view.swipemenulistview.SwipeMenuItem;
import com.elverex.freetrip.view.swipemenulistview.SwipeMenuListView;
import com.up.freetrip.domain.push.PushMessage;

/**
 * 消息中心----消息列表页面
 */
public class MessageCenterActivity extends NTActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, OnTaskFinishListener,
		MessageInfoBoxUtils.OnInfoBoxUnReadCountLoadFinish,
		SwipeAndLoadMoreListView.OnLoadMoreListener,
		SwipeMenuListView.OnMenuItemClickListener,
		ReportMessageStateUtils.OnStateChangeListener {
	/**
	 * Page name returned by getStatPageName.
	 */
	private static final String STAT_NAME = "我的消息";

	/**
	 * Passed to the list request and checked in both callbacks to tell list responses apart.
	 */
	private static final Integer FLAG_GET_LIST = 2410;
	private AnimationLoadingView mLoadingView;
	private TextView mTvUnReadCount;
	private MessageCenterListAdapter mAdapter;
	private SwipeAndLoadMoreListView mPullToRefreshListView;
	/**
	 * Row awaiting delete confirmation; one slot, so onStateChange removes whichever row it holds
	 * when the callback arrives.
	 */
	private int mPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);
		findViews();
	}

	private void findViews() {
		mLoadingView = (AnimationLoadingView) findViewById(R.id.messageCenterLoadingView);
		findViewById(R.id.activityMessageBack).setOnClickListener(this);
		mTvUnReadCount = (TextView) findViewById(R.id.activityMessageUnReadCount);
		mPullToRefreshListView = (SwipeAndLoadMoreListView) findViewById(R.id.activityMessageListView);
		mPullToRefreshListView.setOnLoadMoreListener(this);
		mPullToRefreshListView.setOnItemClickListener(this);
		setUpMenu();
		mAdapter = new MessageCenterListAdapter(mContext);

		mPullToRefreshListView.setAdapter(mAdapter);
		mLoadingView.show();
		// The adapter was just created and is empty, so the first page starts at 0.
		inflateData(mAdapter.getCount());
	}

	private void setUpMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// Every row gets the same delete item, 65 dp wide.
				addSwipeMenuItem(mContext, menu, 65);
			}
		};
		// set creator
		mPullToRefreshListView.setMenuCreator(creator);
		mPullToRefreshListView.setOnMenuItemClickListener(this);
	}

	private void addSwipeMenuItem(Context context, SwipeMenu menu,
			int itemWidth) {
		SwipeMenuItem item1 = new SwipeMenuItem(context);
		item1.setBackground(new ColorDrawable(getResources().getColor(
				R.color.red_ff5a5f)));
		// dip2px turns the dp width into pixels so the item keeps its size across screen
		// densities.
		item1.setWidth(DensityUtils.dip2px(mContext, itemWidth));
		item1.setTitle("删除");
		item1.setTitleColor(getResources().getColor(R.color.white));
		item1.setTitleSize(17);
		menu.addMenuItem(item1);
	}

	/**
	 * start is the number of rows already loaded, e.g. after 20 rows the next request asks for
	 * start 20, count 10.
	 */
	private void inflateData(int start) {
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.POST,
				"/push/msgs", mContext, FLAG_GET_LIST);
		task.addParam("start", start);
		task.addParam("count", 10);
		task.setOnTaskFinishListener(this);
		task.execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new helper each resume; its count comes back through onLoadFinish.
		new MessageInfoBoxUtils().getUnReadCount(this);
	}

	private void setUnReadCount(int unReadCount) {
		// Zero or a negative count hides the badge instead of showing a number.
		if (unReadCount > 0) {
			mTvUnReadCount.setVisibility(View.VISIBLE);
			mTvUnReadCount.setText(unReadCount + "");
		} else {
			mTvUnReadCount.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.activityMessageBack:
			onBackPressed();
			break;
		}
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

		// The menu has only the delete item, so index is not checked.
		del(position);
		return false;
	}

	private void del(int postion) {
		mLoadingView.show();
		// Saved so onStateChange knows which row to take out once the server answers.
		mPosition = postion;
		PushMessage message = (PushMessage) mAdapter.getItem(postion);
		long id = message.getPushId();
		ReportMessageStateUtils reportMessageStateUtils = new ReportMessageStateUtils();
		reportMessageStateUtils.setListener(this);
		// state 2: delete
		reportMessageStateUtils.changeState(ReportMessageStateUtils.STATE_DELETE, id);
	}

	@Override
	public void onLoadMore() {
		// Continues from the rows already held, so no page is requested twice unless rows were
		// removed meanwhile.
		inflateData(mAdapter.getCount());
	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PushMessage pushMessage = (PushMessage) mAdapter.getItem(position);
		// The read state is changed only in the adapter here, before the message's screen is
		// opened.
		mAdapter.setReadState(position, true);
		if (pushMessage != null) {
			PushEventHandler.create(mContext, pushMessage).startActivity();
		}
	}

	@Override
	public void onHttpRequestSuccess(int httpCode, int code, Object message,
			Object flag) {
		String msg = message + "";
		if ((Integer) flag == FLAG_GET_LIST) {
			mLoadingView.dismiss();
			// Load-more is marked complete before parsing, so the list can ask for the next page
			// even if the body is empty.
			mPullToRefreshListView.setOnLoadMoreComplete();
			// An empty body adds nothing; otherwise the JSON array is turned into a list and
			// appended after the current rows.
			if (!TextUtils.isEmpty(msg)) {
				PushMessage[] msgs = JsonUtils.json2bean(msg,
						PushMessage[].class);
				mAdapter.addDatas(JsonUtils.arr2List(msgs));
			}
		}
	}

	@Override
	public void onHttpRequestFailed(int httpCode, int code, Object message,
			Object flag) {
		if ((Integer) flag == FLAG_GET_LIST) {
			// On failure nothing is added, so the next load-more asks again from the same offset.
			mPullToRefreshListView.setOnLoadMoreComplete();
			mLoadingView.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While loading, the first Back press only closes the loading view and is consumed; the
		// next one reaches the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && mLoadingView.isShowing()) {
			mLoadingView.dismiss();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onLoadFinish(int number) {
		setUnReadCount(number);
	}

	@Override
	public void onStateChange(boolean success) {
		mLoadingView.dismiss();
		if (success) {
			// Removes by the saved position, not by message id.
			mAdapter.remove(mPosition);
		} else {
			// On failure the row stays and a retry message is shown.
			ToastUtils.toastDetails(mContext, "操作失败，请重试");
		}
	}

}
