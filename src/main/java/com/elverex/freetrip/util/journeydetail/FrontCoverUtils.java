/*
 * Builds the journey's front cover and slides it out of sight. The constructor only stores the
 * journey, its cities, the themes, the departure time and the activity, so init must be called
 * afterwards to fill in the views and register the click and touch listeners. init fills in the
 * title, author, wish count, day and night text, departure date, cover image, the flight-and-hotel
 * price row and the joined city names. The skip button, a qualifying release on the touched areas,
 * and the list's scroll-to-bottom callback all call scroll, which animates the whole view upward.
 */
package com.elverex.freetrip.util.journeydetail;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.journey.JourneyAllActivity;
import com.elverex.freetrip.util.DensityUtils;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.LineUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.elverex.freetrip.view.listview.ListViewControlParent;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.account.Account;
import com.up.freetrip.domain.item.Line;
import com.up.freetrip.domain.item.Team;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Theme;

import java.util.List;

/**
 * 封面
 * 
 * @className FrontCoverUtils
 */
public class FrontCoverUtils implements View.OnClickListener, View.OnTouchListener,
		ListViewControlParent.OnScrollToBottom {
	private Journey journey;
	private List<City> mCities;
	private List<Theme> mThemes;
	private long mDepTime;

	private View view;
	private JourneyAllActivity mContext;

	public FrontCoverUtils(View v, Journey j, JourneyAllActivity context,
			List<Theme> themes, long depTime) {
		this.view = v;
		this.journey = j;
		this.mCities = j.getCities();
		this.mThemes = themes;
		this.mDepTime = depTime;
		this.mContext = context;
	}

	/**
	 * Each block sets visibility on both branches, so calling init again on the same view leaves
	 * no stale rows showing.
	 */
	public void init() {
		TextView authorName = (TextView) view
				.findViewById(R.id.frontCoverAuthorName);
		TextView dayNightCount = (TextView) view
				.findViewById(R.id.frontCoverDayNight);
		TextView depTime = (TextView) view.findViewById(R.id.frontCoverDepTime);
		TextView themeCount = (TextView) view
				.findViewById(R.id.frontCoverThemeCount);
		TextView title = (TextView) view.findViewById(R.id.frontCoverTitle);
		ImageView background = (ImageView) view
				.findViewById(R.id.frontCoverImage);

		// 跳过
		view.findViewById(R.id.frontCoverNextPage).setOnClickListener(this);
		view.findViewById(R.id.frontCoverTop).setOnTouchListener(this);
		view.findViewById(R.id.frontCoverRelative).setOnTouchListener(this);

		String journeyName = journey.getJourneyName();
		title.setText(journeyName);

		// 出品人 - 线路作者
		int userLoginStatus = SPUtilsLoginStatus.getUserLoginStatus();
		Account account = journey.getAccount();
		// The author line appears only when the journey has an account, a user is logged in and
		// that user's id equals the account id; the stored nickname is used rather than the
		// account's own fields.
		if (account != null
				&& userLoginStatus == SPUtilsLoginStatus.USER_LOGIN
				&& account.getAccountId() == SPUtilsLoginStatus.getUserId()) {
			String userNickName = SPUtilsLoginStatus.getUserNickName();
			if (!TextUtils.isEmpty(userNickName)) {
				authorName.setText(userNickName + " 出品");
			} else {
				authorName.setVisibility(View.INVISIBLE);
			}
		} else {
			authorName.setVisibility(View.INVISIBLE);
		}

		// 心愿数量
		int count = getThemeCount();
		if (count > 0) {
			themeCount.setVisibility(View.VISIBLE);
			themeCount.setText(count + "个心愿");
		} else {
			themeCount.setVisibility(View.INVISIBLE);
		}

		// xx天xx晚
		String dayAndNight = "";
		int dayCount = journey.getDayCount();
		if (dayCount > 0) {
			dayAndNight += dayCount + "天";
		}
		int nightCount = journey.getNightCount();
		if (nightCount > 0) {
			dayAndNight += nightCount + "晚";
		}
		dayNightCount.setText(dayAndNight);

		// A departure time of zero or less hides the date instead of formatting the epoch.
		if (mDepTime > 0) {
			depTime.setVisibility(View.VISIBLE);
			depTime.setText(TimesUtils.getTimeFormat(mDepTime, "yyyy年MM月dd日")
					+ " 出发");
		} else {
			depTime.setVisibility(View.INVISIBLE);
		}

		ImageLoader.getInstance().displayImage(
				FileUtils.getFullUrl(journey.getCoverUrl()), background,
				FreeTripApp.getInstance().getSaveDisplayer());

		controlPlaneHotelLayout();

		// 添加城市名字
		controlPlayCityNameShow();
	}

	/**
	 * 添加城市名字
	 */
	private void controlPlayCityNameShow() {
		TextView cityName = (TextView) view
				.findViewById(R.id.frontCoverCityNameList);
		if (mCities != null) {
			String cName = "";
			int size = mCities.size();
			for (int i = 0; i < size; i++) {
				City city = mCities.get(i);
				if (city != null && !TextUtils.isEmpty(city.getCityName())) {
					if (!TextUtils.isEmpty(cName)) {
						cName += " - ";
					}
					cName += city.getCityName();
				}
			}
			if (!TextUtils.isEmpty(cName)) {
				cityName.setVisibility(View.VISIBLE);
				cityName.setText(cName);
			} else {
				cityName.setVisibility(View.GONE);
			}
		} else {
			cityName.setVisibility(View.GONE);
		}
	}

	/**
	 * The whole flight-and-hotel block is hidden unless the journey has a line and LineUtils finds
	 * a selected team in it. The departure city text is set only when the team has a city with a
	 * non-empty name.
	 */
	private void controlPlaneHotelLayout() {
		View layoutPlaneHotel = view
				.findViewById(R.id.frontCoverLayoutPlaneHotel);
		Line line = journey.getLine();
		if (line != null) {
			Team team = LineUtils.getSelectTeamFromLine(line);
			if (team != null) {
				layoutPlaneHotel.setVisibility(View.VISIBLE);

				View layoutTop = view
						.findViewById(R.id.frontCoverLayoutPlaneTop);
				TextView textPrice = (TextView) view
						.findViewById(R.id.frontCoverPrice);
				TextView textDiscount = (TextView) view
						.findViewById(R.id.frontCoverDiscount);
				TextView tvDepCityName = (TextView) view
						.findViewById(R.id.frontCoverDepCity);

				City depCity = team.getDepCity();
				if (depCity != null) {
					String name = depCity.getCityName();
					if (!TextUtils.isEmpty(name)) {
						tvDepCityName.setText(name);
					}
				}

				// 机票 折扣
				float price = team.getPrice();
				float originalPrice = team.getOriginalPrice();
				// A price of 0 or less hides the whole price row. The discount is shown only when
				// the original price is above the price. For example, 800 against 1000 passes 0.8
				// to getOneDecimal, which shows it in tenths: 8折.
				if (price <= 0) {
					layoutTop.setVisibility(View.GONE);
				} else {
					layoutTop.setVisibility(View.VISIBLE);
					// The price is rounded before formatting, so 12345.6 is passed on as 12346.
					textPrice.setText(StringUtils.getStringCommaSeparator(Math
							.round(price)));

					if (originalPrice > 0 && price > 0
							&& originalPrice > price) {
						textDiscount.setVisibility(View.VISIBLE);
						double discount = price / originalPrice;
						textDiscount.setText(StringUtils
								.getOneDecimal(discount) + "折");
					} else {
						textDiscount.setVisibility(View.GONE);
					}
				}
			} else {
				layoutPlaneHotel.setVisibility(View.GONE);
			}
		} else {
			layoutPlaneHotel.setVisibility(View.GONE);
		}
	}

	private int getThemeCount() {
		return mThemes != null ? mThemes.size() : 0;
	}

	/**
	 * Animates translationY from 0 to y over 500 ms. Every caller passes minus twice the first
	 * value from getScreenWidthAndHeight, which moves the cover off the top of the screen.
	 */
	private void scroll(int y) {
		ObjectAnimator.ofFloat(view, "translationY", 0, y).setDuration(500)
				.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frontCoverNextPage:
			scroll(-(DensityUtils.getScreenWidthAndHeight(mContext)[0] * 2));
			break;
		default:
			break;
		}
	}

	/**
	 * Raw screen Y saved on ACTION_DOWN and compared on ACTION_UP.
	 */
	private int mLastPoint;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true for every action consumes the gesture, so the view receives the matching
		// ACTION_UP.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 获取Y轴坐标 - 坐标为屏幕坐标
			mLastPoint = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			int upY = (int) event.getRawY();
			// 判断是否为快速点击
			if (mLastPoint >= upY && isFastDoubleTouch()) {
				scroll(-(DensityUtils.getScreenWidthAndHeight(mContext)[0] * 2));
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onScroll() {
		scroll(-(DensityUtils.getScreenWidthAndHeight(mContext)[0] * 2));
	}

	// 快速点击
	private long lastClickTime = 0L;

	/**
	 * Returns true only when more than 1000 ms have passed since the previous call, and it records
	 * the current time either way. Releases at 0 ms, 600 ms and 1700 ms give true, false and true,
	 * because the second call moves the reference point to 600.
	 */
	public boolean isFastDoubleTouch() {
		long time = System.currentTimeMillis();
		boolean flag = false;
		if (time - lastClickTime > 1000) {
			lastClickTime = time;
			flag = true;
		} else {
			lastClickTime = time;
			flag = false;
		}
		return flag;
	}
}
