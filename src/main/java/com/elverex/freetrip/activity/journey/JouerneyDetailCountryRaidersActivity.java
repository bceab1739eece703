/*
 * Shows the travel guide for one city as up to four collapsible sections: the administration
 * website, basic info, the arrival card image and a map image. onCreate reads the city id, and
 * initViews shows a loading view, sets up the header and calls getRaiders, which sends a GET
 * request with this activity as listener. On success the JSON array is parsed and its first guide
 * goes to fillingDatas, which fills each section or hides it when its data is empty. Failures
 * dismiss the loading view and show a toast. Tapping the map or card image offers to save the
 * shown bitmap through SaveImageDialog.
 */
package com.elverex.freetrip.activity.journey;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.NTActivity;
import com.elverex.freetrip.activity.item.BookingTicketActivity;
import com.elverex.freetrip.adapter.CountryRaidersAdapter;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.TravelGuidWrapper;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.ToastUtils;
import com.elverex.freetrip.view.CountryRaidersExpandLayout;
import com.elverex.freetrip.view.dialog.SaveImageDialog;
import com.elverex.freetrip.view.headeritem.HeadItem;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.guide.TravelGuide;

import java.util.List;

public class JouerneyDetailCountryRaidersActivity extends NTActivity implements
		OnTaskFinishListener, OnClickListener {

	public static final String KEY_CITY_ID = "_key_city_id";
	private static final String STAT_NAME = "国家锦囊";
	private CountryRaidersExpandLayout mWebSitLayout, mMapLayout,
			mBaseInfoLayout, mArrCardLayout;
	private TravelGuide mTravelGuide;
	private LayoutInflater mInflater;
	/**
	 * -1 when the intent has no KEY_CITY_ID; getRaiders still sends it as the cityId parameter.
	 */
	private long cityId;
	private AnimationLoadingView loadingView;
	/**
	 * Set only when the matching section is built, so each stays null if the guide lacks that
	 * image; onClick only fires for views that were created.
	 */
	private ImageView mapImageView, arrCardImageView;
	/**
	 * Passed to HttpDataTask and handed back as flag in the callbacks, where onHttpRequestSuccess
	 * switches on it to choose the parser.
	 */
	private static final int FLAG_GET_TRAVEL = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jouerney_detail_country_raiders);
		cityId = getIntent().getLongExtra(KEY_CITY_ID, -1);
		initViews();
	}

	private void initViews() {
		loadingView = (AnimationLoadingView) this
				.findViewById(R.id.journeyCountryRaidersLoading);
		loadingView.show();
		mInflater = LayoutInflater.from(this);
		HeadItem headItem = (HeadItem) this
				.findViewById(R.id.countryRaidersHeadItem);

		headItem.setMiddleAndBack(getString(R.string.raiders_country_raiders_title), R.drawable.btn_left, 22);
		headItem.setMiddleTextColor(getResources().getColor(R.color.black_808080));
		headItem.setOnHeadItemClickListener(this);
		headItem.setBottomDividerVisible(View.GONE);
		headItem.setBackLeftParm(91, 76);

		mWebSitLayout = (CountryRaidersExpandLayout) findViewById(R.id.journeyCountryRaidersWebSit);
		mMapLayout = (CountryRaidersExpandLayout) findViewById(R.id.journeyCountryRaidersMap);
		mArrCardLayout = (CountryRaidersExpandLayout) findViewById(R.id.journeyCountryRaidersArrCard);
		mBaseInfoLayout = (CountryRaidersExpandLayout) findViewById(R.id.journeyCountryRaidersBaseInfo);
		getRaiders();
	}

	/**
	 * Stores the guide in mTravelGuide first, because each init method reads it from the field
	 * rather than from a parameter.
	 */
	private void fillingDatas(TravelGuide travelGuide) {
		mTravelGuide = travelGuide;
		initWebSitInfo();
		initBaseInfo();
		initArrCard();
		initMapsInfo();
	}
	
	public void getRaiders() {
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET,
				"/guide/guides/travel/city", mContext, FLAG_GET_TRAVEL);
		task.setOnTaskFinishListener(this);
		task.addParam("cityId", cityId);
		task.addParam("start", 0);
		// The response is parsed as an array of guides, and only its first element is used.
		task.addParam("count", -1);
		task.execute();
	}

	private void initBaseInfo() {
		List<TravelGuidWrapper> wrappers = TravelGuidWrapper
				.getWrappers(mTravelGuide);
		if (wrappers != null && wrappers.size() > 0) {
			mBaseInfoLayout.setVisibility(View.VISIBLE);
			mBaseInfoLayout.setText(getString(R.string.raiders_base_info));
			mBaseInfoLayout.toggle();
			CountryRaidersAdapter adapter = new CountryRaidersAdapter(mContext);
			adapter.setDatas(wrappers);
			// Each row comes from the adapter's getView with no recycled view and no parent, then
			// is inserted into the section at the row's own index, walking from the last row to
			// the first.
			for (int i = wrappers.size() - 1; i >= 0; i--) {
				View view = adapter.getView(i, null, null);
				mBaseInfoLayout.addView(view, i);
			}
		} else {
			mBaseInfoLayout.setVisibility(View.GONE);
		}
	}

	private void initArrCard() {

		String imgUrl = mTravelGuide.getArrivalCardImage();
		if (TextUtils.isEmpty(imgUrl)) {
			mArrCardLayout.setVisibility(View.GONE);
		} else {
			mArrCardLayout.setVisibility(View.VISIBLE);
			mArrCardLayout.toggle();
			mArrCardLayout.setText(getString(R.string.raiders_arr_card));
			View arrCardView = mInflater.inflate(
					R.layout.layout_country_raiders_card, null);
			arrCardImageView = (ImageView) arrCardView
					.findViewById(R.id.countryRaidersArrCardImage);
			arrCardImageView.setOnClickListener(this);
			mArrCardLayout.setContent(arrCardView);
			ImageLoader.getInstance().displayImage(FileUtils.getFullUrl(imgUrl),
					arrCardImageView);
		}
	}

	private void initMapsInfo() {
		String mapImage = mTravelGuide.getMapImage();
		if (TextUtils.isEmpty(mapImage)) {
			mMapLayout.setVisibility(View.GONE);
		} else {
			mMapLayout.setVisibility(View.VISIBLE);
			mMapLayout.toggle();
			mMapLayout.setText(getString(R.string.raiders_map));

			View mapsView = mInflater.inflate(
					R.layout.layout_country_raiders_maps, null);

			mapImageView = (ImageView) mapsView
					.findViewById(R.id.countryRaidersMapImage);
			mapImageView.setOnClickListener(this);
			mMapLayout.setContent(mapsView);

			
			ImageLoader.getInstance().displayImage(FileUtils.getFullUrl(mapImage),
					mapImageView);
		}
	}

	private void initWebSitInfo() {
		final String administration = mTravelGuide.getAdministration();
		final String adminWebsite = mTravelGuide.getAdminWebsite();
		if (TextUtils.isEmpty(administration)
				|| TextUtils.isEmpty(adminWebsite)) {
			mWebSitLayout.setVisibility(View.GONE);
		} else {
			// The title joins the administration name with a fixed suffix; this branch is reached
			// only when both the name and the website are non-empty.
			mWebSitLayout.setText(administration
					+ getString(R.string.raiders_websit));
			View websitView = mInflater.inflate(
					R.layout.layout_country_raiders_websit, null);

			TextView websitText = (TextView) websitView
					.findViewById(R.id.countryRaidersWebsitTxt);

			websitText.setText(adminWebsite);

			// The link opens BookingTicketActivity inside the app, passing the raw website string
			// under "key_url".
			websitText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							JouerneyDetailCountryRaidersActivity.this,
							BookingTicketActivity.class);
					intent.putExtra("key_url", adminWebsite);
					JouerneyDetailCountryRaidersActivity.this
							.startActivity(intent);
				}
			});

			mWebSitLayout.setContent(websitView);
			mWebSitLayout.setVisibility(View.VISIBLE);
			mWebSitLayout.toggle();
		}
	}

	@Override
	public void onClickLeft() {
		super.onClickLeft();
		onBackPressed();

	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

	@Override
	public void onHttpRequestSuccess(int httpCode, int code, Object message,
			Object flag) {
		if (message != null) {
			String msg = String.valueOf(message);
			if (TextUtils.isEmpty(msg)) {
				return;
			}

			// The flag is unboxed to int to pick the request type; only FLAG_GET_TRAVEL is
			// handled.
			switch ((Integer) flag) {
			case FLAG_GET_TRAVEL:
				TravelGuide[] travelGuides = JsonUtils.json2bean(msg,
						TravelGuide[].class);
				// A null parse result and an empty array both count as failure and take the same
				// path as a failed request, dismissing the loading view and showing the toast.
				if (travelGuides != null && travelGuides.length > 0) {
					fillingDatas(travelGuides[0]);
					loadingView.dismiss();
				} else {
					toastTravelFailed();
				}
				break;
			}
		}
	}

	@Override
	public void onHttpRequestFailed(int httpCode, int code, Object message,
			Object flag) {
		toastTravelFailed();
	}

	private void toastTravelFailed() {
		loadingView.dismiss();
		ToastUtils.toastDetails(mContext,
				getString(R.string.raiders_load_failed));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.countryRaidersMapImage: {

			// getBitmap yields null until the image loader has set a bitmap, so a tap before the
			// image arrives opens no dialog.
			Bitmap bitmap = getBitmap(mapImageView);
			if (bitmap != null) {
				SaveImageDialog dialog = new SaveImageDialog(mContext, bitmap);
				dialog.show();
			}

			break;
		}
		case R.id.countryRaidersArrCardImage: {
			Bitmap bitmapArr = getBitmap(arrCardImageView);
			if (bitmapArr != null) {
				SaveImageDialog dialog = new SaveImageDialog(mContext,
						bitmapArr);
				dialog.show();
			}
			break;
		}
		}
	}

	/**
	 * Static, and reads only the view's current drawable, so the result reflects whatever the
	 * loader has set at the moment of the tap.
	 */
	public static Bitmap getBitmap(ImageView imageView) {
		Drawable drawable = imageView.getDrawable();
		// No bitmap yet, e.g. while the image is still loading
		if (!(drawable instanceof BitmapDrawable)) {
			return null;
		}
		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap();
	}

}
