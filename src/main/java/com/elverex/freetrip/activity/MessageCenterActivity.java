/*
 * Shows the user's push messages in a pull-to-refresh list loaded in pages of 8, together with an
 * unread badge that is refreshed on every resume. findViews shows the loading view and requests
 * the first page. Pulling up requests the next page, starting at the adapter's current count.
 * Tapping a row marks it read locally and posts a request for its detail. Both responses arrive in
 * onHttpRequestSuccess, routed by flag, and a parsed detail goes to PushEventHandler.
 */
package com.elverex.freetrip.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.MessageCenterListAdapter;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.push.PushEventHandler;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.message.MessageInfoBoxUtils;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshBase;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshListView;
import com.up.freetrip.domain.push.PushMessage;

/**
 * 我的消息列表界面
 * 
 */
public class MessageCenterActivity extends NTActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener,OnTaskFinishListener,MessageInfoBoxUtils.OnInfoBoxUnReadCountLoadFinish{

	private TextView mTvUnReadCount;
	private PullToRefreshListView mPullToRefreshListView;
	private AnimationLoadingView mLoadingView;

	private MessageCenterListAdapter mAdapter;
	
	private static final String STAT_NAME = "我的消息";
	
	/**
	 * Flags passed to each HttpDataTask and checked in both callbacks to tell list responses from
	 * detail responses.
	 */
	private static final Integer FLAG_GET_LIST = 2410;
	private static final Integer FLAG_GET_DETAIL = 2411;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);
		findViews();
	}
	

	private void findViews() {
		mLoadingView =(AnimationLoadingView) findViewById(R.id.messageCenterLoadingView);
		findViewById(R.id.activityMessageBack).setOnClickListener(this);
		mTvUnReadCount = (TextView) findViewById(R.id.activityMessageUnReadCount);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.activityMessageListView);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnItemClickListener(this);
		mAdapter = new MessageCenterListAdapter(mContext);
		mPullToRefreshListView.setAdapter(mAdapter);
		mLoadingView.show();
		// The start offset is the number of messages the adapter already holds, so paging relies
		// on addDatas appending.
		inflateDatas(mAdapter.getCount());
	}

	/**
	 * 获取消息列表
	 * @param start 起始位置
	 */
	private void inflateDatas(int start) {
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.POST,"/push/msgs",mContext, FLAG_GET_LIST);
		task.addParam("start", start);
		// Page size 8: after two pages the adapter holds 16 items, so the next pull-up sends start
		// 16.
		task.addParam("count", 8);
		task.setOnTaskFinishListener(this);
		task.execute();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The count arrives later through onLoadFinish, which forwards it to setUnReadCount.
		MessageInfoBoxUtils utils = new MessageInfoBoxUtils();
		utils.getUnReadCount(this);
	}

	private void setUnReadCount(int unReadCount) {
		LogUtils.println("unReadCount = " + unReadCount);
		// A count of zero or less hides the badge instead of showing "0".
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
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		inflateDatas(mAdapter.getCount());
	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PushMessage item = (PushMessage) mAdapter.getItem(position);
		// The row is marked read before the detail request, so it stays read even if that request
		// fails.
		mAdapter.setReadState(position, true);
		getPushMessageDetail(item);
	}

	/**
	 * 获取消息详情
	 * @param item
	 */
	private void  getPushMessageDetail(PushMessage item){
		mLoadingView.show();
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.POST,"/push/msg",mContext, FLAG_GET_DETAIL);
		task.addParam("pushId", item.getPushId());
		task.addParam("pushTargetType", item.getPushTargetType());
		task.setOnTaskFinishListener(this);
		task.execute();
	}
	
	
	@Override
	public void onHttpRequestSuccess(int httpCode, int code, Object message,
			Object flag) {
		String msg = "" + message;
		if((Integer)flag== FLAG_GET_LIST){
			mLoadingView.dismiss();//隐藏
			// Ends the pull-up indicator whether or not the page had content; parsed messages are
			// appended below the existing ones.
			mPullToRefreshListView.onRefreshComplete();
			if (!TextUtils.isEmpty(msg)) {
				PushMessage[] messages = JsonUtils.json2bean(msg, PushMessage[].class);
				mAdapter.addDatas(JsonUtils.arr2List(messages));
			}
		}else if ((Integer)flag== FLAG_GET_DETAIL) {
			mLoadingView.dismiss();
			if(!TextUtils.isEmpty(msg)){
				PushMessage pMessage = JsonUtils.json2bean(msg, PushMessage.class);
				if(pMessage!=null){
					// The detail is handed to PushEventHandler, which acts on it; the loading view
					// was already dismissed above.
					new PushEventHandler(mContext).handleEvent(pMessage);
				}
			}
		}
	}
	
	
	@Override
	public void onHttpRequestFailed(int httpCode, int code, Object message,
			Object flag) {
		if((Integer)flag== FLAG_GET_LIST){
			// On failure the refresh indicator and the loading view are still cleared, so the list
			// can be pulled again.
			mPullToRefreshListView.onRefreshComplete();
			mLoadingView.dismiss();
		}else if ((Integer)flag== FLAG_GET_DETAIL) {
			mLoadingView.dismiss();
		}
		
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// While the loading view shows, Back only hides it. The pending request keeps running and
		// its callback still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK &&  mLoadingView.isShowing()) {
			mLoadingView.dismiss();
			handled = true;
		} else {
			handled=super.onKeyDown(keyCode, event);
		}
		return handled;
	}


	@Override
	public void onLoadFinish(int number) {
		// Callback from MessageInfoBoxUtils started in onResume.
		setUnReadCount(number);
	}

}
