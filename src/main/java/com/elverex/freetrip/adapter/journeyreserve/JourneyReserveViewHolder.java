/*
 * Looks up the views of the shared journey-reserve item layout once per inflated row and starts
 * most of them hidden. The plane and spot ticket adapters each keep one in the row's tag and set
 * to VISIBLE only the parts they fill, so anything an adapter never touches stays GONE.
 */
package com.elverex.freetrip.adapter.journeyreserve;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.R;

public class JourneyReserveViewHolder {
    public ImageView itemJourneyReserveIcon;
    public TextView itemJourneyReserveName;

    public View itemJourneyReserveTimeCityLinear;
    public TextView itemJourneyReserveTime;
    public TextView itemJourneyReserveCity;

    public final View itemJourneyReservePriceLinear;
    public TextView itemJourneyReserveSymbol;
    public TextView itemJourneyReservePrice;
    public TextView itemJourneyReservePriceUnits;
    public TextView itemJourneyReserveBookBtn;

    public JourneyReserveViewHolder(View view) {
        itemJourneyReserveIcon = (ImageView) view.findViewById(R.id.itemJourneyReserveIcon);
        itemJourneyReserveName = (TextView) view.findViewById(R.id.itemJourneyReserveName);

        // Hidden up front so a fresh row shows nothing until an adapter fills it.
        itemJourneyReserveIcon.setVisibility(View.GONE);
        itemJourneyReserveName.setVisibility(View.GONE);

        itemJourneyReserveTimeCityLinear = view.findViewById(R.id.itemJourneyReserveTimeCityLinear);
        itemJourneyReserveTime = (TextView) view.findViewById(R.id.itemJourneyReserveTime);
        itemJourneyReserveCity = (TextView) view.findViewById(R.id.itemJourneyReserveCity);

        itemJourneyReserveTimeCityLinear.setVisibility(View.GONE);
        itemJourneyReserveTime.setVisibility(View.GONE);
        itemJourneyReserveCity.setVisibility(View.GONE);

        // The unit text is looked up under the id recommendDayTourPriceUnit rather than an
        // itemJourneyReserve id.
        itemJourneyReservePriceUnits = (TextView) view.findViewById(R.id.recommendDayTourPriceUnit);
        itemJourneyReservePriceLinear = view.findViewById(R.id.itemJourneyReservePriceLinear);
        // The whole price group starts hidden; both adapters show it only for a positive price.
        itemJourneyReservePriceLinear.setVisibility(View.GONE);
        itemJourneyReserveSymbol = (TextView) view.findViewById(R.id.itemJourneyReserveSymbol);
        itemJourneyReservePrice = (TextView) view.findViewById(R.id.itemJourneyReservePrice);
        itemJourneyReserveBookBtn = (TextView) view.findViewById(R.id.itemJourneyReserveBookBtn);
        // The button starts hidden as well; both adapters make it visible on every bind.
        itemJourneyReserveBookBtn.setVisibility(View.GONE);
    }
}
