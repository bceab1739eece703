/*
 * Concrete list screen that loads routes through TrafficDataManager and shows them, or an
 * empty-state image when none arrive.
 */
package com.elverex.freetrip.activity.traffic;

import android.os.Bundle;
import android.view.View;

import com.elverex.freetrip.util.traffic.TrafficDataManager;
import com.up.freetrip.domain.traffic.TrafficRoute;

import java.util.List;

/**
 * 描述：切换交通列表页面
 */
public class ChoiceOtherTrafficActivityCommon extends ChoiceOtherTrafficActivity
implements TrafficDataManager.OnTrafficRouteLoadFinishListener{
	private static final Integer FLAG_TRAFFIC_ROUTES = 0x1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created and registered before super.onCreate, because the base onCreate ends by calling
		// getTrafficRoutes, which starts the load through this manager.
		mTrafficDataManager = new TrafficDataManager();
		mTrafficDataManager.setListener(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void getTrafficRoutes() {
		mAnimationLoadingView.show();
		mTrafficDataManager.start(mDepCity.getCityId(), mArrCity.getCityId(), mArrTime, 50);
	}
	
	private void requestFiledTrafficRoutes(){
	   mAnimationLoadingView.dismiss();
	   // The empty image appears only when the list has no rows, so earlier data stays visible.
	   if(mAdapter.getCount() == 0){
		   mNoItemView.setVisibility(View.VISIBLE);
	   }
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onTrafficLoadFinish(List<TrafficRoute> routes) {
		mAnimationLoadingView.dismiss();
		// A null or empty result counts as a failed load.
		if( routes != null && routes.size() > 0 ){
			setListData(routes);
		}else{
			requestFiledTrafficRoutes();
		}
		
	}


}
