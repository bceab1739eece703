/*
 * Shows a pageable list of discount offers for one spot, fetching tickets, airport pickup services
 * or day tours according to the entry type in the launching intent. onCreate reads the poi id, the
 * day-tour poi id lists and the entry type, builds the views, then sends the first request for
 * that type at offset 0. Pull-to-refresh sends the same kind of request with the adapter's current
 * item count as the offset. Each success callback hides the loading animation, ends the refresh
 * and appends the converted DiscountWrapper items to mTicketsList, which the adapter shows and
 * onItemClick indexes into.
 */
package com.elverex.freetrip.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.item.BookingTicketActivity;
import com.elverex.freetrip.adapter.ScenicSpotTicketAdpater;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.DiscountWrapper;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.StatisticUtils;
import com.elverex.freetrip.util.loader.RecommendDayTourLoader;
import com.elverex.freetrip.util.loader.TicketListLoaderUtils;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshBase;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshListView;
import com.up.freetrip.domain.item.DayTour;
import com.up.freetrip.domain.item.PickupService;
import com.up.freetrip.domain.item.Ticket;
import com.up.freetrip.domain.statistics.Statistics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述：景点门票折扣
 */
public class ScenicSpotDiscountActivity extends NTActivity implements View.OnClickListener, TicketListLoaderUtils.OnTicketListListener ,
		AdapterView.OnItemClickListener ,PullToRefreshBase.OnRefreshListener<ListView> , OnTaskFinishListener, RecommendDayTourLoader.OnRequestDayTourListener{

	public final static String KEY_SPOT_POIID = "key_poiId";
	public final static String KEY_SPOTID_LIST = "key_pois_list" ;
	public final static String KEY_IN_TYPE = "key_inType" ;
	/**
	 * Entry-type values sent under KEY_IN_TYPE; they choose which request onCreate and onRefresh
	 * send and which statistics page name is reported.
	 */
	public final static Integer KEY_IN_TYPE_AIR = 1 ;
	public final static Integer KEY_IN_TYPE_TICKET = 2 ;
	public final static Integer KEY_IN_TYPE_DAY_TOUR = 3 ;
	/**
	 * Statistics page name returned by getStatPageName; onCreate swaps in a type-specific label,
	 * and an unknown entry type keeps this default.
	 */
	private String SATA_NAME = "相关折扣";

	private AnimationLoadingView mAnimLoading;
	private PullToRefreshListView mListView ;
	private ScenicSpotTicketAdpater mTicketAdpater ;
	/**
	 * Offers gathered across pages; null until the first batch arrives, and appendWrappers
	 * replaces it with a new list rather than changing it in place.
	 */
	private List<DiscountWrapper> mTicketsList;
	/**
	 * Stays -1 when the intent carries no poi id.
	 */
	private long mPoiId = -1 ;
	private int mKeyInTye ;
	/**
	 * Poi id lists for the day-tour request; when null, sendRequestDayTour only hides the loading
	 * view and nothing is fetched.
	 */
	private List<List<Long>> mDayPoisId ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scenic_spot_discount);
		Intent intent = getIntent() ;
		if(null != intent){
			mPoiId = intent.getLongExtra(KEY_SPOT_POIID, -1);
			mDayPoisId = (List<List<Long>>) intent.getSerializableExtra(KEY_SPOTID_LIST) ;
			// A missing entry type falls back to ticket mode.
			mKeyInTye = intent.getIntExtra(KEY_IN_TYPE, KEY_IN_TYPE_TICKET) ;
		}
		// Must run before any request, because the callbacks and sendRequestDayTour use
		// mAnimLoading, mListView and mTicketAdpater.
		findViews();
		if(mKeyInTye == KEY_IN_TYPE_TICKET){
			sendRequest(0);
			SATA_NAME = "门票-相关折扣";
		}else if(mKeyInTye == KEY_IN_TYPE_AIR){
			sendRequestForAirStation(0);
			SATA_NAME = "接送机-相关折扣";
		}else if(mKeyInTye == KEY_IN_TYPE_DAY_TOUR){
			sendRequestDayTour(0);
			SATA_NAME = "日游-相关折扣";
		}
	}

	private void findViews() {
		findViewById(R.id.backHeadActivity).setOnClickListener(this);
		TextView titleText = ((TextView) findViewById(R.id.headTitle));
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(getResources().getString(R.string.poi_ticket_discount));
		View headBottom = findViewById(R.id.headBottomDivider);
		headBottom.setVisibility(View.VISIBLE);
		mAnimLoading = (AnimationLoadingView) findViewById(R.id.scenicSpotsDiscountLoading);
		mAnimLoading.show();
		mListView = (PullToRefreshListView) findViewById(R.id.scenicSpotsDiscountListView);
		mTicketAdpater = new ScenicSpotTicketAdpater(mContext);
		mListView.setAdapter(mTicketAdpater);
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(this);
	}

	private void sendRequest(int offset){
		TicketListLoaderUtils manager = new TicketListLoaderUtils(mContext, this);
		// Asks for at most 8 tickets starting at offset.
		manager.sendRequestTicketList(mPoiId, offset,8);

	}

	/**
	 * Tags the pickup request so onHttpRequestSuccess can tell its response apart.
	 */
	public static final Integer FLAG_AIR_STATION = 0x218 ;

	private void sendRequestForAirStation(int offset){
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/pickup/pickups/spot",mContext,FLAG_AIR_STATION) ;
		task.setOnTaskFinishListener(this) ;
		task.addParam("spotId", mPoiId) ;
		task.addParam("start", offset) ;
		task.addParam("count", 8) ;
		task.execute() ;
	}

	private void sendRequestDayTour(int offset){
		if(null == mDayPoisId){
			mAnimLoading.dismiss();
		}else {
			RecommendDayTourLoader manager = new RecommendDayTourLoader(mContext, this);
			manager.sendRequestDayTour(mDayPoisId, offset, -1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backHeadActivity:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public String getStatPageName() {
		return SATA_NAME ;
	}

	@Override
	public void onTicketListSuccess(List<Ticket> ticketList) {
		mAnimLoading.dismiss();
		mListView.onRefreshComplete();
		if(null != ticketList){
			appendWrappers(DiscountWrapper.coverTicket2Wrapper(ticketList));
		}
	}

	/**
	 * The first batch becomes the list as is; a later batch is copied after the old items into a
	 * new list, so 8 shown plus 8 new gives 16. A null later batch leaves the list unchanged, and
	 * the adapter is handed the current list every time.
	 */
	private void appendWrappers(List<DiscountWrapper> wrappers){
		if(mTicketsList == null){
			mTicketsList = wrappers;
		}else if(wrappers != null){
			List<DiscountWrapper> merged = new ArrayList<DiscountWrapper>(mTicketsList);
			merged.addAll(wrappers);
			mTicketsList = merged;
		}
		mTicketAdpater.setTicketData(mTicketsList);
	}

	@Override
	public void onTicketListFailed() {
		mAnimLoading.dismiss();
		mListView.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores positions past the end of the list, and clicks made before any data has arrived.
		if(mTicketsList!=null&&mTicketsList.size()>position){
			DiscountWrapper wrapper = mTicketsList.get(position) ;
			if(wrapper.getType() == DiscountWrapper.type_ticket){
				Ticket ticket = wrapper.getTicket() ;
				onTicketItemClick(mContext, ticket);
			}else if(wrapper.getType() == DiscountWrapper.type_transfer){
				PickupService wrapperTransfer = wrapper.getTransfer() ;
				onTransferItemClick(mContext, wrapperTransfer);
			}else if(wrapper.getType() == DiscountWrapper.type_day_tour){
				DayTour dayTour = wrapper.getDayTour() ;
				onDayTourItemClick(mContext,dayTour);
			}
		}
	}

	/**
	 * Static and needing only a Context, so any caller can open booking for a ticket. Items with
	 * an empty link do nothing; otherwise a view statistic is sent and BookingTicketActivity gets
	 * the link under key_url plus the ticket itself.
	 */
	public static void onTicketItemClick(Context context, Ticket ticket) {
		String link = ticket.getLink();
		if (!TextUtils.isEmpty(link)) {
			StatisticUtils.getInstance().sendReport(Statistics.FN_VIEW_TICKET, FreeTripApp.getInstance());

			Intent intent = new Intent();
			intent.setClass(context, BookingTicketActivity.class);
			intent.putExtra("key_url", link);
			intent.putExtra("key_ticket", ticket);
			intent.putExtra("bookingType", "正在跳转到  ticket");
			context.startActivity(intent);
		}
	}

	/**
	 * Same flow as onTicketItemClick for a pickup service, reported as a pickup view and passed
	 * under key_transfer.
	 */
	public static void onTransferItemClick(Context context, PickupService transfer) {
		String link = transfer.getLink();
		if (!TextUtils.isEmpty(link)) {
			StatisticUtils.getInstance().sendReport(Statistics.FN_VIEW_PICKUP, FreeTripApp.getInstance());

			Intent intent = new Intent();
			intent.setClass(context, BookingTicketActivity.class);
			intent.putExtra("key_url", link);
			intent.putExtra("key_transfer", transfer);
			intent.putExtra("bookingType", "正在跳转到  transfer");
			context.startActivity(intent);
		}
	}

	/**
	 * Same flow for a day tour, reported as a day-tour view and passed under key_dayTour.
	 */
	public static void onDayTourItemClick(Context context, DayTour dayTour) {
		String link = dayTour.getLink();
		if (!TextUtils.isEmpty(link)) {
			StatisticUtils.getInstance().sendReport(Statistics.FN_VIEW_DAYTOUR, FreeTripApp.getInstance());

			Intent intent = new Intent();
			intent.setClass(context, BookingTicketActivity.class);
			intent.putExtra("key_url", link);
			intent.putExtra("key_dayTour", dayTour);
			intent.putExtra("bookingType", "正在跳转到  transfer");
			context.startActivity(intent);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if(mKeyInTye == KEY_IN_TYPE_TICKET){
			// The adapter count is the next offset: with 8 offers shown, the request starts at 8
			// and the reply is appended after them.
			sendRequest(mTicketAdpater.getCount());
		}else if(mKeyInTye == KEY_IN_TYPE_AIR){
			sendRequestForAirStation(mTicketAdpater.getCount());
		}else if(mKeyInTye == KEY_IN_TYPE_DAY_TOUR){
			sendRequestDayTour(mTicketAdpater.getCount());
		}
	}


	@Override
	public void onHttpRequestSuccess(int httpCode, int code, Object data, Object flag) {
		mAnimLoading.dismiss();
		mListView.onRefreshComplete();
		// Only the pickup request is handled here; the JSON array is turned into pickup services
		// and then into wrappers before being appended.
		if(FLAG_AIR_STATION.equals(flag)){
			String dataStr = data.toString();
			if (!TextUtils.isEmpty(dataStr)) {
				PickupService[] transfers = JsonUtils.json2bean(dataStr,PickupService[].class);
				List<PickupService> listTransfers = JsonUtils.arr2List(transfers);
				appendWrappers(DiscountWrapper.coverTransfer2Wrapper(listTransfers));
			}
		}
	}

	@Override
	public void onHttpRequestFailed(int httpCode, int code, Object data, Object flag) {
		mAnimLoading.dismiss();
		mListView.onRefreshComplete();
	}

	@Override
	public void onDayTourStart() { }

	@Override
	public void onDayTourSuccess(Map<Integer, List<DayTour>> dayTourList) {
		mAnimLoading.dismiss();
		mListView.onRefreshComplete();
		if(null != dayTourList && dayTourList.size() > 0){
			// Only the entry under key 0 of the loader's map is shown.
			List<DayTour> dayTours = dayTourList.get(0) ;
			appendWrappers(DiscountWrapper.coverDayTour2Wrapper(dayTours)) ;
		}
	}

	@Override
	public void onDayTourFailed() {
		mAnimLoading.dismiss();
		mListView.onRefreshComplete();
	}
}
