/*
 * Lists recommended journeys for one country, received as a Serializable extra under KEY_COUNTRY.
 * A list header shows the country's cover image, its names and a make-journey button. Journeys
 * load in pages of 8: pulling up requests the next page, using the adapter's current count as the
 * start offset. Tapping a journey opens JourneyAllActivity. The make button either shows a login
 * dialog or opens CityChoiceActivity, depending on MakeJourneyUtils. A compact title bar appears
 * once the list has scrolled past its header row.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.journey.JourneyAllActivity;
import com.elverex.freetrip.activity.make.CityChoiceActivity;
import com.elverex.freetrip.adapter.JourneysAdapter;
import com.elverex.freetrip.core.util.ArrayUtil;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.MakeJourneyParams;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.MakeJourneyUtils;
import com.elverex.freetrip.util.cache.CachedImageLoader;
import com.elverex.freetrip.util.country.CountryManager;
import com.elverex.freetrip.view.dialog.LoginDialog;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshBase;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshListView;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.metadata.Country;

import java.util.List;

/**
 * 热门路线
 * 
 */
public class HotLineJourneysActivity extends NTActivity implements
		OnTaskFinishListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener, LoginDialog.OnLiginClickListener{

	/**
	 * 页面统计 名字
	 */

	protected static final String STAT_NAME = "推荐页面";

	/**
	 * 获取路线列表的标志
	 */
	public static Integer FLAG_JOURNEY_LIST = 0x1001;
	/**
	 * Intent extra key; the value must be a Serializable Country.
	 */
	public static String KEY_COUNTRY = "country";
	
	private PullToRefreshListView mJourneyListView;
	private JourneysAdapter mJourneysAdapter;
	public TextView mHotLineCountryName;
	/**
	 * Hidden at start; onScroll shows it once the header row leaves the top of the list.
	 */
	public View mLineJourneyTitleLayout;

	private Country mCountry;
	/**
	 * Progress view inside the list header; it stays visible until a non-empty page of journeys
	 * arrives.
	 */
	protected View mHotLineLoading;
	private AnimationLoadingView mAnimView;
	private LoginDialog mLoginDialog; //登录对话框
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_hotline_journeys);
		//接收Intent传递过来的数据
		Intent intent = getIntent();
		if(intent != null){			
			mCountry = (Country)intent.getSerializableExtra(KEY_COUNTRY);
		}
		// Without a country, no views are bound and no request is sent, so the layout stays as
		// inflated.
		if(mCountry != null){			
			findViews();
			// Start offset 0 requests the first page.
			sendRequest(0);
		}
	}
	
	private void findViews() {
		
		findViewById(R.id.hotLineBack).setOnClickListener(this);
		
		mLineJourneyTitleLayout = findViewById(R.id.hotLineJourneyTitleLayout);
		mLineJourneyTitleLayout.setVisibility(View.GONE);
		
		mHotLineCountryName = (TextView) findViewById(R.id.hotLineTitle);
		String countryName = mCountry.getCountryName();
		if (!TextUtils.isEmpty(countryName)) {
			mHotLineCountryName.setText(countryName);
		} else {
			mHotLineCountryName.setText("");
		}
	
		mJourneyListView = (PullToRefreshListView) findViewById(R.id.hotLineJourneyList);
		mJourneyListView.setOnRefreshListener(this);
		mJourneyListView.setOnItemClickListener(this);
		mJourneyListView.setOnScrollListener(this);
		//添加头布局
		addListViewHeaderView();
		//添加加载动画
		mAnimView = (AnimationLoadingView) findViewById(R.id.hotLineJourneAnimView);

		// The header was added above, before the adapter is set; on older Android versions,
		// ListView requires addHeaderView to come before setAdapter.
		mJourneysAdapter = new JourneysAdapter(this, JourneysAdapter.KEY_HOT_LINE_JOURNEY);
		mJourneyListView.setAdapter(mJourneysAdapter);
	}
	/**
	 * 发送请求
	 * @param start
	 */
	private void sendRequest(int start) {
		// This is the only request the screen sends, so the result callbacks do not check
		// FLAG_JOURNEY_LIST.
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET,
				"/journey/journeys/proposal/thin/v14", mContext, FLAG_JOURNEY_LIST);
		task.setOnTaskFinishListener(this);
		task.addParam("countryId", mCountry.getCountryId());
		task.addParam("start", start);
		// The page size is 8; start is the number of journeys already shown, so a screen with 16
		// journeys asks for items 16 to 23.
		task.addParam("count", 8);
		task.execute();
	}

	/**
	 * 给listview添加头布局
	 */
	private void addListViewHeaderView() {
		// Inflated without a parent because ListView.addHeaderView attaches it below.
		View titleView = LayoutInflater.from(mContext).inflate(
				R.layout.item_hot_line_journeys_title, null);
		
		ListView listView = mJourneyListView.getRefreshableView();
		
		mHotLineLoading = titleView.findViewById(R.id.hotLineLoading);
		mHotLineLoading.setVisibility(View.VISIBLE);
		ImageView imageViewBg = (ImageView) titleView
				.findViewById(R.id.hotLineTitleCountryBg);

		TextView countryNameTxtv = (TextView) titleView
				.findViewById(R.id.hotLineTitleCountryName);
		TextView countryEnglishName = (TextView) titleView
				.findViewById(R.id.hotLineTitleCountryEnglishName);
		TextView hotLineTitleTrips = (TextView) titleView
				.findViewById(R.id.hotLineTitleTrips);

		
		String countryName = mCountry.getCountryName();
		if (!TextUtils.isEmpty(countryName)) {
			countryNameTxtv.setText(countryName);
			// The trip line puts the country name between two string resources; without a name,
			// the two resources are joined directly.
			hotLineTitleTrips.setText(getString(R.string.wanmei_recommend_more_play) + countryName +
					getString(R.string.wanmei_recommend_splendid_play));
		} else {
			countryNameTxtv.setText("");
			hotLineTitleTrips.setText(getString(R.string.wanmei_recommend_more_play)+
					getString(R.string.wanmei_recommend_splendid_play));
		}

		String englishName = mCountry.getEnglishName();
		if (!TextUtils.isEmpty(englishName)) {
			countryEnglishName.setText(englishName);
		} else {
			countryEnglishName.setText("");
		}

		// 加载国家图片
		CachedImageLoader.DisplayOption displayOption = new CachedImageLoader.DisplayOption();
		// Shown in place of the cover when the image fails to load.
		displayOption.failedLoadResId = R.drawable.ic_hopeloading;
		CountryManager.getInstance().displayCoverImage(mCountry.getCoverUrl(),
				imageViewBg, displayOption);

		// Scales the cover from 1.5 times its size down to normal size around its centre, over
		// 2000 ms, giving a zoom-out as the header appears.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.5f, 1.0f, 1.5f,
				1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(2 * 1000L);
		imageViewBg.setAnimation(scaleAnimation);
		scaleAnimation.startNow();
		// 为按钮设置点击事件
		titleView.findViewById(R.id.hotLineTitleCountryMakeBtn)
				.setOnClickListener(this);
		titleView.findViewById(R.id.hotLineHeaderBack).setOnClickListener(this);
		// Because this header is the first row, list positions for journeys start at 1.
		listView.addHeaderView(titleView);
	}


	@Override
	public void onHttpRequestSuccess(int httpCode, int code, Object message,
			Object flag) {
		// Both success and failure stop the loading animation and end the refresh state, so the
		// user can pull up again.
		mAnimView.dismiss();
		mJourneyListView.onRefreshComplete();
		if (message != null) {
			String msg = message.toString();
			if (!TextUtils.isEmpty(msg)) {
				Journey[] journeys = JsonUtils.json2bean(msg, Journey[].class);
				// An empty or unparsable page adds nothing and leaves the header progress view
				// visible.
				if (journeys != null && journeys.length > 0) {
					mHotLineLoading.setVisibility(View.GONE);
					List<Journey> journeyList = ArrayUtil.getArrayList(journeys);
					// The adapter count later becomes the next start offset, so it must match the
					// number of journeys loaded.
					mJourneysAdapter.addJourneys(journeyList);
				}
			}
		}
	}

	@Override
	public void onHttpRequestFailed(int httpCode, int code, Object message,
			Object flag) {
		mAnimView.dismiss();
		mJourneyListView.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//获取行程
		Journey journey = (Journey) mJourneysAdapter.getItem(position - 1);
		// The journey was looked up at position - 1 because the header view takes position 0;
		// tapping row 3 reads adapter item 2.
		if (journey != null) {
			Intent intent = new Intent();
			intent.setClass(mContext, JourneyAllActivity.class);
			//传递行程Id
			intent.putExtra("journey_id",
					journey.getJourneyId());
			// Tells JourneyAllActivity that the journey was opened from the recommendation list.
			intent.putExtra("in_type", JourneyAllActivity.TYPE_RECOMMEND);
			mContext.startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hotLineBack: // 热门路线上的返回键，或者自定义热门路线上的返回键(头布局返回键)
		case R.id.hotLineHeaderBack:
			finish();
			break;
		case R.id.hotLineTitleCountryMakeBtn:
			intentCityChoiceActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * 从制作行程按钮 到 选择城市页面，并传入国家ID
	 */
	private void intentCityChoiceActivity() {
		// A true result means the user must log in before making a journey.
		boolean needLogin = MakeJourneyUtils.handleMakeEvent(mContext);
		if (needLogin) { // 需要登录时弹出登录对话框
			mLoginDialog = new LoginDialog(mContext);
			mLoginDialog.setOnLoginClickListener(this);
			mLoginDialog.show();
		}else{
			MakeJourneyParams params = new MakeJourneyParams();
			// The chosen country reaches CityChoiceActivity inside MakeJourneyParams under the
			// extra "keyParams".
			params.setCountryId(mCountry.getCountryId());
			Intent intent = new Intent();
			intent.putExtra("keyParams", params);
			intent.setClass(mContext, CityChoiceActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The number of journeys already shown becomes the next start offset; with 8 loaded, the
		// next request uses start 8.
		int start = mJourneysAdapter.getCount();
		sendRequest(start);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Position 0 is the header row, so any other first visible item means the header has
		// scrolled away.
		if (firstVisibleItem != 0) {
			mLineJourneyTitleLayout.setVisibility(View.VISIBLE);
		} else {
			mLineJourneyTitleLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 对话框登录按钮监听 ：转向登录界面
	 */
	@Override
	public void onLoginClick() {
		Intent intent = new Intent(mContext,LoginActivity.class);
		// The request code lets onActivityResult recognise the return from the login screen.
		startActivityForResult(intent, MakeJourneyUtils.req_code_login);
	}
	
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The dialog is dismissed on any return from login, whatever the result code.
		if(requestCode == MakeJourneyUtils.req_code_login){
			mLoginDialog.dismiss();
		}
	}
}
