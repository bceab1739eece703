package com.elverex.freetrip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.up.freetrip.domain.metadata.Position;

import java.util.List;

public class SelectPOIListAdapter extends BaseAdapter {

	private Context mContext;
	private List<Position> mPositions;
	private LayoutInflater mInflater;

	public SelectPOIListAdapter() {
	}

	public SelectPOIListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * The caller's list is kept by reference, not copied. null shows no rows.
	 */
	public void setPosition(List<Position> poses) {
		mPositions = poses;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mPositions == null ? 0 : mPositions.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Out-of-range positions return null instead of throwing.
		return mPositions == null || mPositions.size() <= position || position < 0 ? null : mPositions.get(position);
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
			convertView = mInflater.inflate(R.layout.item_select_poi, parent, false);
			
			viewHolder.tvAddressName = (TextView) convertView.findViewById(R.id.tvSelectPoiName);
			viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.tvSelectPoiAddress);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Position pos = mPositions.get(position);

		// 地址格式为 "地址@名称"
		String address = pos.getAddress();
		// "A@B" shows B as the name and A as the address. "@B" shows B with an empty address. "A@"
		// splits to ["A"], because trailing empties are dropped, and shows A as the name only.
		// Three or more parts set nothing. With one part the address view is cleared. A null address clears both.
		if(address!=null){
			String[] result = address.split("@");
			if (result != null && result.length == 2) {
				viewHolder.tvAddressName.setText(result[1]);
				viewHolder.tvAddress.setText(result[0]);
			}else if (result != null && result.length == 1) {
				viewHolder.tvAddressName.setText(result[0]);
				viewHolder.tvAddress.setText("");
			}
		}else{
			viewHolder.tvAddressName.setText("");
			viewHolder.tvAddress.setText("");
		}


		return convertView;
	}

	static class ViewHolder {
		TextView tvAddressName, tvAddress;
    }
}
