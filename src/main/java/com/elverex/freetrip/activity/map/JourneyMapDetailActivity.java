/*
 * Shows one day's route of a journey on a map web view and opens a spot's detail screen when its
 * info box is tapped. onCreate reads the Route from the intent, binds the views through findViews,
 * then, only when a route was found, sets a title such as "… - DAY2" and hands the route to the
 * map. findViews registers this activity for header clicks and for map annotation events, so taps
 * on the map come back through onInfoBoxClick. The marker-click and map-move callbacks do nothing.
 */
package com.elverex.freetrip.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.NTActivity;
import com.elverex.freetrip.activity.poidetails.POIDetailActivity;
import com.elverex.freetrip.view.headeritem.HeadItem;
import com.elverex.freetrip.view.MapWebView;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;

import java.util.List;

/**
 * 行程中地图连接页面
 *
 */
public class JourneyMapDetailActivity extends NTActivity implements HeadItem.OnHeadItemClickListener, MapAnnotation.MapAnnotationListener {
    /***地图参数*/
    public static final String KEY_ROUTE_OBJ = "routeObj";
    private Route mRoute;

    private MapWebView mWebView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journey_map_detail);
        Intent intent = getIntent();
        if (intent != null) {
            // The route comes from the Serializable extra under KEY_ROUTE_OBJ; when it is absent
            // mRoute stays null, and both the title and the map setup below are skipped.
            mRoute = (Route)intent.getExtras().getSerializable(KEY_ROUTE_OBJ);
        }
        // This must run before the route block because it assigns mHeadItem and mWebView, which
        // that block uses.
        findViews();
        if (mRoute != null) {
            mHeadItem.setMiddleAndBack(
                    getResources().getString(R.string.head_title_journey_detail) + " - " + getDayStr(mRoute.getSequenceNumber()));
            mWebView.initMap(mRoute, -1);
        }
    }


    /**
     * The two listener registrations send the header's back button to onClickLeft and send map
     * info box, marker and move events to the callbacks further down.
     */
    private void findViews() {
        mHeadItem = (HeadItem)findViewById(R.id.mapBigHead);
        mWebView = (MapWebView)findViewById(R.id.mapBigWebView);
        mHeadItem.setOnHeadItemClickListener(this);
        mWebView.setMapAnnotationListener(this);
    }


    /***
     * 右侧触发
     */
    @Override
    public void onClickRight(View v) {
    }


    /*** 左侧触发*/
    @Override
    public void onClickLeft() {
        onBackPressed();
    }

    /**
     * e.g. tranfer int dayRoute to String "DAY1"
     *
     * @param dayRoute dayRoute
     * @return DAY + (dayRoute + 1)
     */
    public String getDayStr(int dayRoute) {
        // Sequence numbers count from zero, so 0 gives "DAY1" and 2 gives "DAY3"; -1 is also
        // mapped to "DAY1" instead of "DAY0".
        return dayRoute == -1 ? "DAY1" : "DAY" + (dayRoute + 1);
    }

    /***
     * 点击气泡的回调
     */
    @Override
    public void onInfoBoxClick(long id) {
        // Ids of zero or below are ignored. Otherwise the id is matched against each scheduled
        // spot's POI id.
        if (id > 0 && mRoute != null) {
            List<ScheduledSpot> lists = mRoute.getScheduledSpots();
            // The loop does not stop at the first match, so every scheduled spot whose POI id
            // equals the tapped id starts its own detail activity.
            for (ScheduledSpot scheduledSpot : lists) {
                if (scheduledSpot != null && scheduledSpot.getSpot() != null && scheduledSpot.getSpot().getPoiId() == id) {
                    Intent intent = new Intent();
                    Bundle bd = new Bundle();
                    // The matching spot is passed under "poiObj", and a "comeFromPois" extra is
                    // added beside it.
                    bd.putSerializable("poiObj", scheduledSpot.getSpot());
                    intent.putExtras(bd);
                    intent.putExtra("comeFromPois", "comeFromPois");
                    intent.setClass(mContext, POIDetailActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onMarkerClick(long spotId, int index) {
    }

    @Override
    public void onMapMove(double lat, double lng, double radius) {
    }

    /**
     * Page name returned by getStatPageName.
     */
    private static final String STAT_NAME = "景点地图连线";

    @Override
    public String getStatPageName() {
        return STAT_NAME;
    }

}
