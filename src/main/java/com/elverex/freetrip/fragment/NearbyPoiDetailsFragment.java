/*
 * Nearby-spot list, built on NearbyPoisBaseFragment, that uses the nearby-see adapter type and
 * opens the add-spot journey detail screen for a tapped spot.
 */
package com.elverex.freetrip.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.elverex.freetrip.activity.poidetails.POIDetailActivity;
import com.elverex.freetrip.activity.poidetails.PoiDetailsJourneyDetailsAddSpotActivity;
import com.elverex.freetrip.adapter.NearbyPoisAdapter;

public class NearbyPoiDetailsFragment extends NearbyPoisBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    protected void findView() {
        // Runs the base findView first, so the list and loading views exist before the adapter is
        // attached.
        super.findView();
        mNearbyPoisAdapter = new NearbyPoisAdapter(mContext, NearbyPoisAdapter.TYPE_NEARBY_SEE);
        mNearbyPoisLv.setAdapter(mNearbyPoisAdapter);
        
        // Reuses spots already held in the field when the view is recreated; it sends a first
        // request only when the list is empty.
        if (mSpotList != null && mSpotList.size() > 0 ){
            mAnimLoading.dismiss();
            mNearbyPoisAdapter.setSpotList(mSpotList, mSelfSpot);
        }else{
            sendRequest(mPoiFilter);
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The tap position indexes mSpotList directly, so taps outside its range are ignored.
        if (mSpotList != null && position >= 0 && position < mSpotList.size()){
            
            Intent intent = new Intent();
            Bundle bd = new Bundle();
            bd.putSerializable("poiObj", mSpotList.get(position));
            intent.putExtras(bd);
            // putExtras and putExtra both write to the same extras, so the target activity reads
            // poiObj, comeFromPois and isCanBooking from one bundle.
            intent.putExtra("comeFromPois", POIDetailActivity.FLAG_GONE_NEARBY_MORE);
            intent.putExtra("isCanBooking", true);
            intent.setClass(mContext, PoiDetailsJourneyDetailsAddSpotActivity.class);
            startActivity(intent);
        }
    }
}
