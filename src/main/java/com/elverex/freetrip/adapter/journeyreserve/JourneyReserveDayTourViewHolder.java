/*
 * Caches the views of a day-tour recommendation row, found once by id in the given item view, so
 * binding code can set title, price, unit, reason and buttons without repeated findViewById calls.
 */
package com.elverex.freetrip.adapter.journeyreserve;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elverex.freetrip.R;

public class JourneyReserveDayTourViewHolder {
    public RecyclerView dayTourRecyclerView; // recyclerView
    public TextView dayTourTitle; // 标题
    public TextView dayTourPrice; //价格
    public TextView dayTourPriceUnit;//价格单位
    public TextView dayTourReason; //推荐理由
    public TextView dayTourBtn;    // 查看
    public View dayTourDetailsBtn;


    /**
     * The price container, so price and unit can be hidden together.
     */
    public View dayTourPriceLinear;//价格layout

    public JourneyReserveDayTourViewHolder(View itemView) {
        dayTourRecyclerView = (RecyclerView) itemView.findViewById(R.id.recommendDayTourRecyclerView);
        dayTourTitle = (TextView) itemView.findViewById(R.id.recommendDayTourTitle);

        dayTourPriceLinear = itemView.findViewById(R.id.recommendDayTourPriceLinear);
        dayTourPrice = (TextView) itemView.findViewById(R.id.recommendDayTourPrice);
        dayTourPriceUnit = (TextView) itemView.findViewById(R.id.recommendDayTourPriceUnit);

        dayTourReason = (TextView) itemView.findViewById(R.id.recommendDayTourReason);
        dayTourBtn = (TextView) itemView.findViewById(R.id.recommendDayTourBtn);
        // The details entry is kept as a plain View because it is only located here and never
        // cast.
        dayTourDetailsBtn = itemView.findViewById(R.id.recommendDayTourDetailsLinear);
    }
}
