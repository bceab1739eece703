/*
 * Shows a row of spot-type tabs in a RecyclerView and marks one as selected, with its type colour
 * and a visible indicator. A tap first reports the view and position to the listener given at
 * construction, then moves the selection there through setSelectIndex, which rebinds every item.
 * setContents replaces the list, and getItemCount treats a null list as empty.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.object.SpotTypeContent;

import java.util.List;

public class LineHelpMapRecycleAdapter extends RecyclerView.Adapter<LineHelpMapRecycleAdapter.ViewHolder> {

    private List<SpotTypeContent> mDatas;

    private final Resources mResources;

    private final LayoutInflater mInflater;

    /**
     * Index of the highlighted tab; starts at the first item and is not range-checked, so an index
     * outside the list highlights nothing.
     */
    private int mCheckIndex = 0;

    private final OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public LineHelpMapRecycleAdapter(Context context, OnItemClickListener listener) {
        mListener = listener;
        mResources = context.getResources();
        mInflater = LayoutInflater.from(context);
    }

    public void setContents(List<SpotTypeContent> list) {
        mDatas = list;
        notifyDataSetChanged();
    }

    public void setSelectIndex(int index) {
        mCheckIndex = index;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        View indicator;

        public ViewHolder(View itemView) {
            super(itemView);
            indicator = itemView.findViewById(R.id.itemLineHelpRecycleIndicator);
            title = (TextView) itemView.findViewById(R.id.itemLineHelpRecycleTitle);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the selection moves, so inside onItemClick the
                    // previous tab is still the marked one.
                    mListener.onItemClick(v, getPosition());
                    setSelectIndex(getPosition());
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_line_help_map_recycle_view, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        SpotTypeContent content = mDatas.get(position);
        int selectColor = getColorRecource(content.getType());
        // Both branches set colour and visibility because holders are recycled across positions.
        if (position == mCheckIndex) {
            viewHolder.title.setTextColor(selectColor);
            viewHolder.indicator.setBackgroundColor(selectColor);
            viewHolder.indicator.setVisibility(View.VISIBLE);
        } else {
            viewHolder.title.setTextColor(getDefaultColor());
            viewHolder.indicator.setBackgroundColor(getDefaultColor());
            viewHolder.indicator.setVisibility(View.GONE);
        }
        viewHolder.title.setText(content.getTitle());
    }

    private int getDefaultColor() {
        return mResources.getColor(R.color.black_5e5e5e);
    }

    /**
     * Returns a resolved colour value, not a resource id. Scene reads a colour resource, the
     * listed types parse fixed hex values, and any type without a case keeps the default colour.
     */
    private int getColorRecource(int spotType) {
        int colorResId = getDefaultColor();
        switch (spotType) {
            case SpotTypeContent.TYPE_SCENE:
                colorResId = mResources.getColor(R.color.black_ff5a5f);
                break;
            case SpotTypeContent.TYPE_HOTEL:
                colorResId = Color.parseColor("#40c964");
                break;
            case SpotTypeContent.TYPE_RESTAURANT:
                colorResId = Color.parseColor("#ffb84a");
                break;
            case SpotTypeContent.TYPE_SHOPPING:
                colorResId = Color.parseColor("#52ced9");
                break;
            case SpotTypeContent.TYPE_ENTERTAINMENT:
                colorResId = Color.parseColor("#b668de");
                break;
            case SpotTypeContent.TYPE_TRAFFICS:
                colorResId = Color.parseColor("#5778f1");
                break;
        }
        return colorResId;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
