/*
 * Binds one hotel stay of a day's schedule to a reused list-item view and handles its two taps.
 * The constructor looks up the child views once. setHotelDetails then stores the day index, the
 * child index, the line, the start date and the listener, and refreshes the layout and text from
 * the hotel's spot. Tapping the details area opens the POI detail screen for that spot with the
 * date of its day. Tapping the replace button hands the group and child indexes back through
 * OnHotelSpotClickListener so the caller can offer another hotel.
 */
package com.elverex.freetrip.util.journeydetail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.poidetails.POIDetailActivity;
import com.elverex.freetrip.util.DensityUtils;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.LineUtils;
import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.view.image.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.item.Line;
import com.up.freetrip.domain.item.Team;
import com.up.freetrip.domain.item.TeamNode;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

/**
 * 酒店数据模块
 * @className ImageTextHotelUtils
 */
public class ImageTextHotelUtils implements View.OnClickListener {
	private Spot mSpot;
	private View mView, mReplaceView, mHotelDetailsRelative, mHotelLineBottom;
	private Context mContext;

	private ScheduledSpot mPreScheduledSpot;
	// 酒店是否为最后一项
	private boolean isLastChild;
	// 标识符
	private int group = 0, child;

	private Line mLine;
	private long mDepData;

	private SelectableRoundedImageView mImageCover;
	private TextView mHotelName, mHotelMark, mHotelDesc, mHotelPoint;
	private ViewGroup mHotelStar;

	private OnHotelSpotClickListener mListener;

	public ImageTextHotelUtils(View view, Context context) {
		this.mView = view;
		this.mContext = context;
		initViews();
	}

	public void initViews() {
		// 名字
		mHotelName = (TextView) mView.findViewById(R.id.imageTextHotelName);
		// star
		mHotelStar = (ViewGroup) mView.findViewById(R.id.imageTextHotelStar);
		// 标志
		mHotelMark = (TextView) mView.findViewById(R.id.imageTextHotelMark);
		// 评分
		mHotelPoint = (TextView) mView.findViewById(R.id.imageTextHotelGrade);

		mView.findViewById(R.id.hotelDetailsLinear).setOnClickListener(this);
		// image
		mImageCover = (SelectableRoundedImageView) mView
				.findViewById(R.id.imageTextHotelSrc);
		mImageCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// 描述
		mHotelDesc = (TextView) mView.findViewById(R.id.imageTextHotelDesc);
		mHotelDetailsRelative = mView
				.findViewById(R.id.hotelDetailsRelative);
		// 线
		mHotelLineBottom = mView.findViewById(R.id.hotelLineBottom);

		// 替换按钮
		mReplaceView = mView.findViewById(R.id.imageTextHotelReplace);
		mReplaceView.setOnClickListener(this);
	}

	/**
	 * 
	 * @param preScheduledSpot
	 *            固定行程
	 * @param hotelSpots
	 *            用户
	 * @param isBottom
	 * @param line
	 *            line
	 * @param groupPosition
	 * @param childPosition
	 * @param data
	 * @param listener
	 */
	public void setHotelDetails(ScheduledSpot preScheduledSpot,
			ScheduledSpot hotelSpots, boolean isBottom, Line line,
			int groupPosition, int childPosition, long data,
			OnHotelSpotClickListener listener) {
		this.mLine = line;
		this.mDepData = data;
		this.isLastChild = isBottom;

		this.group = groupPosition;
		this.child = childPosition;
		this.mListener = listener;
		this.mPreScheduledSpot = preScheduledSpot;

		if (hotelSpots != null) {
			mSpot = hotelSpots.getSpot();
		}

		// Layout and text are refreshed only when a spot is present.
		if (mSpot != null) {
			setShowLayout();
			hotelNameAndDetails();
		}
	}

	/**
	 * The bottom divider is hidden for the last row of a group. INVISIBLE keeps its space, so row
	 * heights stay equal.
	 */
	private void setShowLayout() {
		mHotelDetailsRelative.setVisibility(View.VISIBLE);

		if (isLastChild) {
			mHotelLineBottom.setVisibility(View.INVISIBLE);
		} else {
			mHotelLineBottom.setVisibility(View.VISIBLE);
		}

		// 如果是机票推荐的酒店 显示替换按钮
		Team team = LineUtils.getSelectTeamFromLine(mLine);
		// group is used directly as an index into the team's nodes, which ties day positions to
		// node positions. The replace button's visibility is changed only for a hotel found in
		// that node's hotel list; it is shown when LineUtils returns at least one other hotel to
		// switch to.
		if (team != null) {
			List<TeamNode> nodes = team.getNodes();
			List<Spot> hotels = nodes.get(group).getHotels();
			if (LineUtils.isHotelInPlaneHotel(mSpot, hotels)) {
				// 是否需要做替换 是否包含在替换酒店列表里
				List<Spot> moreHotel = LineUtils.getMoreHotelToReplace(mSpot,
						hotels);
				// 如果为空 不显示
				if (moreHotel == null || moreHotel.size() == 0) {
					mReplaceView.setVisibility(View.GONE);
				} else {
					mReplaceView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 酒店名 描述
	 */
	private void hotelNameAndDetails() {
		// 名字
		String title = mSpot.getTitle();
		if (!TextUtils.isEmpty(title)) {
			mHotelName.setVisibility(View.VISIBLE);
			mHotelName.setText(title);
		} else {
			mHotelName.setVisibility(View.INVISIBLE);
		}

		// 评分
		float point = mSpot.getPoint();
		if (point > 0) {
			mHotelPoint.setVisibility(View.VISIBLE);
			mHotelPoint.setText("住客评分：" + StringUtils.getHotelPoint(point));
		} else {
			mHotelPoint.setVisibility(View.GONE);
		}

		// 星级
		float star = mSpot.getStar();
		// The float star rating is truncated, so 4.5 draws 4 stars.
		if (star > 0) {
			mHotelStar.setVisibility(View.VISIBLE);
			hotelStarLinear((int) star);
		} else {
			mHotelStar.setVisibility(View.GONE);
		}

		// hot
		String mark = SpotUtils.getHotelMark(mSpot.getMark());
		if (TextUtils.isEmpty(mark)) {
			mHotelMark.setVisibility(View.GONE);
		} else {
			mHotelMark.setVisibility(View.VISIBLE);
			mHotelMark.setText(mark);
		}

		// 描述
		String description = mSpot.getOverview();
		if (!TextUtils.isEmpty(description)) {
			mHotelDesc.setText(description);
			mHotelDesc.setVisibility(View.VISIBLE);
		} else {
			mHotelDesc.setVisibility(View.GONE);
		}

		// 图片
		ImageLoader.getInstance().displayImage(
				FileUtils.getFullUrl(mSpot.getCoverUrl()), mImageCover,
				FreeTripApp.getInstance().getCircleCornerDisplayer());
	}

	/**
	 * 添加星星 hotel star
	 */
	private void hotelStarLinear(int count) {
		// Clearing first is what keeps a reused row from piling up stars from an earlier bind.
		// Each star is a 12 dp square with a right margin of 10 px, because setMargins takes
		// pixels.
		mHotelStar.removeAllViews();
		ImageView[] stars = new ImageView[count];
		for (int i = 0; i < stars.length; i++) {
			ImageView imageView = new ImageView(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					DensityUtils.dip2px(mContext, 12),
					DensityUtils.dip2px(mContext, 12));
			lp.setMargins(0, 0, 10, 0);
			imageView.setLayoutParams(lp);

			stars[i] = imageView;
			stars[i].setBackgroundResource(R.drawable.ic_hotel_star_red);
			mHotelStar.addView(imageView);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageTextHotelReplace:
			if (mListener != null) {
				mListener.onHotelSpotClick(group, child);
			}
			break;
		case R.id.hotelDetailsLinear:
			onSpotClick();
			break;
		default:
			break;
		}
	}

	/**
	 * 机票替换补助 点击
	 */
	public interface OnHotelSpotClickListener {
		public void onHotelSpotClick(int group, int child);
	}

	/**
	 * The stay date is the start date plus one day in milliseconds for each group. For example,
	 * group 2 adds 2 × 86,400,000 = 172,800,000 ms. Booking is allowed only when no line was
	 * bound.
	 */
	public void onSpotClick() {
		if (mSpot != null) {
			Intent intent = new Intent();
			long flightStartDate = mDepData + group * 24 * 60 * 60 * 1000L;
			intent.putExtra("poiObj", mSpot);
			intent.putExtra("_preSchedulePoiObj", mPreScheduledSpot);
			intent.putExtra("dataTime", flightStartDate);
			// 在行程详情中,点进酒店详情不让直接预订
			if (mLine == null) {
				intent.putExtra("isCanBooking", true);
			} else {
				intent.putExtra("isCanBooking", false);
			}
			intent.setClass(mContext, POIDetailActivity.class);
			mContext.startActivity(intent);
		}
	}
}
