/*
 * Supplies the inner vertical pages for one day: a survey page first, an optional traffic page at
 * the start or end, then one scenic-spot page per routeESS entry, each showing the previous and
 * next stop. It also listens to the inner pager it receives, and on each page change it draws the
 * matching routeMap spot on the shared MapWebView, so routeMap must list spots in this page order.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.journeydetail.ImageTextScenicSpotUtils;
import com.elverex.freetrip.util.journeydetail.ImageTextSurveyUtils;
import com.elverex.freetrip.util.journeydetail.ImageTextTrafficUtils;
import com.elverex.freetrip.view.MapWebView;
import com.elverex.freetrip.view.verticalviewpager.InnerVerticalPager;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.Theme;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

/**
 * 这个类是InnerVerticalViewPager 的Adapter，
 *  显示每一个景点的具体信息
 */
public class ImageTextPOIDetailPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
	private final LayoutInflater inflater;
	/**
	 * Shared scratch value set during each scenic-page build and passed to that page; it is the
	 * stop number counted from 1.
	 */
	private int index;
	private Route route;
	private Route routeESS;
	private Route routeMap;
	private Context context;
	private boolean haveTraffic;
	private int trafficPosition;
	
	private MapWebView mapWebView;
	private long mDepData;
    private List<Theme> mThemes ;
	private int mInType;



	public ImageTextPOIDetailPagerAdapter(Context context, Route route, Route routeESS, Route routeMap , boolean haveTraffic, int trafficPosition,
			InnerVerticalPager innerVerticalPager, MapWebView mapWebView, long depData, List<Theme> themes,int inType) {
		this.route = route;
		this.routeESS = routeESS;
		this.context = context;
		this.haveTraffic = haveTraffic;
		this.trafficPosition = trafficPosition;
		this.mapWebView = mapWebView;
		this.mDepData = depData;
		this.routeMap = routeMap ;
		this.mThemes = themes;
		this.mInType = inType;
		
		inflater = LayoutInflater.from(context);
		
		innerVerticalPager.setOnPageChangeListener(this);
		
	}

	@Override
	public int getCount() {
		// For example, three routeESS stops give 4 pages, or 5 with traffic; a null routeESS gives
		// 0.
		int spotNumbers = 0 ;
		if (haveTraffic) {
			if(routeESS != null){
				spotNumbers = routeESS.getScheduledSpots().size() + 2;// 调查页和交通页
			}
		}else{
			if(routeESS != null){
				spotNumbers = routeESS.getScheduledSpots().size() + 1;
			}
		}
		return spotNumbers ;
	}


	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view == o;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		if (position == 0) {
			// 第一页是调查
			view = inflater.inflate(R.layout.image_text_survey, null);
			
			ImageTextSurveyUtils imageTextSurveyUtils = new ImageTextSurveyUtils(view, route, context, mThemes,mInType);
			imageTextSurveyUtils.init();
		
		} else if (position == 1 && haveTraffic && trafficPosition ==1) {
			// 如果是交通
			view = inflater.inflate(R.layout.image_text_traffic_view, null);
			ImageTextTrafficUtils imageTextTrafficUtils = new ImageTextTrafficUtils(view, route, context, trafficPosition,mDepData);
			imageTextTrafficUtils.init();
		}else if( position == getCount()-1 && haveTraffic && trafficPosition == 2){//交通在最后
			view = inflater.inflate(R.layout.image_text_traffic_view, null);
			ImageTextTrafficUtils imageTextTrafficUtils = new ImageTextTrafficUtils(view, route, context, trafficPosition,mDepData);
			imageTextTrafficUtils.init();
		} else {
			view = inflater.inflate(R.layout.image_text_scenic_spots, null);
			ScheduledSpot scheduledSpot;
			ScheduledSpot nextScheduledSpot ;
			List<ScheduledSpot> sSpots = routeESS.getScheduledSpots();
			// With traffic at the start, position p shows stop p - 2 with the stop before it;
			// position 2 has no earlier kept stop, so the day's first hotel is used. For example,
			// stops [A, B, H] give position 2 (hotel → A, index 1), position 3 (A → B), position 4
			// (B → H, index 3).
			if (haveTraffic && trafficPosition == 1) {
				nextScheduledSpot = sSpots.get(position-2);
				index = position - 1 ;
				if (position - 2 == 0) {
					scheduledSpot = getSurcayHotel(route);
				} else {
					scheduledSpot = sSpots.get(position-3);
				}

			} else {
				// Without leading traffic, position p shows stop p - 1, and position 1 uses the
				// day's first hotel as its previous stop.
				nextScheduledSpot = sSpots.get(position-1);
				index = position ;
				if (position - 1 == 0) {
					scheduledSpot = getSurcayHotel(route);
				} else {
					scheduledSpot = sSpots.get(position-2);
				}
			}

			/*
			 * 每天起点的酒店要单独出来
			 */
			
			ImageTextScenicSpotUtils imageTextScenicSpotUtils = new ImageTextScenicSpotUtils(view, scheduledSpot, nextScheduledSpot, context, index);
			 imageTextScenicSpotUtils.init();
		}

		view.setId(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	/**
	 * Scans the full route forward and returns the first hotel, which serves as the day's starting
	 * point; returns null when there is none.
	 */
	private ScheduledSpot getSurcayHotel(Route route ){
		List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
		for (int i = 0; i < scheduledSpots.size(); i++) {
			if(scheduledSpots.get(i).getSpot() !=null){
				ScheduledSpot surcayHotel = scheduledSpots.get(i);
				Spot spot = surcayHotel.getSpot() ;
				if(spot.getCategory().getType()==Category.TYPE_HOTEL){
					return surcayHotel;
				}
			}
		}
		
		return null;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Page p draws routeMap entry p - 1 and the survey page draws nothing. This lines up because
	 * routeMap puts the traffic spot first or last, wherever the traffic page sits.
	 */
	@Override
	public void onPageSelected(int position) {
		
		LogUtils.Debug("Tag", "InnerVerticalPager   onPageSelected  "+position);
		
		List<ScheduledSpot> scheduledSpots = routeMap.getScheduledSpots();
		if((position-1)>=0){
			ScheduledSpot scheduledSpot = scheduledSpots.get(position-1);
			Spot spot = scheduledSpot.getSpot();
			if(spot != null){
				mapWebView.drawSpot(spot,spot.getPosition());
			}
		}
		
	
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	
	

}
