/*
 * Backs a grid of themes: each cell shows a theme's name, description, foreground image and
 * rounded background image. setWishDataList swaps in a new list of ThemeHolder items and refreshes
 * the grid. getView reuses recycled cells through a WishHolder stored in the view tag, then
 * setThemeDetails fills that holder for the row. The list has to be set before the grid asks for
 * items, because getItem and setThemeDetails read it directly.
 */
package com.elverex.freetrip.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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

import java.util.List;

public class LineHelperMoreThemeAdapter extends BaseAdapter {

	private List<ThemeHolder> mThemesHolder;

	private LayoutInflater mInflater;
	/**
	 * One display option is created per adapter and shared by every cell's foreground image load.
	 */
	private CachedImageLoader.DisplayOption mDisplayOption;

	public LineHelperMoreThemeAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mDisplayOption = new CachedImageLoader.DisplayOption();
	}

	/**
	 * Stores the caller's list reference rather than a copy, so later changes to that list show up
	 * only after another notify.
	 */
	public void setWishDataList(List<ThemeHolder> wishDatas) {
		mThemesHolder = wishDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, which keeps the grid empty until setWishDataList is
		// called.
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

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating once and caching the looked-up child views in the tag saves a findViewById
		// pass each time a cell is rebound.
		WishHolder wishHolder = null;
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
	 * Every view is set on each call, because recycled cells still carry the previous row's text,
	 * visibility and images.
	 */
	public void setThemeDetails(int position, WishHolder wishHolder) {
		ThemeHolder themeHolder = mThemesHolder.get(position);
		Theme theme = themeHolder.getTheme();
		String name = theme.getThemeName();
		if (!TextUtils.isEmpty(name)) {
			wishHolder.name.setVisibility(View.VISIBLE);
			wishHolder.name.setText(name);
		} else {
			// INVISIBLE keeps the name's space, so cells with and without a name keep the same
			// layout, while a missing description below is collapsed with GONE.
			wishHolder.name.setVisibility(View.INVISIBLE);
		}
		// The check box is hidden on every bind, so this grid never shows a checked state.
		wishHolder.checkedImage.setVisibility(View.GONE);

		String description = theme.getDescription();
		if (!TextUtils.isEmpty(description)) {
			wishHolder.wishDescribe.setVisibility(View.VISIBLE);
			wishHolder.wishDescribe.setText(description);
		} else {
			wishHolder.wishDescribe.setVisibility(View.GONE);
		}
		ThemeManager.getInstance().displayThemeFGImage(theme,
				wishHolder.wishImage, mDisplayOption);

		String url = ThemeManager.getInstance().getBGUrl(theme);
		// The background URL from ThemeManager is expanded to a full URL and drawn with the
		// app-wide circle-corner displayer.
		ImageLoader
				.getInstance()
				.displayImage(FileUtils.getFullUrl(url),
						wishHolder.wishBGImage,
						FreeTripApp.getInstance().getCircleCornerDisplayer());
	}
	
	public class WishHolder {

		public TextView name;
		public ImageView wishImage;
		public CheckBox checkedImage;
		public View itemCheckedLinear;
		public TextView wishDescribe;
		public SelectableRoundedImageView wishBGImage;

		public WishHolder(View view) {
			name = (TextView) view
					.findViewById(R.id.itemWishName);
			wishImage = (ImageView) view
					.findViewById(R.id.itemWishImage);
			checkedImage = (CheckBox) view.findViewById(R.id.itemCheckedImage);
			itemCheckedLinear = view.findViewById(R.id.itemCheckedLinear);
			wishDescribe = (TextView) view
					.findViewById(R.id.itemWishDescribe);
			wishBGImage = (SelectableRoundedImageView) view
					.findViewById(R.id.itemWishBGImage);
			// The scale type is set once when the holder is built, so rebinding never has to reset
			// it.
			wishBGImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
	}
}
