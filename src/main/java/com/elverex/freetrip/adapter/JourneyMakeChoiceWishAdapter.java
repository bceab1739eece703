/*
 * Feeds a grid of selectable themes, wrapping each Theme in a ThemeHolder that carries a checked
 * flag. getView recycles rows through WishHolder and hands each row to setThemeDetails, which
 * binds text, images and the checkbox. A checkbox toggle writes the flag back into the holder and
 * swaps the checked overlay, foreground image and text colour. mListener hears only of user
 * toggles, because mBinding is raised while a stored state is pushed into a recycled checkbox.
 * getCheckedThemes reads the flags back, and a list given to setWishDataList(List) is kept as is,
 * so its holders receive those flag changes.
 */
package com.elverex.freetrip.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.R;
import com.elverex.freetrip.object.ThemeHolder;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.cache.CachedImageLoader;
import com.elverex.freetrip.util.theme.ThemeManager;
import com.elverex.freetrip.view.image.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.metadata.Theme;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 做一次私人定制旅行中心
 * 
 * 
 */

public class JourneyMakeChoiceWishAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ThemeHolder> mThemesHolder;
	/**
	 * Passed to ThemeManager for every foreground image; only its onLoadResId is set, to a
	 * transparent drawable.
	 */
	private CachedImageLoader.DisplayOption mDisplayOption;
	private OnThemeCheckChangeListener mListener;
	/**
	 * True only around the programmatic setChecked in setThemeDetails; the checkbox listener reads
	 * it to keep bind-time state changes away from mListener.
	 */
	private boolean mBinding;

	public JourneyMakeChoiceWishAdapter(Context context,OnThemeCheckChangeListener listener) {
		this.mInflater = LayoutInflater.from(context);
		mDisplayOption = new CachedImageLoader.DisplayOption();
		mDisplayOption.onLoadResId = R.drawable.transparent_image;
		mListener = listener;
	}

	/**
	 * Keeps the caller's list and whatever checked flags its holders already have.
	 */
	public void setWishDataList(List<ThemeHolder> datas) {
		mThemesHolder = datas;
		notifyDataSetChanged();
	}

	/**
	 * Every theme starts unchecked; a null array gives an empty list and an empty grid, and an
	 * array of 3 themes gives 3 unchecked holders.
	 */
	public void setWishDataList(Theme[] datas) {
		List<ThemeHolder> list = new ArrayList<ThemeHolder>();
		if (datas != null) {
			for (Theme theme : datas) {
				ThemeHolder holder = new ThemeHolder();
				holder.setTheme(theme);
				holder.setChecked(false);
				list.add(holder);
			}
		}
		mThemesHolder = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mThemesHolder == null ? 0 : mThemesHolder.size();
	}

	@Override
	public Object getItem(int position) {
		return mThemesHolder.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取当前的选中的Theme
	 */
	public List<Theme> getCheckedThemes() {
		List<Theme> checkThemes = new ArrayList<Theme>();
		if (mThemesHolder != null) {
			// Walks the holders in list order, so holders [A unchecked, B checked, C checked] give
			// [B, C]; with no data set the result is an empty list.
			for (int i=0;i<mThemesHolder.size();i++) {
				ThemeHolder themeHolder = mThemesHolder.get(i);
				if (themeHolder.isChecked()) {
					checkThemes.add(themeHolder.getTheme());
				}
			}
		}
		return checkThemes;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WishHolder wishHolder = null;

		// Rows are inflated without a parent, which is what the InflateParams suppression covers.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_journey_make_wish_choice_gridview, null);
			wishHolder = new WishHolder(convertView);
			convertView.setTag(wishHolder);
		} else {
			wishHolder = (WishHolder) convertView.getTag();
		}
		setThemeDetails(position, wishHolder);
		return convertView;
	}


	

	/**
	 * Binds one row and must replace the checkbox listener before calling setChecked: a recycled
	 * checkbox still holds the listener of its previous position, which would otherwise write this
	 * row's state into that other ThemeHolder.
	 */
	public void setThemeDetails(final int position, WishHolder wishHolder) {
		final ThemeHolder themeHolder = mThemesHolder.get(position);
		Theme theme = themeHolder.getTheme();
		//设置主题文字信息
		String themeName = theme.getThemeName();
		if (!TextUtils.isEmpty(themeName)) {
			wishHolder.name.setVisibility(View.VISIBLE);
			wishHolder.name.setText(themeName);
		} else {
			// INVISIBLE keeps the name's space in the cell, unlike the description below, which
			// collapses with GONE.
			wishHolder.name.setVisibility(View.INVISIBLE);
		}
		//选中状态
		final ImageView wishImageView = wishHolder.wishImage;
		final TextView nameView = wishHolder.name;
		final View checkedLinearView = wishHolder.itemCheckedLinear;
		wishHolder.checkedImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// The flag is stored before any view change, so getCheckedThemes reflects the
				// toggle even when no listener is set.
				themeHolder.setChecked(isChecked);
				if (isChecked) {
					checkedLinearView.setVisibility(View.VISIBLE);
					wishImageView.setVisibility(View.INVISIBLE);
					nameView.setTextColor(Color.BLACK);
					if (mListener != null && !mBinding) {
						mListener.onCheckChanged(true, themeHolder);
					}
				} else {
					checkedLinearView.setVisibility(View.GONE);
					wishImageView.setVisibility(View.VISIBLE);
					nameView.setTextColor(Color.WHITE);
					if (mListener != null && !mBinding) {
						mListener.onCheckChanged(false, themeHolder);
					}
				}
			}
		});
		// CompoundButton fires onCheckedChanged only when the state actually changes. Rebinding a
		// recycled view updates the row here, but mListener is only called for a tap.
		mBinding = true;
		wishHolder.checkedImage.setChecked(themeHolder.isChecked());
		mBinding = false;
		
		String description = theme.getDescription();
		if (!TextUtils.isEmpty(description)) {
			wishHolder.wishDescribe.setVisibility(View.VISIBLE);
			wishHolder.wishDescribe.setText(description);
		} else {
			wishHolder.wishDescribe.setVisibility(View.GONE);
		}
		
		// The foreground goes through ThemeManager with mDisplayOption; the background is loaded
		// from the full URL of the theme's background path with the app's circle-corner displayer.
		ThemeManager.getInstance().displayThemeFGImage(theme, wishHolder.wishImage, mDisplayOption);
		ImageLoader.getInstance().displayImage(
				FileUtils.getFullUrl(ThemeManager.getInstance().getBGUrl(theme)),
				wishHolder.wishBGImage,
				FreeTripApp.getInstance().getCircleCornerDisplayer());
	}

	/**
	 * Called after a user toggle with the new state and the holder whose flag was just updated.
	 */
	public interface OnThemeCheckChangeListener {
		public void onCheckChanged(boolean isChecked,ThemeHolder themeHolder);
	}
	
	/**
	 * Caches the six child views of a grid cell; the background image is set to CENTER_CROP once,
	 * when the row is first inflated.
	 */
	public class WishHolder {
		public ImageView wishImage;
		public TextView name;
		public CheckBox checkedImage;
		public View itemCheckedLinear;
		public SelectableRoundedImageView wishBGImage;
		public TextView wishDescribe;

		public WishHolder(View view) {
			name          = (TextView) view .findViewById(R.id.itemWishName);
			wishImage     = (ImageView) view .findViewById(R.id.itemWishImage);
			checkedImage  = (CheckBox) view.findViewById(R.id.itemCheckedImage);
			itemCheckedLinear = view.findViewById(R.id.itemCheckedLinear);
			wishDescribe = (TextView) view.findViewById(R.id.itemWishDescribe);
			wishBGImage  = (SelectableRoundedImageView) view.findViewById(R.id.itemWishBGImage);
			wishBGImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
	}

}
