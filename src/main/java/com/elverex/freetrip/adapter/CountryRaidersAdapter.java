/*
 * Shows travel guide entries as a vertical list, each row with a title, body text, connector lines
 * above and below, and zero, one or several images. setDatas keeps the given list and refreshes.
 * For rows with images, getView chooses between a single ImageView, which opens a SaveImageDialog
 * on tap, and a CustomerHeadImage that loads all the images when there is more than one.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.journey.JouerneyDetailCountryRaidersActivity;
import com.elverex.freetrip.object.ImageData;
import com.elverex.freetrip.object.TravelGuidWrapper;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.view.dialog.SaveImageDialog;
import com.elverex.freetrip.view.pager.CustomerHeadImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CountryRaidersAdapter extends BaseAdapter{

	private final LayoutInflater mInflater;
	private final Context mContext;
	private List<TravelGuidWrapper> mWrappers;
	public CountryRaidersAdapter(Context context){
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
	}
	public void setDatas(List<TravelGuidWrapper> datas){
		this.mWrappers = datas;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mWrappers==null?0:mWrappers.size();
	}

	@Override
	public Object getItem(int position) {
		// There is no null guard here, unlike in getCount.
		return mWrappers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RaiderViewHolder viewHolder ;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.layout_country_raiders_adapter, null);
			viewHolder = new RaiderViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (RaiderViewHolder) convertView.getTag();
		}
		// The final copy lets the click listener reach this holder's image view at the moment of
		// the tap.
		final RaiderViewHolder tempHolder = viewHolder;
		TravelGuidWrapper wrapper = mWrappers.get(position);
		String itemTitle = wrapper.getTitle();
		viewHolder.itemTitle.setText(itemTitle);
		String itemContent = wrapper.getText();
		viewHolder.itemContent.setText(itemContent);
		// The last row drops its bottom line entirely; when there is only one row, both lines are
		// hidden.
		if(position == getCount()-1){
			viewHolder.itemLineBottom.setVisibility(View.GONE);
		}else{
			viewHolder.itemLineBottom.setVisibility(View.VISIBLE);
		}
		if(position == 0){
			// INVISIBLE rather than GONE keeps the top line's space, so the first row lines up
			// with the others.
			viewHolder.itemLineTop.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.itemLineTop.setVisibility(View.VISIBLE);
		}
		List<ImageData> imageDatas = wrapper.getImageDatas();
		// Example: two images go to the else branch and fill the CustomerHeadImage, while exactly
		// one image uses mSingleImage.
		if(imageDatas==null||imageDatas.size()==0){
			viewHolder.itemImages.setVisibility(View.GONE);
			viewHolder.mSingleImage.setVisibility(View.GONE);
		}else if(imageDatas.size()==1){
			viewHolder.mSingleImage.setVisibility(View.VISIBLE);
			viewHolder.itemImages.setVisibility(View.GONE);
			// 点击图片弹出保存对话框
			viewHolder.mSingleImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the bitmap from the view at tap time; if none comes back, no dialog is
					// shown.
					Bitmap b  = JouerneyDetailCountryRaidersActivity.getBitmap(tempHolder.mSingleImage);
					if(b!=null){
						SaveImageDialog dialog = new SaveImageDialog(mContext, b);
						dialog.show();
					}
				}
			});
			ImageLoader.getInstance().displayImage(FileUtils.getFullUrl(imageDatas.get(0).getImageUri()), 
					viewHolder.mSingleImage);
		}else{
			viewHolder.itemImages.setVisibility(View.VISIBLE);
			viewHolder.mSingleImage.setVisibility(View.GONE);
			viewHolder.itemImages.load(imageDatas);
		}
		return convertView;
	}

	/**
	 * Holds the row's views, looked up once when the row is inflated.
	 */
	class RaiderViewHolder{
		public TextView itemTitle ;
		public TextView itemContent;
		public View itemLineBottom;
		public View itemLineTop ;
		public CustomerHeadImage itemImages;
		public ImageView mSingleImage;
		public RaiderViewHolder(View view){
			this.itemTitle = (TextView) view.findViewById(R.id.countryRaidersBaseItemTitle);
			this.itemContent = (TextView) view.findViewById(R.id.countryRaidersBaseItemContent);
			this.itemLineBottom = view.findViewById(R.id.countryRaidersBaseItemLineBottom);
			this.itemLineTop = view.findViewById(R.id.countryRaidersBaseItemLineTop);
			this.itemImages = (CustomerHeadImage) view.findViewById(R.id.countryRaidersBaseItemImages);
			this.mSingleImage = (ImageView) view.findViewById(R.id.countryRaidersImage);
		}
	}
}
