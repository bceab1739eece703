/*
 * Shows the user's saved journeys in a paging, pull-to-refresh list under a collapsing app bar
 * that holds the avatar, nickname, journey count and unread-message badge. Summaries are read on
 * worker threads through UserJourneyCentreUtils and posted to mHandler, which merges them into
 * mUserJourneyList by uuid and hands that list to the adapter. The adapter's share/delete callback
 * opens a bottom popup; its buttons come back through onClick and act on the row saved in
 * mDeletePosition. Deleting a logged-in user's journey that has a server id waits for a remote
 * remove request, otherwise the local row is deleted at once.
 */
package com.elverex.freetrip.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.LoginActivity;
import com.elverex.freetrip.activity.PersonalCenterActivity;
import com.elverex.freetrip.activity.TravelCustomServiceActivity;
import com.elverex.freetrip.activity.journey.JourneyAllActivity;
import com.elverex.freetrip.activity.journey.JourneySettingActivity;
import com.elverex.freetrip.activity.push.MessageCenterActivity;
import com.elverex.freetrip.activity.share.ShareJourneyActivity;
import com.elverex.freetrip.adapter.UserJourneysAdapter;
import com.elverex.freetrip.fragment.NTFragment;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.ToastUtils;
import com.elverex.freetrip.util.db.DBUserJourneyUtils;
import com.elverex.freetrip.util.journey.JourneyDemoUtils;
import com.elverex.freetrip.util.journey.UserJourneyCentreUtils;
import com.elverex.freetrip.util.listener.ChangeLineHelpShowListener;
import com.elverex.freetrip.util.listener.RequestSummarySuccessListener;
import com.elverex.freetrip.util.message.MessageInfoBoxUtils;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.elverex.freetrip.util.sp.SPUtilsUpdate;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.elverex.freetrip.view.refreshRecycleView.HTLoadMoreListener;
import com.elverex.freetrip.view.refreshRecycleView.HTRefreshListener;
import com.elverex.freetrip.view.refreshRecycleView.HTRefreshRecyclerView;
import com.elverex.freetrip.view.refreshRecycleView.HTRefreshStateListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.Constants;
import com.up.freetrip.domain.account.Account;
import com.up.freetrip.domain.journey.Journey;

import java.util.ArrayList;
import java.util.List;

public class UserJourneyFragment extends NTFragment implements UserJourneysAdapter.OnJourneyShareDeleteListener, View.OnClickListener, 
OnTaskFinishListener, RequestSummarySuccessListener, JourneyDemoUtils.OnGetJourneyDemoSuccess, MessageInfoBoxUtils.OnInfoBoxUnReadCountLoadFinish, AppBarLayout.OnOffsetChangedListener, ViewTreeObserver.OnGlobalLayoutListener, UserJourneysAdapter.OnItemClick, HTRefreshListener, HTLoadMoreListener, HTRefreshStateListener {
	
	/**
	 * Empty-state view, shown only when getUserJourneyToubleRemoveDemoCount returns zero or less.
	 */
	private View mNoItemView;
	
	/**
	 * Accumulated rows given to the adapter; entries stay unique by uuid, and the list is cleared
	 * when a refresh result arrives.
	 */
	private List<Journey> mUserJourneyList;
	
	/**
	 * Tag attached to the delete request; both HTTP callbacks check it before acting.
	 */
	private static final Integer FLAG_DELETE_USER_JOURNEY = 274;
	
	private UserJourneysAdapter mJourneysAdapter;
	
	private LayoutInflater mInflater;
	
	private PopupWindow mPopuWindowShareDelete;
	
	/**
	 * Backdrop and popup anchor: faded in when the popup opens and hidden on every way the popup
	 * closes.
	 */
	private View mPopuFatherView; 
	
	/**
	 * Server id looked up from the local database by uuid; the delete response must echo it back
	 * to count as success.
	 */
	private long mDeleteJourneyId;
	
	private String mDeleteUuId;
	
	private HTRefreshRecyclerView mJourneyListView = null;
	
	/**
	 * Request code for the login screen; the account is read back only when that screen returns
	 * RESULT_CODE.
	 */
	public static final Integer REQUEST_CODE = 1029;
	public static final Integer RESULT_CODE = 1030;
	
	private Account mAccount; 
	
	/**
	 * Bound to the looper of the thread that builds the fragment; it first ends any pending
	 * load-more or refresh indicator, then renders the delivered page.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			if(isLoadMore){
				mJourneyListView.setRefreshCompleted(true);
				isLoadMore = false;
			}
			if(isFromRefresh){
				// Clearing before showLayoutItem makes a refreshed page replace the old rows
				// instead of merging with them.
				mUserJourneyList.clear();
				mJourneyListView.setRefreshCompleted(true);
				isFromRefresh = false;
			}
			if(msg.what == LOAD_JOURNEY_MSG){
				@SuppressWarnings("unchecked")
				List<Journey> journeys = (List<Journey>) msg.obj;
				showLayoutItem(journeys);
			}else{
				// With null, showLayoutItem keeps the current rows unless the database count is
				// zero or less.
				showLayoutItem(null);
			}
		}
	};
	public static final int LOAD_JOURNEY_MSG = 100;
	
	/**
	 * Total rows in the local journey table, refreshed by changeUserJourneyNumber and used to
	 * decide whether an empty page clears the list.
	 */
	private int mUserJourneyCount;
	
	/**
	 * Adapter position whose popup is open; share, settings and delete all read it, and a negative
	 * value makes share and delete only close the popup.
	 */
	private int mDeletePosition;
	private AnimationLoadingView mAnimLoading;
	private TextView mTvMessageCount;
	private View mMessageLayout;
	private RelativeLayout mTitleTelitive;
	private AppBarLayout mAppBarLayout;
	/**
	 * Measured app bar height, the divisor for the title fade; re-read on every layout pass.
	 */
	private float mAppBarHeight;
	private TextView mLoadingJourneyText;
	private ImageView mUserIconImage;
	private TextView mUserNickName;
	private TextView mUserJourneyNum;
	/**
	 * Set by onLoadMore and consumed once by mHandler.
	 */
	private boolean isLoadMore;
	/**
	 * Set only by requestSummaryListener, so only pull-to-refresh results replace the list.
	 */
	private boolean isFromRefresh;
	
	/**
	 * Static, so one listener is shared by every instance and a later setter replaces the earlier
	 * one.
	 */
	private static ChangeLineHelpShowListener mListener;
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onRefresh later swaps this registration for requestSummaryListener, which then stays in
        // place.
        UserJourneyCentreUtils.getInstance().setRequestSummarySuccessListener(this);
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept so onJourneyShareDelete can inflate the popup layout.
		mInflater = inflater;
		return super.init(inflater, container, savedInstanceState, R.layout.fragment_user_journey);
	}
	@Override
	protected void findView() {
		// Its success callback, getJourneyDemoSuccess, loads one summary from offset zero.
		JourneyDemoUtils.getInstance().getUserJourneyDemo(mContext,this);
		
		mAppBarLayout = (AppBarLayout) mView.findViewById(R.id.journeyJourneyFragmentAppBarLayout);
		mAppBarLayout.addOnOffsetChangedListener(this);
		// Never removed, so mAppBarHeight tracks every layout.
		mAppBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
		
		mPopuFatherView = mView.findViewById(R.id.shareDeleteJourneyFatherView);
		mTitleTelitive = (RelativeLayout) mView.findViewById(R.id.fragmentUserJourneyTitle);
		mView.findViewById(R.id.fragmentSetupImage).setOnClickListener(this);
		
		mNoItemView = mView.findViewById(R.id.fragmentUserJourneyNoItem);
		mLoadingJourneyText = (TextView) mView.findViewById(R.id.loadingJourneyText);
		mAnimLoading = (AnimationLoadingView) mView.findViewById(R.id.fragmentUserJourneyLoading);
		mJourneyListView = (HTRefreshRecyclerView) mView.findViewById(R.id.listViewUserJourney);
		mJourneyListView.setOnLoadMoreListener(this);
		mJourneyListView.setOnRefreshStateChangerListener(this);
		
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mJourneyListView.setLayoutManager(layoutManager);
		mJourneysAdapter = new UserJourneysAdapter(mContext, this);
		mJourneyListView.setAdapter(mJourneysAdapter);
		mJourneysAdapter.setOnJourneyShareDeleteListener(this);
		
		mMessageLayout = mView.findViewById(R.id.fragmentSetUpEmailLayout);
		mMessageLayout.setOnClickListener(this);
		mTvMessageCount = (TextView) mView.findViewById(R.id.fragmentSetUpEmailCount);
		
		addListViewHeaderView();
	}
	
	private void addListViewHeaderView(){
		View view = mView.findViewById(R.id.userJourneyFragmentAppBarContent);
		mUserIconImage = (ImageView) view.findViewById(R.id.meJourneyIcon);
		mUserIconImage.setOnClickListener(this);
		view.findViewById(R.id.meJourneyUserLinear).setOnClickListener(this);
		mUserNickName = (TextView) view.findViewById(R.id.meJourneyText);
		mUserJourneyNum = (TextView) view.findViewById(R.id.userJourneyNumber);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (mUserJourneyList == null) {
			mUserJourneyList = new ArrayList<Journey>();
		}
		//first update user journeys install upgrade
		boolean isUpdate = SPUtilsUpdate.getInstance().get("_summary_update");
		if(!isUpdate){
			DBUserJourneyUtils.getInstance().updateUserJourneySummary();
			SPUtilsUpdate.getInstance().set(true);
		}
		
		if(SPUtilsLoginStatus.isLogin()){
			mAccount = SPUtilsLoginStatus.getUserNickAndIcon();
			setUserIconAndNickName();
		}else{
			mUserIconImage.setImageResource(R.drawable.btn_land_pic);
			mUserNickName.setText(getResources().getString(R.string.string_click_login));
		}
		
		if(SPUtilsLoginStatus.isLogin()){
			new MessageInfoBoxUtils().getUnReadCount(this);
			mMessageLayout.setVisibility(View.VISIBLE);
		}else{
			mMessageLayout.setVisibility(View.GONE);
			// Logged-out users get no pull-to-refresh; setUserIconAndNickName turns it back on
			// once an account is known.
			mJourneyListView.setOnRefreshListener(null);
		}

		mLoadingJourneyText.setVisibility(View.GONE);
		// Asks for up to five summaries starting at the adapter's current real count; onPause
		// calls removeAll on the adapter before this.
		getUserJourneySummary(mJourneysAdapter.getItemRealCount(), 5);
	}
	
	/**
	 * A positive count shows the badge; zero or less hides only the badge and leaves the layout
	 * visibility set in onResume.
	 */
	private void initMessageInfoBox(int unReadCount){
		if(unReadCount > 0){
			mMessageLayout.setVisibility(View.VISIBLE);
			mTvMessageCount.setVisibility(View.VISIBLE);
			mTvMessageCount.setText(unReadCount + "");
		}else{
			mTvMessageCount.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onPause() {
		if(mJourneysAdapter != null){
			mJourneysAdapter.removeAll();
		}
		super.onPause();
	}
	
	/**
	 * Loads user journey summaries on a background thread and posts them to mHandler.
	 */
	public void getUserJourneySummary(final int index, final int count) {
		Thread thread = new Thread(){
			@Override
			public void run() {
				// Runs off the main thread; the list, which may be null, crosses to mHandler
				// inside the message.
				List<Journey> journeyList = UserJourneyCentreUtils.getInstance().getUserJourneySummary(index, count);
				Message msg = Message.obtain();
				msg.obj = journeyList;
				msg.what = LOAD_JOURNEY_MSG;
				mHandler.sendMessage(msg);
			}
		};
		thread.start();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragmentSetUpEmailLayout:
			Intent msgIntent = new Intent(mContext,MessageCenterActivity.class);
			startActivity(msgIntent);
			break;
		case R.id.fragmentSetupImage:
			startActivity(new Intent(mContext, PersonalCenterActivity.class));
			break;
		case R.id.meJourneyUserLinear:
		case R.id.meJourneyIcon:
			// Only logged-out users are sent to login; a tap while logged in does nothing.
			int userLoginStatus = SPUtilsLoginStatus.getUserLoginStatus();
			if(userLoginStatus == SPUtilsLoginStatus.USER_NOLOGIN){
				Intent intent = new Intent();
				intent.setClass(mContext, LoginActivity.class);
				intent.putExtra("in_Type", LoginActivity.TYPE_ME);
				startActivityForResult(intent, REQUEST_CODE);
			}
			break;
		case R.id.shareDeleteJourneyView:
		case R.id.shareDeleteJourney_cancel:
			mPopuFatherView.setVisibility(View.GONE);
			mPopuWindowShareDelete.dismiss();
			break;
		case R.id.shareDeleteJourney_Btn_WX:
			share(ShareJourneyActivity.AUTO_SHARE_TYPE_FRIEND);
			break;
		case R.id.shareDeleteJourney_Btn_Friend:
			share(ShareJourneyActivity.AUTO_SHARE_TYPE_COMMENT);
			break;
		case R.id.deleteJourney:
			deleteJourneyClick();
			break;
		case R.id.journey_setting:
			settingJourney();
			break;
		default:
			break;
		}
	}
	
	private void intent2sendJourneyService(){
		Journey holderJourney = (Journey) mJourneysAdapter.getItem(mDeletePosition);
		if(holderJourney != null){
			Intent intent = new Intent();
			intent.setClass(mContext, TravelCustomServiceActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("inType", TravelCustomServiceActivity.KEY_IN_USER_JOURNEY);
			bundle.putString("journeyUuid", holderJourney.getUuId());
			bundle.putLong("journeyId", holderJourney.getJourneyId());
			intent.putExtras(bundle);
			startActivity(intent);
		}
		mPopuFatherView.setVisibility(View.GONE);
		mPopuWindowShareDelete.dismiss();
	}
	
	/**
	 * Opens settings for the row at mDeletePosition with its id, uuid and entry type, then closes
	 * the popup.
	 */
	private void settingJourney(){
		Journey holderJourney = (Journey) mJourneysAdapter.getItem(mDeletePosition);
		Intent intent = new Intent(mContext,JourneySettingActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong("journeyId", holderJourney.getJourneyId());
		bundle.putString("journeyUuid", holderJourney.getUuId());
		bundle.putInt("inType", JourneySettingActivity.KEY_IN_USER_JOURNEY);
		intent.putExtras(bundle);
		startActivity(intent);
		mPopuFatherView.setVisibility(View.GONE);
		mPopuWindowShareDelete.dismiss();
	}
	/**
	 * The adapter row supplies only the uuid; the full journey, with routes, is reloaded from the
	 * local database before sharing.
	 */
	private void share(int type) {
		if(mDeletePosition < 0){
			mPopuFatherView.setVisibility(View.GONE);
			mPopuWindowShareDelete.dismiss();
		}
		else{
			Journey holderJourney = (Journey) mJourneysAdapter.getItem(mDeletePosition);
			String uuId = holderJourney.getUuId();
			if(!TextUtils.isEmpty(uuId)){
				Journey journey = DBUserJourneyUtils.getInstance().getJourneyByUUID(uuId);
				if(journey != null){
					Intent intentShare = new Intent();
					// One route per day, so 3 routes give dayCount 2 and a return time two days
					// after departure.
					int dayCount = journey.getRoutes().size() - 1;
					journey.setDepartureDateTime(journey.getDepartureDateTime());
					// The long literal keeps the product in long: in int, 25 days times 86,400,000
					// ms would be 2,160,000,000, past the int maximum.
					journey.setReturnDateTime(journey.getDepartureDateTime() + dayCount * 24 * 3600000L);
					// The journey reaches the share screen as JSON in a static field, not as an
					// intent extra.
					ShareJourneyActivity.mJourneyJsonStr = JsonUtils.bean2json(journey);
					intentShare.putExtra("autoShareType", type);
					intentShare.setClass(mContext, ShareJourneyActivity.class);
					mContext.startActivity(intentShare);
				}
			}
			// The popup closes whether or not a journey was found.
			mPopuFatherView.setVisibility(View.GONE);
			mPopuWindowShareDelete.dismiss();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_CODE && resultCode == RESULT_CODE){
			if(data != null){
				mAccount = (Account) data.getSerializableExtra("keyAccount");
				setUserIconAndNickName();
			}
		}
	}
	/**
	 * Does nothing when mAccount is null; otherwise turns on pull-to-refresh and fills the header,
	 * falling back to the default picture and an empty nickname.
	 */
	private void setUserIconAndNickName(){
		if(mAccount != null){
			mJourneyListView.setOnRefreshListener(this);
			if(!TextUtils.isEmpty(mAccount.getAvatar())){
				// The stored avatar path is expanded to a full URL before loading.
				ImageLoader.getInstance().displayImage(FileUtils.getFullUrl(mAccount.getAvatar()), mUserIconImage, FreeTripApp.getInstance().getUserIconDisplayer());
			}else{
				mUserIconImage.setImageResource(R.drawable.btn_land_pic);
			}
			String alias = mAccount.getAlias();
			if(!TextUtils.isEmpty(alias)){
				mUserNickName.setText(alias);
			}else{
				mUserNickName.setText("");
			}
		}
	}
	protected void deleteJourneyClick() {
		if(mDeletePosition < 0){
			mPopuFatherView.setVisibility(View.GONE);
			mPopuWindowShareDelete.dismiss();
		}
		else{
			Journey holder = (Journey) mJourneysAdapter.getItem(mDeletePosition);
			mDeleteUuId = holder.getUuId();
			int userLoginStatus = SPUtilsLoginStatus.getUserLoginStatus();
			// Only a logged-in user with a positive server id waits for the server; every other
			// case removes the row locally right away.
			if(userLoginStatus == SPUtilsLoginStatus.USER_LOGIN){
				mDeleteJourneyId = DBUserJourneyUtils.getInstance().getJourneyIdByUuid(mDeleteUuId);
				if(mDeleteJourneyId > 0){
					mAnimLoading.show();
					// Local removal waits for the response in onHttpRequestSuccess or
					// onHttpRequestFailed.
					sendRequestDeleteJourney(mDeleteJourneyId);
				}else{
					mAnimLoading.dismiss();
					deleteUserJourney();
				}
			}else{
				deleteUserJourney();
			}
			mPopuFatherView.setVisibility(View.GONE);
			mPopuWindowShareDelete.dismiss();
		}
	}
	/**
	 * Sends a GET to the remove endpoint with journeyIds as a one-element JSON array.
	 */
	public void sendRequestDeleteJourney(long journeyId){
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/journey/journeys/remove", mContext, FLAG_DELETE_USER_JOURNEY);
		task.setOnTaskFinishListener(this);
		Long[] journeyIds = new Long[] { journeyId };
		task.addParam("journeyIds", JsonUtils.bean2json(journeyIds));
		task.execute();
	}
	/**
	 * Removes the local row and the adapter row at mDeletePosition, then refreshes the count and
	 * notifies the shared listener.
	 */
	private void deleteUserJourney(){
		mAnimLoading.dismiss();
		DBUserJourneyUtils.getInstance().deleteJourneyByUUID(mDeleteUuId);
		mJourneysAdapter.remove(mDeletePosition);
		changeUserJourneyNumber();
		onChangeLineHelpShow();
		// When the last row goes, the first page of five is reloaded from offset zero.
		if(mJourneysAdapter.getItemRealCount() == 0){
			getUserJourneySummary(0, 5);
		}
	}
	/**
	 * Merges a page into mUserJourneyList, skipping null entries and uuids already present: rows
	 * A,B plus a page B,C gives A,B,C.
	 */
	private void showLayoutItem(List<Journey> journeys) {
		mAnimLoading.dismiss();
		changeUserJourneyNumber();
		onChangeLineHelpShow();
		if(mUserJourneyList == null){
			mUserJourneyList = new ArrayList<Journey>();
		}
		if (journeys != null && journeys.size() > 0) {
			for (Journey journey : journeys) {
				if (journey != null && !judgeJourneyIsHas(journey)) {
					mUserJourneyList.add(journey);
				}
			}
		}else{
			// An empty page keeps the current rows, so a load-more past the end changes nothing;
			// rows are cleared only when the table count is zero or less.
			if(mUserJourneyCount <= 0){
				mUserJourneyList.clear();
			}
		}
		// The adapter receives the same list instance each time.
		mJourneysAdapter.setJourneyList(mUserJourneyList);
	}
	protected void changeUserJourneyNumber() {
		mUserJourneyCount = DBUserJourneyUtils.getInstance().getUserJourneyTableCount();
		// The header count uses the full table count, while the empty-state view uses a separate
		// count.
		mUserJourneyNum.setText(String.valueOf(mUserJourneyCount) + "个行程");
		int journeyCount = DBUserJourneyUtils.getInstance().getUserJourneyToubleRemoveDemoCount();
		if(journeyCount > 0){
			mNoItemView.setVisibility(View.GONE);
		}else{
			mNoItemView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Linear scan comparing uuids, so merging a page of n rows into m rows costs n times m
	 * comparisons.
	 */
	private boolean judgeJourneyIsHas(Journey journey) {
		for (Journey j : mUserJourneyList) {
			if (j.getUuId().equals(journey.getUuId())) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void onHttpRequestSuccess(int httpCode, int code, Object message,
			Object flag) {
		String msg = (String) message;
		if ((Integer) flag == FLAG_DELETE_USER_JOURNEY) {
			if(!TextUtils.isEmpty(msg)){
				Long[] journeyId = JsonUtils.json2bean(msg, Long[].class);
				// The delete counts as successful when the body echoes mDeleteJourneyId as its
				// first element; otherwise only STATUS_CODE_OBJECT_DELETED still counts as
				// success.
				if(journeyId == null || journeyId.length <= 0 || journeyId[0].longValue() != mDeleteJourneyId){
					if(code != Constants.STATUS_CODE_OBJECT_DELETED){
						mAnimLoading.dismiss();
						// On failure the local row and the adapter row are kept.
						Toast.makeText(mContext, R.string._user_journey_delete_failed, Toast.LENGTH_SHORT).show();
						return;
					}else{
						deleteUserJourney();
						Toast.makeText(mContext, R.string._user_journey_delete_success, Toast.LENGTH_SHORT).show();
						return;
					}
				}else{
					deleteUserJourney();
					Toast.makeText(mContext, R.string._user_journey_delete_success, Toast.LENGTH_SHORT).show();
				}
			}else{
				// With an empty body, only STATUS_CODE_OBJECT_DELETED is treated as success.
				if(code == Constants.STATUS_CODE_OBJECT_DELETED){
					LogUtils.Debug(TAG, "code == Constants.STATUS_CODE_OBJECT_DELETED");
					deleteUserJourney();
					Toast.makeText(mContext, R.string._user_journey_delete_success, Toast.LENGTH_SHORT).show();
				}else{
					mAnimLoading.dismiss();
					Toast.makeText(mContext, R.string._user_journey_delete_failed, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	@Override
	public void onHttpRequestFailed(int httpCode, int code, Object message,
			Object flag) {
		if ((Integer) flag == FLAG_DELETE_USER_JOURNEY) {
			// A failed request still removes the row locally when the server reports the object as
			// already deleted.
			if(code == Constants.STATUS_CODE_OBJECT_DELETED){
				LogUtils.Debug(TAG, "code == Constants.STATUS_CODE_OBJECT_DELETED");
				deleteUserJourney();
				Toast.makeText(mContext, R.string._user_journey_delete_success, Toast.LENGTH_SHORT).show();
			}else{
				mAnimLoading.dismiss();
				Toast.makeText(mContext, R.string._user_journey_delete_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}
	public static void setOnChangeLineHelpShowListener(ChangeLineHelpShowListener listenre){
		mListener = listenre;
	}
	public void onChangeLineHelpShow(){
		if(mListener != null){
			mListener.changeShowListener();
		}
	}
	@Override
	public void requestSummarySuccess() {
		getUserJourneySummary(0, 5);
	}
	@Override
	public void onJourneyShareDelete(int position) {
		// A new popup is built on every request; mDeletePosition is set while its buttons are
		// wired.
		View view = mInflater.inflate(R.layout.popu_share_delete_view, null);
		popuWindowInitView(view, position);
		mPopuWindowShareDelete = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopuWindowShareDelete.setTouchable(true);
		mPopuWindowShareDelete.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets touches reach the popup's own views as usual.
				return false;
			}
		});
		mPopuWindowShareDelete.setAnimationStyle(R.style.PopupAnimationBottomInOrOut);
		// A non-null background lets this focusable popup close on an outside touch or the back
		// key.
		mPopuWindowShareDelete.setBackgroundDrawable(new BitmapDrawable());
		mPopuWindowShareDelete.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Hides the backdrop however the popup was closed.
				mPopuFatherView.setVisibility(View.GONE);
			}
		});
		mPopuWindowShareDelete.showAtLocation(mPopuFatherView, Gravity.FILL,0,0);
	}

	/**
	 * Stores the row position before any button can fire, sends every button to onClick and fades
	 * in the backdrop.
	 */
	private void popuWindowInitView(final View view,final int position) {
		mDeletePosition = position;
		view.findViewById(R.id.shareDeleteJourney_Btn_WX).setOnClickListener(
				this);
		view.findViewById(R.id.shareDeleteJourney_Btn_Friend)
				.setOnClickListener(this);
		view.findViewById(R.id.deleteJourney).setOnClickListener(this);
		view.findViewById(R.id.journey_setting).setOnClickListener(
				this);
		view.findViewById(R.id.shareDeleteJourney_cancel).setOnClickListener(
				this);
		View shareDeleteJourneyTitleView = view
				.findViewById(R.id.shareDeleteJourneyView);
		shareDeleteJourneyTitleView.setOnClickListener(this);
		mPopuFatherView.setVisibility(View.VISIBLE);
		Animation animIn = AnimationUtils.loadAnimation(mContext, R.anim.fade_in_slowly);
		mPopuFatherView.startAnimation(animIn);
	}
	
	@Override
	public void getJourneyDemoSuccess() {
		// Loads just one summary from offset zero.
		getUserJourneySummary(0, 1);
	}
	@Override
	public void onLoadFinish(int number) {
		initMessageInfoBox(number);
	}
	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		// An offset of zero means the app bar is fully expanded, and only then, for a logged-in
		// user, is pull-to-refresh enabled.
		int abs = Math.abs(verticalOffset);
		if(abs > 0){
			mJourneyListView.setOnRefreshListener(null);
		}else if(abs == 0 && SPUtilsLoginStatus.isLogin()){
			mJourneyListView.setOnRefreshListener(this);
		}
		setLayoutAlpha(abs);
	}
	/**
	 * At offset zero the title alpha is left at its last value.
	 */
	private void setLayoutAlpha(int abs){
		if(abs > 0){
			mTitleTelitive.setAlpha(convertPercent(abs / mAppBarHeight));
		}
	}
	/**
	 * Maps scroll fraction to alpha: with a 400 px bar, 100 px gives 0.25 and alpha 0, 200 px
	 * gives 0.5, and 320 px gives 0.8 and alpha 1.
	 */
	private float convertPercent(float percent){
		float min = 1, max = 1, alpha = 0;
		float minBounds  = min * (float) 0.3;
		float maxBounds = max * (float) 0.75;
		if(percent < minBounds){
			alpha = 0;
		}else if(percent > maxBounds){
			alpha = max;
		}else{
			alpha = percent;
		}
		return alpha;
	}
	@Override
	public void onGlobalLayout() {
		mAppBarHeight = mAppBarLayout.getMeasuredHeight();
		
	}
	@Override
	public void onItemClick(View view, int position) {
		if(position >= 0){
			Journey journey = (Journey) mJourneysAdapter.getItem(position);
			if(journey != null){
				// Stays visible until the next onResume hides it.
				mLoadingJourneyText.setVisibility(View.VISIBLE);
				Intent intent = new Intent();
				intent.setClass(mContext, JourneyAllActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("in_type", JourneyAllActivity.TYPE_PERSONAL);
				bundle.putString("journey_Uuid", journey.getUuId());
				bundle.putLong("journey_id", journey.getJourneyId());
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		}
	}
	@Override
	public void onLoadMore() {
		// Makes mHandler end the load-more indicator, then asks for five more after the current
		// real count.
		isLoadMore = true;
		getUserJourneySummary(mJourneysAdapter.getItemRealCount(),5);
	}
	@Override
	public void onRefresh() {
		if(!SPUtilsLoginStatus.isLogin()){
			ToastUtils.toastDebug(mContext, mContext.getString(R.string._user_journey_login_update_journey));
			// Posted, so the indicator is ended on a later pass of the view's message queue.
			mJourneyListView.post(new Runnable() {
				@Override
				public void run() {
					mJourneyListView.setRefreshCompleted(true);
				}
			});
		}else{
			// Swaps in requestSummaryListener so the sync result clears the list before the first
			// page shows.
			UserJourneyCentreUtils.getInstance().setRequestSummarySuccessListener(requestSummaryListener);
			UserJourneyCentreUtils.getInstance().startGetJourneySummary();
		}
	}
	@Override
	public void onStateChanged(int state) {
		// Passes the refresh state to the adapter.
		mJourneysAdapter.setOnRefreshState(state);
	}
	/**
	 * Marks the next result as a refresh so mHandler clears the list, then reloads the first five.
	 */
	RequestSummarySuccessListener requestSummaryListener = new RequestSummarySuccessListener() {
		
		@Override
		public void requestSummarySuccess() {
			isFromRefresh = true;
			getUserJourneySummary(0, 5);
		}
	};
}
