/*
 * Shows a point of interest's detail screen for the route-helper flow, where the user adds the
 * spot to one of their saved journeys. Tapping adopt opens a popup of matching journeys; picking
 * one gets its full routes from the local database or, when only a summary is stored and the user
 * is logged in, from the server through TripLoader. The spot is then inserted after the last
 * eligible stop of the latest day that has one. The changed journey is saved, queued for upload
 * when logged in, and a dialog offers to open the edit screen at the inserted position. Nearby
 * spots open another instance of this screen, and all instances register with
 * ActivityUtilsLineHelper so the edit step can close them together.
 */
package com.elverex.freetrip.activity.pois;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.journey.JourneyEditExActivity;
import com.elverex.freetrip.activity.journey.JourneyEditExActivityForLineHelp;
import com.elverex.freetrip.adapter.PoiDetailForLineHelpListAdapter;
import com.elverex.freetrip.object.JourneyWrapper;
import com.elverex.freetrip.util.ActivityUtilsLineHelper;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.ToastUtils;
import com.elverex.freetrip.util.db.DBUserJourneyUtils;
import com.elverex.freetrip.util.journey.JourneyUtils;
import com.elverex.freetrip.util.route.TripLoader;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.elverex.freetrip.util.synchronize.JourneyQueue;
import com.elverex.freetrip.view.dialog.NTDialog;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PoiDetailActivityForLineHelp extends POIDetailActivity implements TripLoader.OnJourneyLoadListener { 
    /**
     * Journeys the spot can be added to, from JourneyUtils.getTargetsJourney; the popup rows and
     * the row click handler both index this list.
     */
    private List<Journey> mTargetsJourney;
	private PopupWindow mPopuWindow;
    private DBUserJourneyUtils mDBUserJourneyUtils;
	
	
    /**
     * These mark where the spot was inserted and are handed to the edit screen. The group stays -1
     * until an insert succeeds, and each insert replaces the child index of the one before.
     */
    private int insertGroupIndex = -1;
    private List<Integer> insertChildIndexs = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle paramBundle) {
    	super.onCreate(paramBundle);
    	
	    ActivityUtilsLineHelper.getInstance().Add(this); 
	    mBtnAdoptPoiToJourney.setText("加入我的行程");
	    mBtnAdoptPoiToJourney.setOnClickListener(this);
	    mTargetsJourney = JourneyUtils.getTargetsJourney(mSpot);
	    
		// 获取数据访问
		mDBUserJourneyUtils = DBUserJourneyUtils.getInstance(); 
		// The add button is hidden for hotels and shown for any other category; this reads the
		// spot's category without a null check.
		mBtnAdoptPoiToJourney.setVisibility(View.GONE);
		if(mSpot != null){
		    Category category  = mSpot.getCategory();
		    if(category.getType() != Category.TYPE_HOTEL){
		    	mBtnAdoptPoiToJourney.setVisibility(View.VISIBLE);
		    }
		}
    }

 
    @Override
    public void onClick(View p1) {
    	super.onClick(p1);
    	int id = p1.getId();
    	if (id == R.id.poiDetailBtnAdopt) {// 采纳
    		// The popup only opens when at least one target journey exists, otherwise a toast asks
    		// the user to create a journey first.
    		if(mTargetsJourney != null &&mTargetsJourney.size() != 0){
    			createPopuWindowCityList();
    		}else{
    			ToastUtils.toastDetails(mContext,"暂时无满足的行程，快去定制一个吧！");
    		}
    	}else if(id == R.id.hotelPopuCancelView || id == R.id.hotelPopuCancel){
    		mPopuWindow.dismiss();
    	}
    }

    @Override
    public void onItemClick(AdapterView<?> p1, View p2, int p3, long p4) {
    	if (p1.getId() == R.id.nearbyImages) {
    		Spot poi = spotsNearbyList.get(p3);
    		Intent intent = new Intent();
    		Bundle bundle = new Bundle();
    		bundle.putSerializable("poiObj", poi);
    		intent.putExtras(bundle);
    		intent.putExtra("comeFromPois", "comeFromPois");
    		intent.putExtra("isCanBooking", true);
    		// A nearby spot opens in this same activity class, so the add-to-journey flow is
    		// available there too.
    		intent.setClass(mContext, PoiDetailActivityForLineHelp.class);
    		startActivity(intent);
    	} else {
    		super.onItemClick(p1, p2,p3,p4);
    	}
    }

	protected void createPopuWindowCityList() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.popu_recommend_hotel_view, null);
		view.findViewById(R.id.hotelPopuCancel).setOnClickListener(this);
		view.findViewById(R.id.hotelPopuCancelView).setOnClickListener(this);
		// The confirm button is hidden: in this flow a journey is chosen by tapping its row.
		view.findViewById(R.id.hotelPopuSure).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.hotelPopuIndicator)).setText("选择添加到哪个行程");
		
		ListView listView = (ListView) view.findViewById(R.id.hotelPopuListView);
		listView.setOnItemClickListener(mChoiceJourneyItemClickListener);
	    listView.setAdapter(new PoiDetailForLineHelpListAdapter(mContext,mTargetsJourney));
	 
		mPopuWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		mPopuWindow.setTouchable(true);
		mPopuWindow.setAnimationStyle(R.style.PopupAnimationBottomInOrOut);
		mPopuWindow.setBackgroundDrawable(new BitmapDrawable()); 
		mPopuWindow.showAtLocation(mHeadItemTop, Gravity.FILL, 0, 0);
	}
	 
	AdapterView.OnItemClickListener mChoiceJourneyItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				  // Row position maps straight into mTargetsJourney because the same list was
				  // passed to the adapter.
				  Journey  journey = mTargetsJourney.get(position);
				  mPopuWindow.dismiss();
				  //[有行程详细信息，无则请求服务器获得，然后添加poi成功之后 跳转到行程的编辑界面，并且刷新这UI界面]
				  handlerInsertEvent( journey);
				   
			}
	};
	 
	private  void handlerInsertEvent(Journey loJourney){
			// The tapped entry may only be a summary, so the stored copy with the same UUID is
			// looked up to see whether its routes are present.
			Journey  targetJourney =  mDBUserJourneyUtils.getJourneyByUUID(loJourney.getUuId());
			if(JourneyUtils.isHaveRoutes(targetJourney)){//有详情
				  this.insert(targetJourney);  
			}else{//无详情
				  // When routes are missing and the user is not logged in, nothing further happens
				  // and the spot is not added.
				  if(SPUtilsLoginStatus.isLogin()){
					  mLoadingView.show();
					  //下载journeyID的 用户行程
					  TripLoader tripLoader = new TripLoader(mContext);
					  // The result comes back through onJourneyDetailSuccess or
					  // onJourneyDetailFailed, which close the loading view.
					  tripLoader.loadJourneyDetail(this, mContext, loJourney.getJourneyId(),
							    "/journey/journey/account");
				  }
			} 
	}
	 /**
	  *  加入poi
	  */
    public void insert(Journey journey) { 
    	
        if(journey != null){
        	List<Route> rs = journey.getRoutes();
            if(rs != null){
            	for(int i= rs.size() - 1; i >= 0; i--){ 
            		Route route = rs.get(i);
            		boolean isInsertSuccess = insert(i , route);
                   	if(isInsertSuccess)
                   	{
                   		// The journey is marked as updated before saving, so the database and
                   		// upload queue see it as changed.
                   		journey.setModify(Journey.MODIFY_UPDATE);
                   		addSuccess(journey);
                   		return;
                   	}
                }
            } 
        }
        
    }
    
    private  void  addSuccess(final  Journey   journey) {
    	// Saves both the full journey JSON and its summary row under the same UUID.
    	mDBUserJourneyUtils.updateJourneyJson(journey);
        mDBUserJourneyUtils.updateUserJourneySummaryByUuid(journey, journey.getUuId());
        if(SPUtilsLoginStatus.isLogin()){
    		// 经JSON复制一份行程后加入上传队列
    		String josnStr = JsonUtils.bean2json(journey);
    		// A JSON round trip gives the upload queue its own copy, separate from the journey
    		// object the dialog later turns into JSON for the edit screen.
    		Journey loJourney = (Journey) JsonUtils.json2bean( josnStr,Journey.class ) ;
    		uploadJourneyHasIdQueue(loJourney);
    	} 
        
     	NTDialog dialog = new NTDialog(mContext, "知道啦", "查看");
     	dialog.setMessage("地点已添加到行程中"+ mSpot.getCity().getCityName() + "游玩的最后一天");
     	dialog.setAlertDialogListener(new NTDialog.AlertDialogListener() {
     		@Override
     		public void onOK() {
     			dialog.dismiss();
     	   	}
     	   	@Override
     		public void onCancel() {
     			Intent intentEdit = new Intent(mContext,
    	     			JourneyEditExActivityForLineHelp.class);
    	     		// The journey goes to the edit screen through a static string field, not
    	     		// through an intent extra.
    	     		JourneyEditExActivity.journeyStr = JsonUtils.bean2json(journey);
    	     		Bundle bd = new Bundle();
    	     		bd.putInt("keyNewGroupIndex", insertGroupIndex);
    	     		bd.putSerializable("keyNewChildListIndex", (Serializable) insertChildIndexs);
    	     		intentEdit.putExtras(bd);
    	     		startActivity(intentEdit);
    	     		overridePendingTransition(R.anim.bigmap_right_in, 0);
    	     		
    	     		// Closes every screen registered with ActivityUtilsLineHelper, including this
    	     		// one, after starting the edit screen.
    	     		ActivityUtilsLineHelper.getInstance().CloseAll(); 
    	   	}
         });
     	
     	dialog.show();
     	
    }
    
   private void uploadJourneyHasIdQueue(Journey journey){
	      // The wrapper is queued as a delta update of an existing journey.
	      JourneyWrapper	journeyWrapperUpdate = new JourneyWrapper(JourneyWrapper.OPERAT_TYPE_UPDATE_DELTA,journey);
		  
		  journeyWrapperUpdate.setJourney(journey);
		  journeyWrapperUpdate.setOperatType(JourneyWrapper.OPERAT_TYPE_UPDATE_DELTA);
		  JourneyQueue.getInstance().add(journeyWrapperUpdate);
   }
	 
    /**
     * Scans the day from its last stop backward, skipping stops in another city and hotel or
     * transport stops, and inserts the spot right after the first stop that remains. Example:
     * stops [scenic spot in city X, hotel in city X] with the spot in city X: index 1 (hotel) is
     * skipped, index 0 qualifies, so the spot goes in at index 1 between them and the recorded
     * child index becomes [1]. Returns false and leaves the day unchanged when no stop qualifies.
     */
    private boolean insert(int groupIndex,Route route) { 
    	boolean isSuccess = false;
    	List<ScheduledSpot> sss = route.getScheduledSpots();
            int i = sss.size() - 1;
            while (i >= 0) {
                ScheduledSpot ss = sss.get(i);
                Spot spot = ss.getSpot();
                Category category = spot.getCategory();
                City city = spot.getCity();
                 // Cities are matched by ID, and stops with no city never qualify.
                 if (city != null && mSpot.getCity().getCityId() == city.getCityId()) {
                	if (category.getType() == Category.TYPE_HOTEL
                			|| category.getType() == Category.TYPE_AIRPORT
                			|| category.getType() == Category.TYPE_BUS_STATION
                			|| category.getType() == Category.TYPE_TRAIN_STATION
                			|| category.getType() == Category.TYPE_SUBWAY_STATION
                			|| category.getType() == Category.TYPE_WHARF) {// 酒店、交通不插入，继续
                		isSuccess = false;
                		i--;
                		continue;
                	} else {
                		// The new stop and its route are both marked as modified, so a delta
                		// update can find the change.
                		ScheduledSpot addSSpot = new ScheduledSpot();
                  	    addSSpot.setSpot(mSpot);
                  	    addSSpot.setModify(Route.MODIFY_ADD);
                         
                  	    sss.add(i + 1,addSSpot);
                   	    
                   	    route.setModify(Route.MODIFY_UPDATE);
                   	    //记录该spot在组、索引位置
                   	    insertGroupIndex = groupIndex;
                   	    // Only the latest insert is kept, so the list always holds one index after
                   	    // a success.
                   	    insertChildIndexs.clear();
                   	    insertChildIndexs.add(i + 1);
                   	    isSuccess = true;
                   	    break;
                	}
                } else { 
             		isSuccess = false;
                	i--;
                	continue;
                }
            }
        
        return isSuccess;
    }
    
    @Override
    public void onJourneyDetailSuccess(Journey journey, int callerId) {
 		mLoadingView.dismiss(); 
 		// The downloaded journey is saved on a background thread while the insert below runs on
 		// the calling thread.
 		saveJourneyLocal(journey);//保存最新的信息到数据库
 		// Inserts into the downloaded copy, not the summary the user tapped.
 		insert(journey);
 
    }
    
    private void saveJourneyLocal(final Journey journey){
	 // A null result is not saved, and the insert that follows then does nothing.
	 if(journey != null){
     	new Thread(){
       		@Override
       		public void run() {
       			super.run();
       			DBUserJourneyUtils.getInstance().updateJourneySyncInfo(journey);
       		}
       	}.start();
     }
   }

   @Override
   public  void  onJourneyDetailFailed(int callerId){
	   // The loading view shown before the request is closed here too, so it does not stay open
	   // after a failure.
	   mLoadingView.dismiss();
	   ToastUtils.toastDetails(mContext,"行程加载失败");
   }

  
}
