/*
 * A POI search screen over locally stored POIs for the country of a given city. It opens the
 * chosen POI's details or returns it to the caller. onCreate finds the country from KEY_CITY_ID,
 * reads the mode extras and fills mPois with a default list before wiring the views. Each text
 * change either runs searchData or reloads the default list into the same mPois, which the adapter
 * shows. Tapping an item fetches the full Spot from "/spot/spot", and handSpot then opens
 * POIDetailActivity or returns the spot with RESP_CODE.
 */
package com.elverex.freetrip.activity.pois;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.NTActivity;
import com.elverex.freetrip.activity.poidetails.POIDetailActivity;
import com.elverex.freetrip.adapter.PoiSearchAdapter;
import com.elverex.freetrip.db.model.DBPOI;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.LocalPois;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.ToastUtils;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * POI搜索界面
 * 
 *   LocalPoiSearchActivityIntentToDetail ==》搜索POI并转到详情页面
 * 
 *   LocalPoiSearchActivityOnlyHotel ==》只搜索酒店
 */
public class PoiSearchActivity extends NTActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, OnTaskFinishListener {

	private static final String STAT_NAME = "搜索POI";

	private long mCountryId;
	/**
	 * The one list shared with the adapter. It is cleared and refilled in place and never
	 * reassigned after onCreate.
	 */
	private List<LocalPois> mPois;

	public static final String KEY_COUNTRY_ID = "keySearchCountryId";// 参数：国家id
	public static final String KEY_CITY_ID = "keySearchCityId";// 参数一：城市id
	public static final String KEY_IN_ADD_REPLACE = "KeyInAddOrReplace";// 参数：IN_ADD 添加，IN_REPLACE 替换
	public static final String KEY_IS_HOTEL = "KeyIsHotel";// 参数：POI类型，2001为酒店

	public static final int IN_ADD = 1700;
	public static final int IN_REPLACE = 1701;
	/**
	 * -1 when the extra is missing. It is only ever compared with Category.TYPE_HOTEL.
	 */
	private int isHotelType;
	/**
	 * -1 when the extra is missing, which sends judgePOITypeAddData into its unfiltered branch.
	 */
	private int inAddOrReplace;

	/**
	 * FLAG_TITLE and FLAG_ENGLISHTITLE choose which DBPOI name field addLocalPois copies into the
	 * list entry.
	 */
	public static final int FLAG_TITLE = 1702;
	public static final int FLAG_ENGLISHTITLE = 1703;
	private PoiSearchAdapter mAdapter;
	private EditText mEditext;

	public static final String KEY_IS_RESP = "KeyIsResp";// 是否要包装spot传递
	public static final String KEY_RESULT_OBJ = "KeyResultObj";// spot传递
	// 请求代码
	public final static int REQ_CODE = 10091;
	// 响应代码
	public final static int RESP_CODE = 10092;// 自定义

	private boolean isBackHandResult;// 是否需要把Spot传递。

	private AnimationLoadingView mLoadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poi_search);
		mPois = new ArrayList<LocalPois>();

		Intent intent = getIntent();
		long cityId = intent.getLongExtra(KEY_CITY_ID, -1);

		this.mCountryId = DBPOI.loadDBPOIByCityIdToCountryId(cityId);

		isBackHandResult = intent.getBooleanExtra(KEY_IS_RESP, false);
		isHotelType = intent.getIntExtra(KEY_IS_HOTEL, -1);
		inAddOrReplace = intent.getIntExtra(KEY_IN_ADD_REPLACE, -1);
		// Runs after the extras are read because it depends on mCountryId, inAddOrReplace and
		// isHotelType. findViews then gives the already filled mPois to the adapter.
		setDefaultData();
		findViews();
	}

	private void findViews() {
		mEditext = (EditText) findViewById(R.id.poiSearchBox);
		findViewById(R.id.poiSearchTxtCancel).setOnClickListener(this);

		ListView cityNameListView = (ListView) findViewById(R.id.poiSearchCityNameListView);
		mAdapter = new PoiSearchAdapter(this);
		mAdapter.setDataList(mPois);

		findViewById(R.id.poiSearchEditClear).setOnClickListener(this);
		cityNameListView.setAdapter(mAdapter);
		cityNameListView.setOnItemClickListener(this);

		mEditext.addTextChangedListener(filterTextWatcher);

		mLoadingView=(AnimationLoadingView) findViewById(R.id.searchLoadingView);
	}

	private void setDefaultData() {
		mPois.clear();
		List<DBPOI> listPoi = null;
		// Replacing a hotel asks the loader for hotel rows only. Every other mode loads with type
		// -1 and leaves the filtering to judgePOITypeAddData.
		if (inAddOrReplace == IN_REPLACE && isHotelType == Category.TYPE_HOTEL) {
			listPoi = DBPOI.loadDBPOIByCountryId(mCountryId, 0, 50,Category.TYPE_HOTEL);
		}else{
			listPoi = DBPOI.loadDBPOIByCountryId(mCountryId, 0, 100,-1);
		}
		judgePOITypeAddData(listPoi, FLAG_TITLE);
	}

	// 根据POI的不同类型去控制数据的来源
	private void judgePOITypeAddData(List<DBPOI> listPoi, int titleType) {
		// A null or empty list adds nothing. mPois is not cleared here, so callers clear it first.
		if (listPoi != null && listPoi.size() > 0) {
			if (inAddOrReplace == IN_ADD) {// 添加：屏蔽酒店
				for(DBPOI dbPOI:listPoi){
					if(dbPOI.type!=Category.TYPE_HOTEL){
						addLocalPois(dbPOI, titleType);
					}
				}
			} else if (inAddOrReplace == IN_REPLACE) {// 替换：屏蔽除酒店的其他的item
				if (isHotelType == Category.TYPE_HOTEL) {
					for(DBPOI dbPOI:listPoi){
						if(dbPOI.type==Category.TYPE_HOTEL){
							addLocalPois(dbPOI, titleType);
						}
					}
				} else {
					// Example: IN_REPLACE with KEY_IS_HOTEL absent (-1) keeps only non-hotel rows,
					// the same as IN_ADD.
					for(DBPOI dbPOI:listPoi){
						if(dbPOI.type!=Category.TYPE_HOTEL){
							addLocalPois(dbPOI, titleType);
						}
					}
				}
			}else{// 其他：不过滤
				// Any other mode, including -1 when KEY_IN_ADD_REPLACE is missing, keeps every
				// row.
				for(DBPOI dbPOI:listPoi){
					addLocalPois(dbPOI, titleType);
				}
			}
		}
	}

	private void addLocalPois(DBPOI dbPOI, int titleType) {
		// Duplicates are matched by poiId alone. In searchData, an English-title hit for a POI
		// already found by title is dropped, so that POI keeps its native title.
		if(!reomveExitsPOI(dbPOI)){
			LocalPois poi = new LocalPois();
			poi.setId(dbPOI.poiId);
			if (titleType == FLAG_TITLE) {
				poi.setName(dbPOI.title);
			} else if (titleType == FLAG_ENGLISHTITLE) {
				poi.setName(dbPOI.englishTitle);
			}
			poi.setCityName(dbPOI.cityName);
			mPois.add(poi);
		}
	}

	/**
	 * Linear scan of mPois. It returns true when an entry with the same poiId is already listed
	 * and false for a null row.
	 */
	private boolean reomveExitsPOI(DBPOI dbPOI) {
		boolean isfilter = false;
		if(dbPOI!=null){
			long poiId = dbPOI.poiId;
			for(LocalPois poi:mPois){
				if(poi.getId()==poiId){
					isfilter = true;
					break;
				}
			}
		}
		return isfilter;
	}

	TextWatcher filterTextWatcher = new TextWatcher() {
		// Runs after every edit. Non-empty text runs both searches; empty text, including after
		// the clear button, restores the default list.
		public void afterTextChanged(Editable s) {
			String filterName = s.toString();
			if (filterName != null && filterName.length() > 0) {
				searchData(filterName);
			} else {
				setDefaultData();
			}
			// Hands the refilled mPois to the adapter again, because it was changed in place.
			mAdapter.setDataList(mPois);
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	private void searchData(String filterName) {
		mPois.clear();
		List<DBPOI> titleResult = null;
		List<DBPOI> englishTitleResult = null;
		
		titleResult = DBPOI.searchPOIByTitle(mCountryId, filterName, 0, 50);
		englishTitleResult = DBPOI.searchPOIByEnglishTitle(mCountryId,filterName, 0, 50);
		
		// Title results go first so that their names win over English-title duplicates in
		// addLocalPois.
		judgePOITypeAddData(titleResult, FLAG_TITLE);
		judgePOITypeAddData(englishTitleResult, FLAG_ENGLISHTITLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The loading view stays visible until one of the HTTP callbacks dismisses it.
		mLoadingView.show();
		// List entries hold only id and names, so the full Spot comes from the server.
		// onHttpRequestSuccess checks the tag against FLAG_GET_SPOT.
		HttpDataTask aHttpTask = new HttpDataTask(HttpConnection.HttpMethod.GET, PoiSearchActivity.this, "/spot/spot", this, FLAG_GET_SPOT);
		aHttpTask.addParam("spotId", mAdapter.getItemId(position));
		aHttpTask.execute();
	}
	
	private static final int FLAG_GET_SPOT = 9211631;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.poiSearchTxtCancel: {
			finish();
			break;
		}
		case R.id.poiSearchEditClear: {
			// Setting empty text fires filterTextWatcher, which reloads the default list.
			mEditext.setText("");
			break;
		}
		}
	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}
	
	@Override
	public void onHttpRequestSuccess(int requestCode, int httpCode,
			Object content, Object tag) {
		mLoadingView.dismiss();
		// A response with any other tag only hides the loading view.
		if(((Integer)tag).intValue()==FLAG_GET_SPOT){
			String json = (String) content;
			Spot spot = JsonUtils.json2bean(json, Spot.class);
			// If json2bean returns null, a failure toast is shown instead of navigating.
			if(spot!=null){
				handSpot(spot);				
			}else{
				ToastUtils.toastDetails(mContext, "请求数据失败");
			}
		}
	}

	@Override
	public void onHttpRequestFailed(int httpCode, int requestCode,
			Object content, Object tag) {
		// A failure only hides the loading view; no message is shown.
		mLoadingView.dismiss();
	}
	
	private void handSpot(Spot spot) {
		// Without KEY_IS_RESP the detail page opens and this screen stays. With it, the spot is
		// returned under KEY_RESULT_OBJ and this screen closes.
		if(!isBackHandResult){
			Intent intent = new Intent(this, POIDetailActivity.class);
			intent.putExtra("poiObj", spot);
			startActivity(intent);	
		}else{
			Intent intent = new Intent();
			intent.putExtra(KEY_RESULT_OBJ, spot);
			setResult(RESP_CODE, intent);
			finish();
		}
	}

}
