/*
 * Abstract base for fragments that list spots through POIsAdapter, with an optional loading view.
 * setDataSpot stores the centre spot's longitude, latitude, coordinate system and radius in
 * protected fields. If spots are already in mSpotList, it also hides the loading view and hands
 * that list to the adapter.
 */
package com.elverex.freetrip.fragment;

import com.elverex.freetrip.adapter.POIsAdapter;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.List;

public abstract class POIsFragmentBase extends NTFragment {
	protected POIsAdapter mPOIsAdapter;
	protected AnimationLoadingView poisLoading;
	protected List<Spot> mSpotList = new ArrayList<Spot>();

	protected POIsAdapter.OnCheckBoxClickListener mOnCheckBoxClickListener;

	public void setOnCheckBoxClickListener(POIsAdapter.OnCheckBoxClickListener onCheckBoxClickListener) {
		this.mOnCheckBoxClickListener = onCheckBoxClickListener;
	}

	protected Spot mSpot;

	protected double		mLongitude;
	protected double		mLatitude;
	protected int			mCoordinate;
	protected float 		mRadius;

	/**
	 * A null spot or position returns early: mSpot is still replaced, but the old coordinates and
	 * radius stay as they were.
	 */
	public void setDataSpot(Spot spot) {
		this.mSpot = spot;
		if (this.mSpot == null) {
			LogUtils.Debug(TAG, "spot == null");
			return;
		} 
		Position position = spot.getPosition();
		if (position == null) {
			LogUtils.Debug(TAG, "position == null");
			return;
		}
		
		LogUtils.Debug(TAG, "position and spot not null");
		mLongitude		=	position.getLongitude();
		mLatitude		= 	position.getLatitude();
		mCoordinate		=	position.getCoordinateSystem();
		mRadius			= 	spot.getRadius();
		
		// mPOIsAdapter must already be set whenever mSpotList is non-empty, because it is used
		// here without a null check.
		if (mSpotList.size() > 0) {
			if(poisLoading != null){
				poisLoading.dismiss();
			}
			mPOIsAdapter.setPois(mSpotList);
		}
	}
	
	
}
