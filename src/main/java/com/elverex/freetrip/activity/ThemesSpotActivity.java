/*
 * Lists the spots of one theme in a city under a header that shows the theme's name, description
 * and images. onCreate reads the theme, the user position and the city id from the intent, then
 * findViews builds the header and adapter and requests the first page. Each successful response is
 * parsed into spots that are appended to mSpots, and the whole list is handed back to the adapter.
 * Tapping a row opens spot details; the adapter's buttons open a map view from the user position,
 * or ScenicSpotDiscountActivity in ticket mode. Once the header scrolls away, the compact title
 * bar appears.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.map.WebViewPoiDetailActivity;
import com.elverex.freetrip.activity.poidetails.PoiDetailActivityForLineHelp;
import com.elverex.freetrip.adapter.ThemeSpotListAdapter;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.ToastUtils;
import com.elverex.freetrip.util.cache.CachedImageLoader;
import com.elverex.freetrip.util.theme.ThemeManager;
import com.elverex.freetrip.view.headeritem.CustomerTitleView;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.metadata.Theme;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：主题景点
 */
public class ThemesSpotActivity extends NTActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener,
		OnTaskFinishListener, ThemeSpotListAdapter.OnBtnClickListener ,AbsListView.OnScrollListener{

	private static final String STAT_NAME = "特色体验"; // 页面名称

	public static final String KEY_THEME_OBJ = "keyThemeObj";
	public static final String KEY_POSITION = "_keyPosition";
	public static final String KEY_CITY_ID = "_keyCityId";

	private AnimationLoadingView mAnimationLoadingView;
	private Theme mTheme;
	private ListView mListView;
	private ThemeSpotListAdapter mAdapter;
	/**
	 * Every spot fetched so far; each response adds to it and the adapter is given the whole list
	 * again.
	 */
	private List<Spot> mSpots = new ArrayList<Spot>();
	private CachedImageLoader.DisplayOption mDisplayOption;

	/**
	 * May be null; then no coordinates are sent and onGo passes an origin spot without a position.
	 */
	private Position mPosition;
	private long mCityId;
	private CustomerTitleView mTitleView;

	private static final int FLAG_GET_SPOT_BY_THEME = 5252;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme_spot);
		mDisplayOption = new CachedImageLoader.DisplayOption();
		mDisplayOption.onLoadResId = R.drawable.loading;
		Intent intent = getIntent();
		// Must be non-null, since findViews and getSpots call its getters straight away.
		mTheme = (Theme) intent.getSerializableExtra(KEY_THEME_OBJ);
		mPosition = (Position) intent.getSerializableExtra(KEY_POSITION);
		// 0 when the intent has no city id.
		mCityId = intent.getLongExtra(KEY_CITY_ID, 0);
		findViews();
	}

	private void findViews() {
		View headView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_theme_spot_headerview, null);
		mTitleView = (CustomerTitleView) findViewById(R.id.themeSpotTitle);
		// Hidden at first; onScroll shows it once the header has scrolled off.
		mTitleView.setVisibility(View.GONE);
		mTitleView.setMiddleText(getThemeName(mTheme));
		mTitleView.setMiddleTextColor(getResources().getColor(R.color.white_999999));
		mTitleView.setOnCustomizeHeaderListener(new CustomerTitleView.OnClickCustomizeHeaderListener() {
			@Override
			public void onClickRight() {

			}

			@Override
			public void onClickHeadLeft() {
				onBackPressed();
			}
		});
		TextView textTitle = (TextView) headView
				.findViewById(R.id.themeSpotThemeTitle);
		TextView textDesc = (TextView) headView
				.findViewById(R.id.themeSpotThemeDesc);
		textTitle.setText(getThemeName(mTheme));
		textDesc.setText(mTheme.getDescription());

		ImageView imageBackground = (ImageView) headView
				.findViewById(R.id.themeSpotImageBackground);
		ImageView imageTheme = (ImageView) headView
				.findViewById(R.id.themeSpotImageTheme);

		headView.findViewById(R.id.themeSpotThemeBack).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ThemesSpotActivity.this.onBackPressed();
					}
				});

		ThemeManager.getInstance().displayThemeFGImage(mTheme, imageTheme,
				mDisplayOption);
		ImageLoader.getInstance().displayImage(
				FileUtils.getFullUrl(mTheme.getUrl()), imageBackground);

		mListView = (ListView) findViewById(R.id.themeSpotListView);
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		mListView.setOnItemClickListener(this);
		// ListView keeps one scroll listener, so this one, which drives the title bar, is the one
		// in effect.
		mListView.setOnScrollListener(this);
		// The header goes in before setAdapter, which older platform versions require.
		mListView.addHeaderView(headView);
		mAdapter = new ThemeSpotListAdapter(mContext, this);
		mAdapter.setPosition(mPosition);
		mListView.setAdapter(mAdapter);
		mAnimationLoadingView = (AnimationLoadingView) findViewById(R.id.themeSpotLoadingView);
		// The adapter is still empty here, so this asks for the first page from offset 0.
		getSpots(mAdapter.getCount());
	}

	private void getSpots(int start) {
		// Only the first page shows the full-screen loading view; later pages load behind the
		// list.
		if (start == 0) {
			mAnimationLoadingView.show();
		}
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET,
				"/spot/spots/minor/theme", mContext,
				FLAG_GET_SPOT_BY_THEME);
		task.addParam("themeId", mTheme.getThemeId());
		task.addParam("start", start);
		task.addParam("cityId", mCityId);
		task.addParam("count", -1);
		if(mPosition != null){
			task.addParam("longitude", mPosition.getLongitude());
			task.addParam("latitude", mPosition.getLatitude());
			task.addParam("coordinateSystem", mPosition.getCoordinateSystem());
		}
		task.setOnTaskFinishListener(this);
		task.execute();
	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

	/**
	 * Falls back from the theme name to the English name, then to an empty string, so the title
	 * views never get null.
	 */
	private String getThemeName(Theme theme) {
		String name = theme.getThemeName();
		if (TextUtils.isEmpty(name)) {
			name = theme.getEnglishName();
			if (TextUtils.isEmpty(name)) {
				name = "";
			}
		}
		return name;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Uses the loaded count as the start, so the next page is appended after the spots already
		// shown.
		getSpots(mAdapter.getCount());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions include the header, so with one header a tap at position 3 maps to spot 2;
		// a tap on the header gives -1 and is ignored.
		int idex = position - mListView.getHeaderViewsCount();
		if ( idex >= 0) {
			Spot spot = (Spot) mAdapter.getItem(idex);
			Intent intent = new Intent();
			Bundle bd = new Bundle();
			bd.putSerializable("poiObj", spot);
			intent.putExtras(bd);
			intent.putExtra("comeFromPois", 2);
			intent.putExtra("isCanBooking", true);
			intent.setClass(mContext, PoiDetailActivityForLineHelp.class);
			startActivity(intent);
		}

	}

	@Override
	public void onHttpRequestSuccess(int httpCode, int code, Object data,
			Object flag) {
		// Concatenation turns a null data into the text "null" instead of throwing.
		String result = data + "";
		switch ((Integer) flag) {
		case FLAG_GET_SPOT_BY_THEME:
			mAnimationLoadingView.dismiss();
			if (!TextUtils.isEmpty(result)) {
				Spot[] spots = JsonUtils.json2bean(result, Spot[].class);
				// An empty or unparsable array leaves the list as it is.
				if (spots != null && spots.length > 0) {
					List<Spot> listSpots = JsonUtils.arr2List(spots);
					mSpots.addAll(listSpots);
					mAdapter.setDatas(mSpots);
				}
			} else {
				// Only an empty body reaches this message; failed requests go to
				// onHttpRequestFailed.
				ToastUtils.toastDetails(mContext, "获取失败，点击重试");
			}
			break;
		}
	}

	@Override
	public void onHttpRequestFailed(int httpCode, int code, Object data,
			Object flag) {
		// Only hides the loading view; the list keeps what it already had.
		mAnimationLoadingView.dismiss();
	}

	@Override
	public void onGo(int position, Spot spot) {
		// Builds a spot that holds only the user position, to act as the starting point next to
		// the chosen spot.
		Spot selfSpot = new Spot();
		selfSpot.setPosition(mPosition);
		Intent intent = new Intent();
		Bundle bd = new Bundle();
		bd.putSerializable("selfSpot", selfSpot);
		bd.putSerializable("otherSpot", spot);
		intent.putExtras(bd);
		intent.setClass(mContext, WebViewPoiDetailActivity.class);
		startActivity(intent);
	}

	@Override
	public void onTicket(int position, Spot spot) {
		Intent intent = new Intent();
		intent.setClass(mContext, ScenicSpotDiscountActivity.class);
		// Opens the discount screen in ticket mode for this spot's poi id.
		intent.putExtra(ScenicSpotDiscountActivity.KEY_SPOT_POIID, spot.getPoiId());
		intent.putExtra(ScenicSpotDiscountActivity.KEY_IN_TYPE, ScenicSpotDiscountActivity.KEY_IN_TYPE_TICKET);
		mContext.startActivity(intent);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Item 0 is the header, so the title bar shows only after the header has scrolled out of
		// view.
		if(firstVisibleItem != 0){
			mTitleView.setVisibility(View.VISIBLE);
		}else{
			mTitleView.setVisibility(View.GONE);
		}
	}

}
