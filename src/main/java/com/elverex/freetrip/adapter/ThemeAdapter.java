package com.elverex.freetrip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elverex.freetrip.object.ThemeHolder;
import com.elverex.freetrip.util.theme.ThemeManager;

import java.util.List;

/**
 * The wish carousel's items: one theme picture each.
 */
public class ThemeAdapter extends BaseAdapter {

	private Context mContext;
	private List<ThemeHolder> mThemes;

	public ThemeAdapter(Context context) {
		mContext = context;
	}

	public void SetThemes(List<ThemeHolder> themes) {
		mThemes = themes;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mThemes == null ? 0 : mThemes.size();
	}

	@Override
	public Object getItem(int position) {
		return mThemes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		ThemeManager.getInstance().displayThemeFGImage(mThemes.get(position).getTheme(), imageView);
		return imageView;
	}
}
