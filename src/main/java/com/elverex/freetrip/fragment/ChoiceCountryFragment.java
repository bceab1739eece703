/*
 * Shows the stored countries as full-screen pages in a StickScrollView and lets the user pick one
 * to start a wish choice. The country list is reloaded from the database on every resume. A make
 * click opens WishChoiceActivity for that country. When that activity answers with CODE_RESP, this
 * fragment's host activity passes the same result on and finishes, closing the whole selection
 * flow.
 */
package com.elverex.freetrip.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.WishChoiceActivity;
import com.elverex.freetrip.adapter.StickViewAdapter;
import com.elverex.freetrip.db.model.DBCountry;
import com.elverex.freetrip.util.DensityUtils;
import com.elverex.freetrip.util.country.CountryManager;
import com.elverex.freetrip.view.stickScrollView.StickScrollView;
import com.elverex.freetrip.view.stickScrollView.StickViewSelectListener;
import com.up.freetrip.domain.metadata.Country;

import java.util.List;

public class ChoiceCountryFragment extends NTFragment implements
		StickViewSelectListener, View.OnClickListener,
		StickViewAdapter.OnJourneyMakeListener {
	private StickViewAdapter mAdapter;// 适配器
	/**
	 * Index of the page last selected or made; both onPageSelect and onMakeClick update it.
	 */
	private int mCurrentIndex = 0;
	private StickScrollView mStickScrollView;
	private List<Country> mHotCountries;
	/**
	 * Stays -1 unless the arguments carry "key_from", and -1 means the back button is hidden.
	 */
	private Integer mFrom = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The key is checked first so that a missing key leaves mFrom at -1.
			if (bundle.containsKey("key_from")) {
				mFrom = bundle.getInt("key_from", -1);
			}
		}
		return super.init(inflater, container, savedInstanceState,
				R.layout.fragment_choice_country);
	}

	@Override
	protected void findView() {
		// 产品行程数据
		mStickScrollView = (StickScrollView) mView
				.findViewById(R.id.stick_scroll_view);
		mStickScrollView.setOnStickViewSelectListener(this);
		// 返回
		View backView = mView.findViewById(R.id.choiceCountryBack);
		if (mFrom != -1) {
			backView.setVisibility(View.VISIBLE);
			backView.setOnClickListener(this);
		} else {
			backView.setVisibility(View.GONE);
		}
		// 每项宽度为屏幕宽度
		int[] size = DensityUtils.getScreenWidthAndHeight(mContext);
		// With the item width equal to the screen width (size[0]), each country page fills exactly
		// one screen.
		mStickScrollView.setItemWidth(size[0]);
		mAdapter = new StickViewAdapter(mContext, this);
		mStickScrollView.setAdapter(mAdapter);
	}

	/**
	 * Depends on mAdapter having been created in findView. The list is rebuilt on each resume, so
	 * database changes show up after returning to this screen.
	 */
	@Override
	public void onResume() {
		// 国家列表，末尾追加一个空国家项
		mHotCountries = DBCountry.getAllCountry();
		Country country = new Country();
		// The added Country is blank, so the adapter always gets one more item than the database
		// holds, e.g. 4 stored countries give 5 pages.
		mHotCountries.add(country);
		mAdapter.setDatas(mHotCountries);

		CountryManager.getInstance().updateCountry(mContext);
		super.onResume();
	}

	@Override
	public void onPageSelect(int position) {
		mCurrentIndex = position;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choiceCountryBack:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == WishChoiceActivity.CODE_REQ
				&& resultCode == WishChoiceActivity.CODE_RESP) {
			// Passes CODE_RESP up to whoever started the host activity, so the caller learns that
			// a wish was chosen.
			getActivity().setResult(WishChoiceActivity.CODE_RESP);
			getActivity().finish();
		}
	}

	@Override
	public void onMakeClick(int position) {
		mCurrentIndex = position;
		// The position comes straight from the adapter and indexes mHotCountries, the same list
		// given to setDatas in onResume.
		Country country = mHotCountries.get(mCurrentIndex);
		Intent intent = new Intent(mContext, WishChoiceActivity.class);
		intent.putExtra("countryId", country.getCountryId());
		startActivityForResult(intent,
				WishChoiceActivity.CODE_REQ);
	}
}
