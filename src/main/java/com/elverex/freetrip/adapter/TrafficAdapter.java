/*
 * Shows a list of route maneuvers, one row per step, with the instruction text beside a vertical
 * connector line. setManeuvers replaces the rows and refreshes the list. getView reuses row views
 * through a tagged ViewHolder and decides which halves of the connector to hide from the row's
 * place in the list, so the line starts at the first row and ends at the last.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.up.freetrip.domain.map.Maneuver;

import java.util.ArrayList;
import java.util.List;

/**
 * 交通路线的适配器
 */
public class TrafficAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Starts empty, so the one-argument constructor gives zero rows until setManeuvers is called.
	 */
	private List<Maneuver> mManeuverList = new ArrayList<Maneuver>();

	public TrafficAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
	}

	public TrafficAdapter(Context context, List<Maneuver> mManeuverList) {
		this.mContext = context;
		// The caller's list is kept rather than copied, so later setManeuvers calls clear and
		// refill that same list.
		this.mManeuverList = mManeuverList;
		this.mInflater = LayoutInflater.from(mContext);
	}

	public void setManeuvers(List<Maneuver> maneuvers) {
		// The copy is taken before the clear, so passing the adapter's own list, or the list given
		// to the second constructor, still leaves its items to re-add. A null argument just
		// empties the rows.
		List<Maneuver> source = maneuvers == null ? null : new ArrayList<Maneuver>(maneuvers);
		mManeuverList.clear();
		if (source != null) {
			for (Maneuver maneuver : source) {
				mManeuverList.add(maneuver);
			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		if (mManeuverList == null) {
			return 0;
		} else {
			return mManeuverList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (null != mManeuverList && mManeuverList.size() > position && position >= 0) {
			return mManeuverList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_taffic_detail, parent, false);
			viewHolder.txtTrafficDre = (TextView) convertView.findViewById(R.id.trafficInfo);
			viewHolder.ivLeftImage = (ImageView) convertView.findViewById(R.id.trafficLine);
			viewHolder.trafficLineTop = convertView.findViewById(R.id.trafficLineTop);
			viewHolder.trafficLineButtom = convertView.findViewById(R.id.trafficLineButtom);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final Maneuver maneuver = mManeuverList.get(position);

		if (maneuver != null && maneuver.getInstruction() != null && maneuver.getInstruction().length() > 0) {
			viewHolder.txtTrafficDre.setText(maneuver.getInstruction().trim());
		} else {
			viewHolder.txtTrafficDre.setText("");
		}

		// Both halves are set on every bind because a recycled row keeps the visibility from its
		// previous position. With three rows, row 0 hides the top half, row 1 shows both and row 2
		// hides the bottom half; a single row hides both.
		if (mManeuverList.size() == 1) {// 只有一条记录
			viewHolder.trafficLineTop.setVisibility(View.INVISIBLE);
			viewHolder.trafficLineButtom.setVisibility(View.INVISIBLE);
		} else {
			if (position == mManeuverList.size() - 1) {
				viewHolder.trafficLineButtom.setVisibility(View.INVISIBLE);
				viewHolder.trafficLineTop.setVisibility(View.VISIBLE);

			} else if (position == 0) {
				viewHolder.trafficLineTop.setVisibility(View.INVISIBLE);
				viewHolder.trafficLineButtom.setVisibility(View.VISIBLE);
			} else {
				viewHolder.trafficLineTop.setVisibility(View.VISIBLE);
				viewHolder.trafficLineButtom.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	static class ViewHolder {
		TextView txtTrafficDre;
		ImageView ivLeftImage;
		View trafficLineTop;
		View trafficLineButtom;

	}

}
