/*
 * Shows a city's themes in a grid and opens the spot list of a theme when it is tapped. onCreate
 * reads the city id and position from the intent. findViews then wires the grid and title bar and
 * starts a GET to /theme/themes/city. The success callback wraps each usable theme in an unchecked
 * ThemeHolder for the adapter. The city id and position pass unchanged to the next screen on
 * click, and the loading view is dismissed on either callback.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.LineHelperMoreThemeAdapter;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.ThemeHolder;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.view.headeritem.CustomerTitleView;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.metadata.Theme;

import java.util.ArrayList;
import java.util.List;

public class LineHelperMoreThemesActivity extends NTActivity implements OnTaskFinishListener, AdapterView.OnItemClickListener {

	private GridView mGridView;
	private LineHelperMoreThemeAdapter mChoiceWishAdapter;
	private static final int FLAG_GET_COMMEN_THEMES = 5250;
	public static final String KEY_CITY_ID = "_keyCityId";
	public static final String KEY_POSITION = "_keyPosition";
	private long cityId;
	private AnimationLoadingView mLoadingView;
	private Position mPosition;
	private static final String STAT_NAME = "特色体验";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_more_place_exprese_);
		Intent intent = getIntent();
		// Extras are read before findViews because findViews starts the request that sends cityId;
		// a missing id is sent as 0.
		cityId = intent.getLongExtra(KEY_CITY_ID, 0);
		mPosition = (Position) intent.getSerializableExtra(KEY_POSITION);
		findViews();
	}

	private void findViews() {
		CustomerTitleView titleView = (CustomerTitleView) findViewById(R.id.act_more_place_title);
		mGridView = (GridView) findViewById(R.id.act_more_place_gv);
		mLoadingView = (AnimationLoadingView) findViewById(R.id.act_more_place_loading);
		mGridView.setOnItemClickListener(this);
		mChoiceWishAdapter = new LineHelperMoreThemeAdapter(mContext);
		mGridView.setAdapter(mChoiceWishAdapter);

		titleView.setMiddleText(STAT_NAME);
		titleView.setOnCustomizeHeaderListener(new CustomerTitleView.OnClickCustomizeHeaderListener() {

			@Override
			public void onClickRight() {

			}

			@Override
			public void onClickHeadLeft() {
				onBackPressed();
			}
		});

		// The request starts only here, after the adapter and loading view exist, so the callbacks
		// always find them set.
		getCommenThemes();
	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

	private void getCommenThemes() {
		mLoadingView.show();
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/theme/themes/city", mContext, FLAG_GET_COMMEN_THEMES);
		task.addParam("cityId", cityId);
		task.addParam("type", 1000);
		task.addParam("start", 0);
		task.addParam("count", -1);
		task.setOnTaskFinishListener(this);
		task.execute();
	}

	@Override
	public void onHttpRequestSuccess(int resultCode, int httpCode, Object desc, Object flag) {
		mLoadingView.dismiss();
		// Concatenation turns a null desc into the text null rather than an empty string, so the
		// isEmpty check below only filters an empty body.
		String result = desc + "";
		if ((Integer) flag == FLAG_GET_COMMEN_THEMES) {
			if (!TextUtils.isEmpty(result)) {
				Theme[] themes;
				themes = JsonUtils.json2bean(result, Theme[].class);
				// The grid is made visible and the adapter refilled only for a non-empty array;
				// otherwise the grid keeps its previous state.
				if (themes != null && themes.length > 0) {
					mGridView.setVisibility(View.VISIBLE);
					List<ThemeHolder> themeHolders = new ArrayList<ThemeHolder>();
					for (Theme theme : themes) {
						// Null entries and themes of type 1002 are skipped, so an answer of three
						// themes where one has type 1002 yields two holders.
						if (theme == null || theme.getType() == 1002) {
							continue;
						}
						ThemeHolder holder = new ThemeHolder();
						holder.setTheme(theme);
						holder.setChecked(false);
						themeHolders.add(holder);
					}
					mChoiceWishAdapter.setWishDataList(themeHolders);
				}
			}
		}
	}

	@Override
	public void onHttpRequestFailed(int resultCode, int httpCode, Object desc, Object flag) {
		mLoadingView.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the holder list last given to the adapter in the success callback.
		ThemeHolder holder = (ThemeHolder) mChoiceWishAdapter.getItem(position);
		Theme theme = holder.getTheme();
		Intent intent = new Intent(mContext, ThemesSpotActivity.class);
		intent.putExtra("keyThemeObj", theme);
		intent.putExtra(KEY_POSITION, mPosition);
		intent.putExtra(KEY_CITY_ID, cityId);
		startActivity(intent);
	}
}
