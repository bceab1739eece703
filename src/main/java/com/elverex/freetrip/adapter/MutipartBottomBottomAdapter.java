/*
 * Shows ScheduledSpot entries as numbered text cells, at most one of which is marked selected.
 * setSelected records the tapped position and toggles it, so tapping the same position twice
 * clears the mark. getView then draws the selected look only on the row whose toggle is on. Each
 * row is inflated fresh and its title falls back to the spot's English title.
 */
package com.elverex.freetrip.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.route.RouteUtils;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class MutipartBottomBottomAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<ScheduledSpot> mScheduledSpots;
    // The position most recently passed to setSelected.
    private int mSelectedPosition = -1;
    // The position whose selection is currently toggled on, or -1 when none is.
    private int lastSelectedPosition = -1;

    public MutipartBottomBottomAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    public void setDatas(List<ScheduledSpot> scheduledSpots) {
        this.mScheduledSpots = scheduledSpots;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == mScheduledSpots ? 0 : mScheduledSpots.size();
    }

    @Override
    public Object getItem(int position) {
        return mScheduledSpots.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Returns whether the tap selected the row. From -1, setSelected(2) gives true and stores 2;
    // setSelected(2) again gives false and stores -1; setSelected(3) after 2 gives true.
    public boolean setSelected(int pos) {
        this.mSelectedPosition = pos;
        boolean select = pos != lastSelectedPosition;
        lastSelectedPosition = select ? pos : -1;
        notifyDataSetChanged();
        return select;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so no state carries
        // over between binds.
        View view = mInflater.inflate(R.layout.item_mutipart_bottom_adapter, null);
        TextView txt = (TextView) view.findViewById(R.id.itemMutipartText);
        if (mSelectedPosition == position) {
            // The toggle advances in setSelected, so any number of binds of that row show the
            // same state.
            txt.setSelected(lastSelectedPosition == mSelectedPosition);
        } else {
            txt.setSelected(false);
        }

        ScheduledSpot scheduledSpot = mScheduledSpots.get(position);
        Spot spot = scheduledSpot.getSpot();
        int i = position + 1;
        String indexStr = "";
        // position is never negative, so i is at least 1 and the number is always shown.
        if (i > 0) {
            indexStr = String.valueOf(i);
        }
        // The cell text has two lines: the 1-based number, then the title.
        txt.setText(indexStr + "\n" + getTitle(spot));

        return view;
    }

    private String getTitle(Spot spot) {
        String title = spot.getTitle();
        String englishTitle = spot.getEnglishTitle();
        // A null or empty title is replaced by the English title, which may itself be empty.
        if (TextUtils.isEmpty(title)) {
            title = englishTitle;
        }
        return title;
    }

    // Counts entries from 0 through position, inclusive, whose category type passes
    // RouteUtils.isCategoryTypeSpencal or is a hotel. An entry with a null ScheduledSpot, Spot or
    // Category is skipped and does not add to the count.
    private int getIndex(int position) {
        int count = 0;
        for (int i = 0; i <= position; i++) {
            ScheduledSpot ss = mScheduledSpots.get(i);
            if (ss == null) {
            	continue;
            }
            Spot spot = ss.getSpot();
            if (spot == null) {
            	continue;
            }

            Category category = spot.getCategory();
            if (category == null) {
            	continue;
            }
            int type = category.getType();
            if (RouteUtils.isCategoryTypeSpencal(type) || type == Category.TYPE_HOTEL) {
                count++;
            }
        }

        return count;
    }
}
