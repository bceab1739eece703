/*
 * Shows a grid of wish themes for the cities in mCityIds, then generates one journey from the
 * themes the user checks. Subclasses set mCityIds and then call findViews, which wires the views
 * and requests the themes over HTTP. A successful response fills the grid. A failed or empty
 * response skips the choice and starts generation at once. Generation copies the checked themes
 * into mMakeJourneyParams, asks the subclass for a filter and loads a single journey through
 * JourneyListLoader. Subclasses handle the success callback, and the dialog callbacks either retry
 * the theme request or leave the screen.
 */
package com.elverex.freetrip.activity.make;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.JourneyMakeChoiceWishAdapter;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.ThemeHolder;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.StatisticUtils;
import com.elverex.freetrip.util.journey.JourneyFilter;
import com.elverex.freetrip.util.journey.JourneyListLoader;
import com.elverex.freetrip.view.headeritem.CustomizeJourneyHeadItem;
import com.elverex.freetrip.view.dialog.NTDialog;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.elverex.freetrip.view.loadingview.MakeJourneyLoadingView;
import com.up.freetrip.domain.metadata.Theme;
import com.up.freetrip.domain.statistics.Statistics;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class WishChoiceActivity extends NTActivityForMakeJourney implements
		NTDialog.AlertDialogListener, JourneyListLoader.JourneyListLoaderListener, View.OnClickListener,
		OnTaskFinishListener {

	/**
	 * Tag given to the HttpDataTask and returned as the type argument of onHttpRequestSuccess, so
	 * the callback can tell that the response is the theme list.
	 */
	private static final int FLAG_GET_THEME = 803;

	private CustomizeJourneyHeadItem mWishHeadItem;
	private GridView mWishGridView;
	private JourneyMakeChoiceWishAdapter mChoiceWishAdapter;

	private AnimationLoadingView mLoadingView;
	protected MakeJourneyLoadingView mMakeJourneyLoading;

	/**
	 * Each holder pairs a shown theme with its checked flag; the list is cleared and refilled on
	 * every successful theme fetch and handed to the adapter.
	 */
	private List<ThemeHolder> mThemeHolders = new ArrayList<ThemeHolder>(); // 主题列表

	// 定制行程筛选器
	private JourneyFilter mJourneyFilter;

	// 定制行程数据加载器
	private JourneyListLoader mJourneyLoader;

	private NTDialog dialog;

	// 统计相关变量
	private long begainTimes = -1;
	/**
	 * Subclasses must fill this before calling findViews, because fetchThemes serializes it into
	 * the request.
	 */
	protected Set<Long> mCityIds;

	/**
	 * Called on each generation attempt, after the checked themes are stored in
	 * mMakeJourneyParams, so the filter is built from the current parameters.
	 */
	protected abstract JourneyFilter createJourneyFilter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wish_choice);
	}

	/**
	 * The adapter starts with no data until themes arrive; the journey loader is created before
	 * fetchThemes because the failure path goes straight to loading a journey.
	 */
	protected void findViews() {

		mLoadingView = (AnimationLoadingView) findViewById(R.id.wishChoiceLoading);
		mMakeJourneyLoading = (MakeJourneyLoadingView) findViewById(R.id.makeJourneyLoading);

		mWishHeadItem = (CustomizeJourneyHeadItem) findViewById(R.id.act_wish_headItem);
		mWishHeadItem.setMiddleIconImage(R.drawable.ic_like_heart);

		// 自定义标题左按钮显示灰色返回图片
		mWishHeadItem.setBackLeftImage(R.drawable.btn_left_gray);
		mWishHeadItem.setOnJourneyHeadItemClickListener(new CustomizeJourneyHeadItem.OnJourneyHeadItemClickListener() {

					@Override
					public void onClickHeadLeft() {
						onBack();

					}
				});

		mWishGridView = (GridView) findViewById(R.id.act_wish_choice_gridView);
		mChoiceWishAdapter = new JourneyMakeChoiceWishAdapter(
				mContext, null);
		mWishGridView.setAdapter(mChoiceWishAdapter);

		// 制造按钮点击事件
		findViewById(R.id.makeJourney).setOnClickListener(this);

		// 创建行程加载对象
		mJourneyLoader = new JourneyListLoader(this);
		// 获得主題
		fetchThemes();
	}

	private void fetchThemes() {

		// Shown here and dismissed in both HTTP callbacks.
		mLoadingView.show();
		/** 获取主题数据 */
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/theme/themes/cityIds", this, FLAG_GET_THEME);
		task.setOnTaskFinishListener(this);		
		// The city ids are sent as one JSON string under the cityIds parameter.
		String strParam = JsonUtils.bean2json(mCityIds);
		task.addParam("cityIds", strParam);
				
		task.execute();
	}

	@Override
	public void onHttpRequestSuccess(int what, int code, Object object, Object type) {

		mLoadingView.dismiss();

		// Only FLAG_GET_THEME responses are handled; any other tag just dismisses the loading
		// view.
		int itemType = (Integer) type;
		if (FLAG_GET_THEME == itemType) {
			String data = (String) object;
			// An empty body, or a parse result that is null or has zero themes, is treated like a
			// failed request.
			if (!TextUtils.isEmpty(data)) {
				Theme[] themes = JsonUtils.json2bean((String) object, Theme[].class);
				if (themes != null && themes.length > 0) {
					loadThemeDataSuccess(themes);
				} else {
					loadThemeDataFailed();
				}
			} else {
				loadThemeDataFailed();
			}
		}
	}

	@Override
	public void onHttpRequestFailed(int httpCode, int what, Object object, Object type) {
		mLoadingView.dismiss();
		// Every HTTP failure goes the same way as empty data: no grid is filled and journey
		// generation starts immediately.
		loadThemeDataFailed();
	}

	/**
	 * 初始化主题列表（类型 1002 的主题不显示）
	 * @param themes
	 */

	public void loadThemeDataSuccess(Theme[] themes) {

		if (mThemeHolders == null) {
			mThemeHolders = new ArrayList<ThemeHolder>();
		}
		mThemeHolders.clear();

		if (themes != null && themes.length > 0) {
			for (int i = 0; i < themes.length; i++) {
				if (themes[i] != null && themes[i].getType() != 1002) {
					ThemeHolder holder = new ThemeHolder();
					holder.setTheme(themes[i]);
					holder.setChecked(false);
					mThemeHolders.add(holder);
				}
			}
		}
		// When every theme is filtered out, the adapter is not updated and keeps the list it
		// already had.
		if (mThemeHolders.size() > 0) {
			mChoiceWishAdapter.setWishDataList(mThemeHolders);
		}

		// Marks when the user could start choosing; it is set on both the success and failure
		// paths.
		begainTimes = System.currentTimeMillis();
	}

	/**
	 * @des 请求主题失败，直接进入下一步
	 */
	public void loadThemeDataFailed() {

		begainTimes = System.currentTimeMillis();
		StatisticUtils.getInstance().sendReport(Statistics.FN_JOURNEY_CUSTOME, mContext);
		// No user action is needed: the checked list is taken from the adapter as it stands.
		handNextStepClick();
	}

	/**
	 * 将选中的心愿加入制作参数，然后制作行程
	 */
	private void handNextStepClick() {

		// The checked themes must be in mMakeJourneyParams before journeyChoice builds the filter
		// from those parameters.
		List<Theme> checkedThemes = mChoiceWishAdapter.getCheckedThemes();
		mMakeJourneyParams.setThemes(checkedThemes);
		journeyChoice(); // 制作行程
	}

	/**
	 * 行程筛选
	 */
	private void journeyChoice() {
		mMakeJourneyLoading.startLoading();
		// 创建行程筛选器
		mJourneyFilter = createJourneyFilter();
		mJourneyLoader.setJourneyListLoaderListener(this);
		// Loading always starts from index 0.
		sendRequest(0);
	}

	/**
	 * 加载行程列表
	 */
	private void sendRequest(int index) {
		mJourneyLoader.setFilter(mJourneyFilter);
		// 需要加载的行程数量
		int size = 1;
		// Only one journey is requested, which is why the subclasses take arrJourney[0].
		mJourneyLoader.loadJourneys(index, size);

	}

	@Override
	public void onLoadJourneysFailed(JourneyFilter filter) {

		// Stops and hides the animation so the user can press the make button again.
		mMakeJourneyLoading.stopLoading();
		mMakeJourneyLoading.goneLoading();
		Toast.makeText(mContext, R.string.jounery_get_filed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back cancels any journey load in progress, and the default key handling still runs
			// afterwards.
			mJourneyLoader.cancle();
			if (mMakeJourneyLoading != null) {
				mMakeJourneyLoading.stopLoading();
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.makeJourney:
			StatisticUtils.getInstance().sendReport(Statistics.FN_JOURNEY_CUSTOME, mContext);
			handNextStepClick();
			break;
		}

	}

	@Override
	public void onOK() {
		// The dialog's OK retries the theme request, and cancel leaves the screen.
		fetchThemes();
	}

	@Override
	public void onCancel() {
		onBack();
	}

}
