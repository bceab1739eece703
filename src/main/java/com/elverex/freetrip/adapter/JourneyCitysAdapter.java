/*
 * Shows cities as cards with a cover image, a name and a short description, reusing recycled cards
 * through a ViewHolder. setCitys empties the adapter's own list, copies the given cities into it
 * in order and refreshes. When a city has no cover URL, the cover of its first resource is used
 * instead.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.metadata.City;

import java.util.ArrayList;
import java.util.List;

public class JourneyCitysAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Owned by the adapter and never reassigned, so it is never null. Callers' lists are copied
	 * in, not kept.
	 */
	private List<City> mCitys = new ArrayList<City>();
	private LayoutInflater mInflater;

	/**
	 * Leaves mInflater null. getView needs the inflater, which only the Context constructor sets.
	 */
	public JourneyCitysAdapter() {
	}

	public JourneyCitysAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	
	public void setCitys(List<City> list) {
		// Clearing happens first, so a null list empties the adapter and then throws inside
		// assignData.
		mCitys.clear();
		assignData(list);
		notifyDataSetChanged();
	}
	
	 /**
	  * Appends without clearing. Calling it directly adds to whatever is already held.
	  */
	 void assignData(List<City> list) {
    	int nCount=list.size();
		for(int i=0; i<nCount; i++){
			mCitys.add(list.get(i));
		}
    }

	@Override
	public int getCount() {
		return mCitys == null ? 0 : mCitys.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns null for a position outside the list instead of throwing.
		return mCitys == null || mCitys.size() <= position || position < 0 ? null : mCitys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_journey_city, parent, false);
			
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvJourneyCityName);
			viewHolder.tvDescribe = (TextView) convertView.findViewById(R.id.tvJourneyCityDetail);
			viewHolder.ivBackground = (ImageView) convertView.findViewById(R.id.ivJourneyCityPic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		City city = mCitys.get(position);

		//显示封面，没有封面时取资源中的封面
		String coverUrl = city.getCoverUrl();
		if(TextUtils.isEmpty(coverUrl)){
			// Null or empty resources pass null to SpotUtils.getResCoverUrl; otherwise only the
			// first resource is used.
			ImageLoader.getInstance().displayImage(FileUtils.getFullUrl(SpotUtils.getResCoverUrl(city.getResources() == null || city.getResources().isEmpty() ? null : city.getResources().get(0))), viewHolder.ivBackground);
		}else{
			ImageLoader.getInstance().displayImage(FileUtils.getFullUrl(coverUrl), viewHolder.ivBackground);	
		}
		
		
		
		// The name goes through ViewUtils.str2XmlView rather than a plain setText.
		ViewUtils.str2XmlView(city.getCityName(), viewHolder.tvTitle);
		
		// An empty or null description clears the TextView. A description of 50
		// characters or more goes through cutLongString with a limit of 50.
		if(city.getDescription()!=null && city.getDescription().length()>0){
			String desc = city.getDescription();
			if(desc.length() >= 50){
				desc = StringUtils.cutLongString(desc, 50);
			}
			viewHolder.tvDescribe.setText(desc);
		}else{
			viewHolder.tvDescribe.setText("");
		}
		return convertView;
	}

	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	static class ViewHolder {
       ImageView ivBackground;
       TextView tvTitle, tvDescribe ;
    }
}
