/*
 * Feeds a RecyclerView that lists the user's journeys. Row 0 is a header showing the
 * pull-to-refresh status or the stored journey count; rows 1 and up map to the journey at position
 * minus one. setJourneyList, remove and removeAll change the list and refresh everything, while
 * setOnRefreshState rebinds only the header. onBindViewHolder passes to getView, which fills in
 * the date and length text, a departure reminder, up to three theme names, the cover image and the
 * title. A tap on a row reports through OnItemClick, and the more button reports through
 * OnJourneyShareDeleteListener.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.R;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.elverex.freetrip.util.db.DBUserJourneyUtils;
import com.elverex.freetrip.util.theme.ThemeUtils;
import com.elverex.freetrip.view.refreshRecycleView.HTRefreshStateListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.metadata.Theme;

import java.util.List;

/**
 * 用户行程列表适配器
 */
public class UserJourneysAdapter extends
		RecyclerView.Adapter<UserJourneysAdapter.ViewHolder> {
	/**
	 * Journeys in display order; index i appears at adapter position i + 1.
	 */
	private List<Journey> mJourneys;
	private Context mContext;
	private LayoutInflater mInflater;
	/** 一个行程 显示的 最大 主题数 */
	private static final int MAX_THEME_COUNT = 3;

	private final OnItemClick mItemClickListener;

	/**
	 * Optional; the more button does nothing while this is null.
	 */
	private OnJourneyShareDeleteListener mListener;

	// 0:下拉刷新 1:释放刷新 2:刷新中 3:默认状态
	private int mRefreshState = HTRefreshStateListener.state_done;

	public UserJourneysAdapter(Context context, OnItemClick itemClickListener) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mItemClickListener = itemClickListener;
	}

	public void setJourneyList(List<Journey> journeys) {
		mJourneys = journeys;
		notifyDataSetChanged();
	}
	
	/**
	 * position is a journey index, not an adapter position; with a null list only the refresh
	 * happens.
	 */
	public void remove(int position){
		if(mJourneys!=null){
			mJourneys.remove(position);
		}
		notifyDataSetChanged();
	}
	
	public void removeAll(){
		if(mJourneys!=null){
			mJourneys.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Only item 0 is rebound, since the header is the one row whose content depends on the refresh
	 * state.
	 */
	public void setOnRefreshState(int state) {
		mRefreshState = state;
		notifyItemChanged(0);
	}

	/**
	 * Indexes mJourneys directly by the given position and returns null when the list is null or
	 * empty.
	 */
	public Object getItem(int position) {
		return (mJourneys != null && mJourneys.size() > 0) ? mJourneys
				.get(position) : null;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.item_user_journeys, parent,
				false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		getView(holder, position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		// Adds one row for the header, so a null or empty list still shows it: null gives 1, and
		// three journeys give 4.
		return mJourneys == null ? 1 : mJourneys.size() + 1;
	}

	/**
	 * Number of journey rows, not counting the header.
	 */
	public int getItemRealCount() {
		return getItemCount() - 1;
	}

	/**
	 * The done state and any unknown state both show the journey count read from the database
	 * table, not the size of this adapter's list.
	 */
	public String getLabel(int state) {
		String str = "";
		switch (state) {
		case HTRefreshStateListener.state_pull_down_refresh:
			str = mContext.getString(R.string.pull_to_refresh);
			break;

		case HTRefreshStateListener.state_refreshing:
			str = mContext.getString(R.string.refresh);
			break;
		case HTRefreshStateListener.state_release_up_refresh:
			str = mContext.getString(R.string.release_to_refresh);
			break;
		case HTRefreshStateListener.state_done:
			str = String.valueOf(DBUserJourneyUtils.getInstance().getUserJourneyTableCount()) + "个行程";
			break;
		default:
			str = String.valueOf(DBUserJourneyUtils.getInstance().getUserJourneyTableCount()) + "个行程";
			break;
		}
		return str;
	}

	public void getView(ViewHolder holder, final int position) {
		// The header branch returns early. Both branches set the visibility of both layouts
		// because one holder type is reused for header rows and journey rows.
		if (position == 0) {
			holder.topNumber.setText(getLabel(mRefreshState));
			holder.layoutContent.setVisibility(View.GONE);
			holder.topNumberLayout.setVisibility(View.VISIBLE);
			if(mRefreshState == HTRefreshStateListener.state_done){//默认状态中显示两条线，其他状态隐藏两条线
				holder.numberLeft.setVisibility(View.VISIBLE);
				holder.numberRight.setVisibility(View.VISIBLE);
			}else{
				holder.numberLeft.setVisibility(View.GONE);
				holder.numberRight.setVisibility(View.GONE);
			}
			return;
		}else{			
			holder.topNumberLayout.setVisibility(View.GONE);
			holder.layoutContent.setVisibility(View.VISIBLE);
		}

		// 计算 position
		final int journeyPosition = position - 1;
		// A journey row bound while the list is missing or empty is left as it was.
		if (mJourneys == null || mJourneys.size() == 0) {
			return;
		}

		final ViewHolder viewHolder = holder;
		// journeyPosition takes the header into account; for example, adapter position 1 shows
		// mJourneys.get(0).
		Journey journey = mJourneys.get(journeyPosition);
		if (journey == null) {
			return;
		}

		/*************** 第一步：设置行程天 数**********************/
		long departureDateTime = journey.getDepartureDateTime();// 行程开始时间
		String depTime = TimesUtils
				.getTimeFormat(departureDateTime, "yyyy.MM.dd");

		// The text is built in parts, each added only when present: the formatted date and two
		// spaces, then 3天 for three days and 2晚 for two nights, with 自由行 appended at the end. With
		// no date and zero days and nights the string stays empty and the view is hidden.
		int dayCount = journey.getDayCount();
		int nightCount = journey.getNightCount();
		String nightStr = "";
		if (!TextUtils.isEmpty(depTime)) {// 添加出发时间
			nightStr = nightStr + depTime;
			nightStr = nightStr + "  ";
		}

		if (dayCount > 0) {
			nightStr = nightStr + dayCount + "天";
		}

		if (nightCount > 0) {
			nightStr = nightStr + nightCount + "晚";
		}

		// 设置 天 数 显示 字段
		if (!TextUtils.isEmpty(nightStr)) {
			holder.tvDayNumber.setVisibility(View.VISIBLE);
			holder.tvDayNumber.setText(nightStr + "自由行");
		}else{
			holder.tvDayNumber.setVisibility(View.GONE);
		}
		
		// showBuyToRemind resets the reminder's visibility on every bind.
		showBuyToRemind(departureDateTime, dayCount, holder.tvUserJourneyMemind);
		/*************** 第二步 ：设置 行程主题 **********************/
		// 有 个人行程主题 列表 则设置 ， 否则 不显示 主题
		List<Theme> themes = ThemeUtils.getThemesUserSelect(journey
				.getThemes());
		if (themes != null && themes.size() > 0) {
			String strThemeName = "";
			// count is fixed before null or unnamed themes are skipped, so skipped entries still
			// use up slots. For example, [A, null, B, C] gives " -A-  -B- " and C is dropped.
			int count = Math.min(themes.size(), MAX_THEME_COUNT);
			for (int i = 0; i < count; i++) {
				Theme theme = themes.get(i);
				if (theme == null || TextUtils.isEmpty(theme.getThemeName())) {
					continue;
				}

				strThemeName = strThemeName + " -" + theme.getThemeName()
						+ "- ";
			}
			if (!TextUtils.isEmpty(strThemeName)) {
				holder.tvThemeName.setVisibility(View.VISIBLE);
				holder.tvThemeName.setText(strThemeName);
			} else {
				holder.tvThemeName.setVisibility(View.GONE);
			}

		} else {
			holder.tvThemeName.setVisibility(View.GONE);
		}
		/*************** 第三步：设置 背景图 片 请求 **********************/
		String url = journey.getCoverUrl(); 
		// Clearing the tag first means a pending load started for this view's previous row no
		// longer matches, so it won't draw here.
		holder.bgFront.setTag(null);
		if (!TextUtils.isEmpty(url)) {
			final String fullUrl = FileUtils.getFullUrl(url);
			holder.bgFront.setTag(fullUrl);
			ImageLoader.getInstance().loadImage(fullUrl,
					FreeTripApp.getInstance().getDefaultSmallDisplayer(),
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							// The tag check drops any result that arrives after the holder has
							// been rebound to another journey's cover.
							if (fullUrl == null
									|| !fullUrl.equals(viewHolder.bgFront.getTag())) {
								return;
							}
							// A null or zero-width bitmap falls back to the loading drawable.
							if (loadedImage != null
									&& loadedImage.getWidth() > 0) {
								viewHolder.bgFront.setImageBitmap(loadedImage);
							} else {
								viewHolder.bgFront
										.setImageResource(R.drawable.ic_loading);
							}

						}
					});
		}

		/*************** 第四步：设置 行程名 称 **********************/
		String journeyName = journey.getJourneyName();
		if (!TextUtils.isEmpty(journeyName)) {
			holder.tvTitle.setVisibility(View.VISIBLE);
			//状态为1时，显示范例行程
			if(journey.getIsDemo() == 1){
				holder.tvTitle.setText(journeyName+"(范例)");
			}else{
				holder.tvTitle.setText(journeyName);
			}
		} else {
			// INVISIBLE, unlike GONE, keeps the title's space in the layout.
			holder.tvTitle.setVisibility(View.INVISIBLE);
		}
		// A new listener is set on each bind so that the captured journeyPosition matches the
		// current row; it reports the journey index, not the adapter position.
		holder.ivMorBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onJourneyShareDelete(journeyPosition);
				}
			}
		});
	}

	/**
	 * 出发提醒设置：15天内显示距出发天数，行程进行中显示进行中
	 * 
	 * @param tvUserJourneyMemind
	 * @param dayCount
	 * @param time
	 */

	protected void showBuyToRemind(long time, int dayCount,
			TextView tvUserJourneyMemind) {

		// Hidden first so that text shows only in the two cases below. For example, day 10 gives
		// 10天后启程, and day 16 shows nothing.
		tvUserJourneyMemind.setVisibility(View.GONE);
		int day = TimesUtils.getDepTimeOnBadDay(time);
		if (day > 0 && day <= 15) {
			tvUserJourneyMemind.setVisibility(View.VISIBLE);
			tvUserJourneyMemind.setText(day + "天后启程");
		} else if (Math.abs(day) < dayCount && day <= 0) {
			tvUserJourneyMemind.setVisibility(View.VISIBLE);
			tvUserJourneyMemind.setText("正在进行中");
		}

	}

	public void setOnJourneyShareDeleteListener(
			OnJourneyShareDeleteListener listener) {
		mListener = listener;
	}

	public interface OnJourneyShareDeleteListener {
		public void onJourneyShareDelete(int journeyPosition);
	}

	/**
	 * One holder serves both header and journey rows; getView toggles topNumberLayout and
	 * layoutContent to choose which part shows.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView tvTitle;
		ImageView bgFront;
		TextView tvDayNumber;
		TextView tvThemeName;
		TextView tvUserJourneyMemind;
		View ivMorBtn;
		
		View layoutContent;
		
		View topNumberLayout;
		TextView topNumber;
		View numberLeft;
		View numberRight;

		public ViewHolder(View convertView) {
			super(convertView);
			numberLeft =  convertView.findViewById(R.id.layout_user_adapter_number_left);
			numberRight =  convertView.findViewById(R.id.layout_user_adapter_number_right);
			tvTitle = (TextView) convertView.findViewById(R.id.tv_userjourney_title);
			tvDayNumber = (TextView) convertView.findViewById(R.id.tv_userjourney_dayNumber);
			bgFront = (ImageView) convertView.findViewById(R.id.front);
			tvThemeName = (TextView) convertView.findViewById(R.id.tvUserJourneyItemThemeName);
			tvUserJourneyMemind = (TextView) convertView.findViewById(R.id.tvUserJourneyMemind);
			ivMorBtn = convertView.findViewById(R.id.iv_userjourney_more_btn);
			
			topNumberLayout =  convertView.findViewById(R.id.layout_user_adapter_top);
			topNumber = (TextView) convertView.findViewById(R.id.layout_user_adapter_number);
			layoutContent = convertView.findViewById(R.id.layout_user_adapter_content);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mItemClickListener != null) {
						// Subtracts one for the header, so a journey row reports its list index
						// and a tap on the header reports -1.
						mItemClickListener.onItemClick(v, getPosition()-1);
					}
				}
			});
		}
	}

	public interface OnItemClick {
		void onItemClick(View view, int position);
	}

}
