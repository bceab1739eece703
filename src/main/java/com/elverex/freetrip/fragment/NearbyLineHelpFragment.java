/*
 * Nearby-spot list, built on NearbyPoisBaseFragment, that uses the line-help adapter type and
 * opens the line-help detail screen for a tapped spot.
 */
package com.elverex.freetrip.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.elverex.freetrip.activity.poidetails.POIDetailActivity;
import com.elverex.freetrip.activity.poidetails.PoiDetailActivityForLineHelp;
import com.elverex.freetrip.adapter.NearbyPoisAdapter;

public class NearbyLineHelpFragment extends NearbyPoisBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    protected void findView() {
        // The base findView must run first, because it sets up the list view and the loading view
        // used below.
        super.findView();
        mNearbyPoisAdapter = new NearbyPoisAdapter(mContext, NearbyPoisAdapter.TYPE_LINE_HELP);
        mNearbyPoisLv.setAdapter(mNearbyPoisAdapter);
        
        // mSpotList is a field, so it outlives a recreated view. If it still holds spots, they are
        // shown at once with no new request; otherwise the first page is fetched with the filter
        // from the arguments.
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
        // Ignores positions outside the loaded list, so a stale or out-of-range tap starts
        // nothing.
        if (mSpotList != null && position >= 0 && position < mSpotList.size()){
            Intent intent = new Intent();
            Bundle bd = new Bundle();
            bd.putSerializable("poiObj", mSpotList.get(position));
            // Passes the tapped spot, the nearby-more origin flag and a booking flag set to true
            // to the line-help detail activity.
            bd.putInt("comeFromPois", POIDetailActivity.FLAG_GONE_NEARBY_MORE);
            bd.putBoolean("isCanBooking", true);
            intent.putExtras(bd);
            intent.setClass(mContext, PoiDetailActivityForLineHelp.class);
            startActivity(intent);
        }
    }
}
