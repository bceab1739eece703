/*
 * Shows spots near a position passed in the "PositionObj" intent extra. onCreate reads the extra
 * before findViews, because findViews branches on it. With a position, the map is centred there
 * and a GET request for nearby spots is sent. With no position, an empty map and a toast are shown
 * instead. A successful response is parsed into mList and drawn. Tapping an info box looks up the
 * tapped spot in mList and opens its POI detail screen. Request failures and map moves are
 * ignored.
 */
package com.elverex.freetrip.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.NTActivity;
import com.elverex.freetrip.activity.poidetails.POIDetailActivity;
import com.elverex.freetrip.core.util.ArrayUtil;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.FastDoubleClick;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.view.MapWebView;
import com.elverex.freetrip.view.headeritem.HeadItem;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

public class WebViewNearByActivity extends NTActivity
		implements HeadItem.OnHeadItemClickListener, OnTaskFinishListener, MapAnnotation.MapAnnotationListener {
	private final static String STAT_NAME = "途中-地图模式";
	private MapWebView mWebView;
	private Position mPosition;

	/**
	 * Request code handed to the nearby-spots task.
	 */
	private static int GET_POST_MSG = 101;
	/**
	 * Spots from the last successful response. It stays null until one arrives, and onInfoBoxClick
	 * reads it.
	 */
	private List<Spot> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearyby_traffic_map);
		getIntents(getIntent());
		findViews();
	}

	void findViews() {
		HeadItem mapHead = (HeadItem) findViewById(R.id.trafficNearByHead);
		mWebView = (MapWebView) findViewById(R.id.trafficNearByWebView);
		mapHead.setMiddleAndBack(getResources().getString(R.string.help_found_around));
		mapHead.setOnHeadItemClickListener(this);
		mWebView.setMapAnnotationListener(this);
		// With no position no request is sent, so mList stays null and info-box taps do nothing.
		if (mPosition == null) {
			Toast.makeText(this, getResources().getString(R.string.no_get_position), Toast.LENGTH_LONG).show();
			mWebView.initMap();
		} else {
			mWebView.initMap(null, mPosition);
			// 请求当前位置附近
			sendRequest(mPosition);
		}
	}

	private void getIntents(Intent intent) {
		if (intent != null) {
			mPosition = (Position) intent.getSerializableExtra("PositionObj");
		}
	}

	/**
	 * @param position 查询附近的位置
	 */
	private void sendRequest(Position position) {
		HttpDataTask nearTask = new HttpDataTask(HttpConnection.HttpMethod.GET,
				this,"/spot/spots/minor/location/category/geohash",
				mContext, GET_POST_MSG); 

		nearTask.setOnTaskFinishListener(this);
		// Latitude, longitude and coordinate system are each sent as strings.
		nearTask.addParam("latitude", String.valueOf(position.getLatitude()));
		nearTask.addParam("longitude", String.valueOf(position.getLongitude()));
		nearTask.addParam("coordinateSystem", String.valueOf(position.getCoordinateSystem()));
		nearTask.execute();
	}

	@Override
	public void onClickRight(View v) {
	}

	@Override
	public void onClickLeft() {
		this.onBackPressed();
	}

	@Override
	public void onHttpRequestSuccess(int what, int code, Object message, Object flag) {
		// The response body is cast to String. An empty or null result shows an error toast and
		// leaves mList and the map unchanged.
		Spot[] spots = JsonUtils.json2bean((String) message, Spot[].class);
		if (spots != null && spots.length > 0) {
			mList = ArrayUtil.getArrayList(spots);
			mWebView.drawRoute(mList, mPosition);
		} else {
			Toast.makeText(this, "出错啦", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Failures are ignored: no message is shown and the map keeps whatever it already shows.
	 */
	@Override
	public void onHttpRequestFailed(int httpCode, int code, Object message, Object flag) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onInfoBoxClick(long id) {
		// Rapid repeat taps and non-positive ids are ignored.
		if (!FastDoubleClick.isFastDoubleClick() && id > 0) {
			if (mList!=null && mList.size()>0) {
				Spot spot = null;
				// The loop never breaks, so the last match wins. For example, with ids [5, 7, 5]
				// and a tap on 5, the spot at index 2 is chosen.
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).getPoiId() == id) {
						spot = mList.get(i);
					}
				}
				if (spot != null) {
					// The chosen spot is passed under "poiObj" in a Bundle, together with
					// "comeFromPois" set to 2.
					Intent intent = new Intent();
					Bundle bd = new Bundle();
					bd.putSerializable("poiObj", spot);
					intent.putExtras(bd);
					intent.putExtra("comeFromPois", 2);
					intent.setClass(mContext, POIDetailActivity.class);
					startActivity(intent);
				}
			}
		}
	}
	@Override
	public void onMarkerClick(long spotid,int poiIndex) {}

	@Override
	public void onMapMove(double lat, double lng, double radius) {
	}
	
	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}
}
