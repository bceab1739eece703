/*
 * Feeds a ViewPager with one page per Theme, each showing the theme's description and its
 * foreground image, which is loaded through ThemeManager using a shared display option. With two
 * or more themes the reported count is Integer.MAX_VALUE and positions wrap around the list, so
 * the pager keeps scrolling through the themes in a loop.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.cache.CachedImageLoader;
import com.elverex.freetrip.util.cache.ColoredImageDisplayer;
import com.elverex.freetrip.util.theme.ThemeManager;
import com.up.freetrip.domain.metadata.Theme;

import java.util.List;

/**
 * @desc: Poi详情页模板ViewPager适配器
 */
public class PoiDetailPageAdapter extends PagerAdapter{
	private List<Theme> mThemes;
	private LayoutInflater mInflater;
	private CachedImageLoader.DisplayOption mDispOption;
	
	public PoiDetailPageAdapter(List<Theme> themes,Context context){
		mThemes = themes;
		mInflater = LayoutInflater.from(context);
		// One option object serves every page: a ColoredImageDisplayer for drawing and a
		// placeholder drawable shown while the image loads.
		mDispOption = new CachedImageLoader.DisplayOption();
		mDispOption.displayer = new ColoredImageDisplayer(255, 232, 114, 114);
		mDispOption.onLoadResId = R.drawable.ic_hopeloading;
	}
	@Override
	public int getCount() {
		// Zero themes give zero pages, one theme gives a single page, and more than one gives
		// Integer.MAX_VALUE.
		return mThemes == null || mThemes.isEmpty() ? 0 : mThemes.size() == 1 ? 1:Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// Pages are the inflated views themselves, so identity comparison is enough.
		return view == obj;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View itemView = mInflater.inflate(R.layout.view_poi_detail_pagerr, container, false);
		TextView name = (TextView) itemView.findViewById(R.id.poi_page_name);
		ImageView img = (ImageView) itemView.findViewById(R.id.poi_page_img);
		
		// Maps the virtual position back into the list: with 3 themes, position 7 gives index 1.
		int realIndex = position % mThemes.size();
		Theme t = mThemes.get(realIndex);
		
		String desc = t.getDescription();
		if(!TextUtils.isEmpty(desc)){
			name.setText(desc);
		}
		
		//Function: 展示主题前景图
		ThemeManager.getInstance().displayThemeFGImage(t, img, mDispOption);
		container.addView(itemView);
		
		return itemView;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
