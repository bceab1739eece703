/*
 * Holds an editable list of chosen themes for a BottomView, drawing each as a cell with the theme
 * name and a delete image. Tapping the delete image passes that theme and its position to the
 * OnItemViewClickListener. The list is changed only through addTheme and the two deleteTheme
 * methods, each of which refreshes the view. getThemes returns the live list.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.view.bottomView.BottomView;
import com.elverex.freetrip.view.bottomView.BottomViewAdapter;
import com.up.freetrip.domain.metadata.Theme;

import java.util.ArrayList;
import java.util.List;

public class ThemeBottomViewAdapter extends BottomViewAdapter {
	private Context mContext;
	private List<Theme> mThemes = new ArrayList<Theme>();
	private LayoutInflater mInflater;
	private BottomView.OnItemViewClickListener mListener;

	public ThemeBottomViewAdapter(Context context, BottomView.OnItemViewClickListener listener) {
		mContext = context;
		mListener = listener;
		mInflater = LayoutInflater.from(mContext);
	}

	public void addTheme(Theme theme) {
		// A null theme is ignored; duplicates are added.
		if (theme == null)
			return;
		mThemes.add(theme);
		notifyDataSetChanged();
	}

	public void deleteTheme(int position) {
		// Removes by index; an index outside the list throws.
		mThemes.remove(position);
		notifyDataSetChanged();
	}
	
	public void deleteTheme(Theme theme) {
		// Removes the first element equal to theme, if there is one.
		mThemes.remove(theme);
		notifyDataSetChanged();
	}

	public List<Theme> getThemes() {
		// Returns the live list; changes the caller makes this way are not followed by a refresh.
		return mThemes;
	}

	@Override
	public int getCount() {
		return mThemes == null ? 0 : mThemes.size();
	}

	@Override
	public Object getItem(int position) {
		return mThemes != null ? mThemes.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_gallery, parent, false);
			holder.tv = (TextView) convertView.findViewById(R.id.item_gallery_tv);
			holder.img = (ImageView) convertView.findViewById(R.id.item_gallery_img_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Theme theme = mThemes.get(position);
		// The name is prefixed with a space for display.
		holder.tv.setText(" " + theme.getThemeName());
		holder.tv.setVisibility(View.VISIBLE);
		// Rebound on every bind, so the click reports the position the row was last bound to and
		// reads that item when the tap happens.
		holder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener == null)
					return;
				Object itemData = getItem(position);
				mListener.onItemViewClick(itemData, position);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv;
		ImageView img;
	}

}
