/*
 * Fetches groups of themes from the server for the cities in the journey parameters and shows them
 * as checkable items in one grid, keeping track of the checked ones. findView wires the loading
 * view, grid adapter and failure view, then sends a POST request. On success the reply is parsed
 * as one theme array per city; handleAction drops the empty groups, and setDatas turns the rest
 * into unchecked holders for the adapter. Check changes from the adapter add to or remove from
 * mSelectHolders, and getSelectThemes returns the distinct themes held there.
 */
package com.elverex.freetrip.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.JourneyMakeChoiceWishAdapter;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.MakeJourneyParams;
import com.elverex.freetrip.object.ThemeHolder;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Theme;

import java.util.ArrayList;
import java.util.List;

public class ThemeChoiceNecessaryPlaceFragment extends NTFragment implements
		JourneyMakeChoiceWishAdapter.OnThemeCheckChangeListener, OnTaskFinishListener {

	private MakeJourneyParams mParams;

	/**
	 * Flag handed to the task and checked in the success callback, so only this request's reply is
	 * handled.
	 */
	private final static Integer FLAG_GET_GHEMES = 81403;

	private AnimationLoadingView mLoadingView;

	private JourneyMakeChoiceWishAdapter mChoiceWishAdapter;

	protected View mThemeChoiceNecessaryFailed;

	private List<ThemeHolder> mSelectHolders = new ArrayList<ThemeHolder>();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments must carry a MakeJourneyParams under "keyParams"; both sendRequest and
		// handleAction read its city list.
		mParams = (MakeJourneyParams) getArguments().getSerializable(
				"keyParams");
		return super.init(inflater, container, savedInstanceState,
				R.layout.fragment_theme_choice_necessary);
	}

	@Override
	protected void findView() {
		mLoadingView = (AnimationLoadingView) mView
				.findViewById(R.id.fragmentThemeChoiceLoading);
		GridView gridView = (GridView) mView
				.findViewById(R.id.fragmentThemeChoiceExperienceGridView);
		mChoiceWishAdapter = new JourneyMakeChoiceWishAdapter(mContext, this);
		gridView.setAdapter(mChoiceWishAdapter);
		mThemeChoiceNecessaryFailed = mView
				.findViewById(R.id.fragmentThemeChoiceNecessaryFailed);
		// Kept hidden until a request fails or the reply leaves no city with themes.
		mThemeChoiceNecessaryFailed.setVisibility(View.GONE);
		// The request is sent only after the views exist, because sendRequest shows mLoadingView.
		sendRequest();
	}

	private void sendRequest() {
		List<City> citys = mParams.getCitys();
		// With a null or empty city list no request is sent, the loading view is never shown, and
		// the grid stays empty.
		if (citys != null && citys.size() > 0) {
			mLoadingView.show();
			List<Long> cityIds = new ArrayList<>();
			for (City c : citys) {
				cityIds.add(c.getCityId());
			}
			HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.POST,
					"/theme/themes/type/cities/group", mContext,
					FLAG_GET_GHEMES);
			// City ids go as a JSON array, in the same order as mParams.getCitys(); handleAction
			// relies on the reply's groups following that order.
			task.addParam("jsonCityIds", JsonUtils.bean2json(cityIds));
			task.addParam("type", 1001);
			task.addParam("start", 0);
			task.addParam("count", -1);
			task.setOnTaskFinishListener(this);
			task.execute();
		}
	}

	/**
	 * Holders are deduplicated by Theme equality through contains, so a theme held by two holders
	 * is returned once.
	 */
	public List<Theme> getSelectThemes() {
		List<Theme> themes = new ArrayList<>();
		for (ThemeHolder holder: mSelectHolders) {
			if(!themes.contains(holder.getTheme())) {
				themes.add(holder.getTheme());
			}
		}
		return themes;
	}

	/**
	 * 必选点 选择的主题
	 * @param isCheck
	 * @param holder
	 */
	@Override
	public void onCheckChanged(boolean isCheck, ThemeHolder holder) {
		// Unchecking looks for a held holder with the same theme id before removing; checking
		// simply appends the holder.
		if (!isCheck) {
			for (ThemeHolder h: mSelectHolders) {
				if (h.getTheme().getThemeId() == holder.getTheme().getThemeId()) {
					mSelectHolders.remove(holder);
					break;
				}
			}
		} else {
			mSelectHolders.add(holder);
		}
	}

	@Override
	public void onHttpRequestSuccess(int httpCode, int code, Object message,
			Object flag) {
		String msg = (String) message;
		// The loading view is dismissed before the flag check, so any successful reply ends the
		// loading state.
		mLoadingView.dismiss();
		if ((Integer) flag != FLAG_GET_GHEMES) {
			return;
		}
		if (!TextUtils.isEmpty(msg)) {
			// An empty message or an empty parsed array leaves the grid and the failure view as
			// they were.
			Theme[][] themes = JsonUtils.json2bean(msg, Theme[][].class);
			if (themes != null && themes.length > 0) {
				handleAction(themes);
			}
		}
	}

	/**
	 * Example: groups [[a],[],[b,c]] for cities X,Y,Z give tempCities [X,Z] and tempThemes
	 * [[a],[b,c]]; group i is matched to city i of the parameters.
	 */
	private void handleAction(Theme[][] themes) {
		List<City> citys = mParams.getCitys();
		int size = 0;
		List<City> tempCities = new ArrayList<City>();
		for (int i = 0; i < themes.length; i++) {
			Theme[] theme = themes[i];
			if (theme == null || theme.length <= 0) {
				continue;
			}
			size++;
			tempCities.add(citys.get(i));
		}

		Theme[][] tempThemes = new Theme[size][];
		int tempIndex = 0;
		for (Theme[] theme: themes) {
			if (theme == null || theme.length <= 0) {
				continue;
			}
			tempThemes[tempIndex] = theme;
			tempIndex++;
		}
		setDatas(tempThemes, tempCities);
	}

	private void setDatas(Theme[][] tempThemes, List<City> tempCities) {
		// The failure view is shown when no city has any themes.
		if (tempCities.size() > 0) {
			mThemeChoiceNecessaryFailed.setVisibility(View.GONE);
		} else {
			mThemeChoiceNecessaryFailed.setVisibility(View.VISIBLE);
		}

		List<ThemeHolder> themeHolders = new ArrayList<>();
		// The groups are flattened into one list in city order, so the grid shows the themes of
		// all cities together without a per-city split.
		for (int i = 0; i < tempCities.size(); i++) {
			Theme[] tempTheme = tempThemes[i];
			if (tempTheme == null || tempTheme.length <= 0) {
				continue;
			}
			inflateData(themeHolders, tempTheme);
		}
		mChoiceWishAdapter.setWishDataList(themeHolders);
	}

	private void inflateData(List<ThemeHolder> holders, Theme[] tempTheme) {
		for (Theme theme: tempTheme) {
			ThemeHolder holder = new ThemeHolder();
			holder.setTheme(theme);
			holder.setChecked(false);
			holders.add(holder);
		}
	}

	@Override
	public void onHttpRequestFailed(int httpCode, int code, Object message,
			Object flag) {
		mLoadingView.dismiss();
		// The failure view is shown whatever the flag.
		mThemeChoiceNecessaryFailed.setVisibility(View.VISIBLE);
	}


}
