/*
 * Shows a horizontal strip of recommended hotels for the city of one schedule group, taking them
 * from the shared RecommendHotelLoader. setHotelData resolves the route's city, registers this
 * object with the loader and either shows the loader's stored hotels or falls back to a tappable
 * change background. The loader reports back through onHttpHotelSuccess and onHttpHotelFailed,
 * which act only when the reported city id matches the city currently bound. Taps on the city row
 * and on the background are forwarded with the group position to the listeners given in
 * setHotelData.
 */
package com.elverex.freetrip.util.journeydetail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.RecommendHotelAdapter;
import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.util.listener.RecommendHotelClickListener;
import com.elverex.freetrip.util.listener.SpotOnClickListener;
import com.elverex.freetrip.util.loader.RecommendHotelLoader;
import com.elverex.freetrip.util.route.RouteUtils;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

/**
 * 推荐酒店
 * @className ImageTextRecommendHotelUtils
 */
public class ImageTextRecommendHotelUtils implements View.OnClickListener,
		RecommendHotelLoader.OnFinishRequestHotelListener {
	private View mView, mHotelCityLinear;
	private Context mContext;
	private RecommendHotelAdapter mAdapter;
	private LinearLayoutManager mLinearLayoutManager;

	private City mRouteCity;
	private TextView mRecommendHotelCity;
	private TextView mRecommendHotelMark;
	private ImageView mRecommendHotelBGImage;
	/**
	 * Set only by showReplaceBtn and cleared on each bind. It decides whether a tap on the
	 * background image asks the listener for more hotels.
	 */
	private boolean mReplaceBtnClick = false;

	private RecommendHotelClickListener mHotelClickListener;
	private SpotOnClickListener mSpotClickListener;
	private int groupPosition;

	public ImageTextRecommendHotelUtils(View view, Context context) {
		this.mContext = context;
		this.mView = view;
		initViews();
	}

	private void initViews() {
		RecyclerView listView = (RecyclerView) mView
				.findViewById(R.id.imageTextRecommendHotelListView);
		mRecommendHotelMark = (TextView) mView
				.findViewById(R.id.imageTextRecommendHotelMark);

		mHotelCityLinear = mView
				.findViewById(R.id.imageTextRecommendHotelCityLinear);
		mHotelCityLinear.setOnClickListener(this);

		mRecommendHotelBGImage = (ImageView) mView
				.findViewById(R.id.imageTextRecommendHotelBGImage);
		mRecommendHotelBGImage.setOnClickListener(this);

		mRecommendHotelCity = (TextView) mView
				.findViewById(R.id.imageTextRecommendHotelCity);

		// The horizontal manager makes the recommended hotels scroll sideways in one row.
		mLinearLayoutManager = new LinearLayoutManager(mContext);
		mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		listView.setLayoutManager(mLinearLayoutManager);

		mAdapter = new RecommendHotelAdapter(mContext);
		listView.setAdapter(mAdapter);
	}

	public void setHotelData(Route route, RecommendHotelClickListener hotelClickListener, int groupPosition, SpotOnClickListener spotOnClickListener) {
		this.mSpotClickListener = spotOnClickListener;
		this.mHotelClickListener = hotelClickListener;
		this.groupPosition = groupPosition;
		
		this.mRouteCity = RouteUtils.getRouteCity(route);
		// The flag is reset before any branch runs, so a previous bind's change state cannot
		// enable the tap here.
		this.mReplaceBtnClick = false;

		mAdapter.setRecommendHotelClickListener(hotelClickListener);
		RecommendHotelLoader.getInstance().setOnFinishRequestHotelListener(this);

		if (mRouteCity != null) {
			boolean recommendHotelStatus = RecommendHotelLoader.getInstance()
					.getRecommendHotelStatus(mRouteCity.getCityId());
			// When the loader reports the city's status as true, its stored list is used, and an
			// empty or null list shows the plain background. Any other status goes to
			// showReplaceBtn with the bound city's own id, so the change background always appears
			// and taps are enabled.
			if (recommendHotelStatus) {
				List<Spot> hotelSpots = RecommendHotelLoader.getInstance()
						.getRecommendHotelToMap(mRouteCity.getCityId());
				if (hotelSpots != null && hotelSpots.size() > 0) {
					setRecommendHotelData(hotelSpots);
					// Scrolling back to the first item keeps a reused view from keeping the offset
					// it had for another city.
					mLinearLayoutManager.scrollToPositionWithOffset(0, 0);
				} else {
					setRecommendHotelData(null);
				}
			} else {
				showReplaceBtn(mRouteCity.getCityId());
			}
		} else {
			// With no city, the cityId value does not matter, because showReplaceBtn handles a null
			// city separately.
			showReplaceBtn(-1);
		}

		if (mRouteCity != null) {
			String cityName = mRouteCity.getCityName();
			if (!TextUtils.isEmpty(cityName)) {
				mHotelCityLinear.setVisibility(View.VISIBLE);
				mRecommendHotelCity.setText(cityName);
			} else {
				mHotelCityLinear.setVisibility(View.GONE);
			}
		} else {
			mHotelCityLinear.setVisibility(View.GONE);
		}
	}

	/**
	 * A null list shows the plain background with an empty adapter. A non-null list hides the
	 * background, and the mark shown above the strip comes from the first hotel only, and only
	 * when SpotUtils gives a non-empty mark.
	 */
	private void setRecommendHotelData(List<Spot> recommendHotel) {
		mRecommendHotelMark.setVisibility(View.GONE);
		mRecommendHotelBGImage.setImageResource(R.drawable.bg_nearby);
		if (recommendHotel == null) {
			mRecommendHotelBGImage.setVisibility(View.VISIBLE);
		} else {
			if (recommendHotel.size() > 0) {
				Spot spot = recommendHotel.get(0);
				String hotelMark = SpotUtils.getHotelMark(spot.getMark());
				if (!TextUtils.isEmpty(hotelMark)) {
					mRecommendHotelMark.setVisibility(View.VISIBLE);
					mRecommendHotelMark.setText(hotelMark);
				}
			}
			mRecommendHotelBGImage.setVisibility(View.GONE);
		}

		mAdapter.setHotelDataList(recommendHotel);
	}

	/**
	 * This acts only when the id matches the bound city or no city is bound. It clears the
	 * adapter, shows the change background and enables the tap, and it ignores failures reported
	 * for another city.
	 */
	private void showReplaceBtn(long cityId) {
		mRecommendHotelMark.setVisibility(View.GONE);
		if (mRouteCity != null && mRouteCity.getCityId() == cityId) {
			mAdapter.setHotelDataList(null);
			mRecommendHotelBGImage.setVisibility(View.VISIBLE);
			mRecommendHotelBGImage
					.setImageResource(R.drawable.bg_nearby_change);
			mReplaceBtnClick = true;
		} else if (mRouteCity == null) {
			mAdapter.setHotelDataList(null);
			mRecommendHotelBGImage.setVisibility(View.VISIBLE);
			mRecommendHotelBGImage
					.setImageResource(R.drawable.bg_nearby_change);
			mReplaceBtnClick = true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageTextRecommendHotelCityLinear:
			if (mSpotClickListener != null) {
				// The two -1 arguments accompany a city tap that refers to no particular spot.
				mSpotClickListener.onClickSpotCity(groupPosition, -1, -1);
			}
			break;
		case R.id.imageTextRecommendHotelBGImage:
			// 再来一张
			if (mHotelClickListener != null && mReplaceBtnClick) {
				mHotelClickListener.onClickRecommendHotelMore(null, groupPosition);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onHttpHotelSuccess(long cityId, List<Spot> hotelSpots) {
		// Results for a city other than the currently bound one are dropped, so a late response
		// cannot overwrite a view that has been rebound to another group.
		if (mRouteCity != null && mRouteCity.getCityId() == cityId) {
			setRecommendHotelData(hotelSpots);
			mLinearLayoutManager.scrollToPositionWithOffset(0, 0);
		}
	}

	@Override
	public void onHttpHotelFailed(long cityId) {
		showReplaceBtn(cityId);
	}
}
