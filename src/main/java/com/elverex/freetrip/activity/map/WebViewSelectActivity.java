/*
 * Lets the user search for a place, pick one result and request a route from their own position to
 * it. findViews adds a search box and a result list, which stays hidden at first, to the views set
 * up by the base activity. onSearchResult fills the list and shows it. onItemClick turns the
 * chosen Position into mOtherSpot, writes a short title into the search box and asks for a driving
 * route. requestTraffic posts the two spots as JSON with the transport mode and sets this activity
 * as the task's finish listener. mSelfSpot, mOtherSpot, mLegMap and mFlagMode are not declared
 * here and are used as state shared with WebViewBaseActivity.
 */
package com.elverex.freetrip.activity.map;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.SelectPOIListAdapter;
import com.elverex.freetrip.core.util.MapUtil;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.view.SearchView;
import com.elverex.freetrip.view.dialog.NTDialog;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.Traffic;

import java.util.List;
import java.util.Observer;

/**
 * 线路查找
 *
 */
public class WebViewSelectActivity extends WebViewBaseActivity implements SearchView.SearchViewListener, AdapterView.OnItemClickListener, Observer {
    private ListView mListPostions;
    /**
     * Last search results; onItemClick reads a row's entry by its list position, so this must
     * match what the adapter shows.
     */
    private List<Position> mPositions;
    private SelectPOIListAdapter mSelectPOIListAdapter;
    private SearchView mSearchView;

    @Override
    protected int getContentViewId() {
        return R.layout.search_traffic_detail_map;
    }

    @Override
    public void findViews() {
        super.findViews();
        mSearchView = (SearchView)findViewById(R.id.editRearch);
        mSearchView.setVisibility(View.VISIBLE);
        mSearchView.setSearchViewListener(this);
        mListPostions = (ListView)findViewById(R.id.listPostions);
        mListPostions.setOnItemClickListener(this);
        mSelectPOIListAdapter = new SelectPOIListAdapter(this);
        mListPostions.setAdapter(mSelectPOIListAdapter);
        // The list stays hidden until onSearchResult delivers positions.
        mListPostions.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initMap() {
        // The map is centred on the user's own position when it is known. Otherwise a plain map is
        // shown along with a location-failure toast.
        if (mSelfSpot != null && mSelfSpot.getPosition() != null) {
            mWebView.initMap(mSelfSpot.getPosition());
        } else {
            mWebView.initMap();//直接初始化地图
            Toast.makeText(mContext, "定位失败", Toast.LENGTH_LONG).show();//如果未正常获取位置，则直接显示地图
        }
    }

    @Override
    protected void initHeadInfo() {
        mHeadItem.setMiddleAndBack("查找线路");
    }

    @Override
    public void onSearchResult(List<Position> positions) {
        // A null result opens a dialog. An empty list is still shown, as an empty list.
        if (positions != null) {
            mListPostions.setVisibility(View.VISIBLE);
            mSelectPOIListAdapter.setPosition(positions);
            mSelectPOIListAdapter.notifyDataSetChanged();
            mPositions = positions;
        } else {
            openAlertDialog(getResources().getString(R.string.no_detail_traffic_false));
        }
    }

    /***
     * 弹窗显示提示框
     */
    private void openAlertDialog(String msg) {
        NTDialog alertDialog = new NTDialog(this, getResources().getString(R.string.dialog_journey_save_known));
        alertDialog.setCancelable(false);
        alertDialog.show(msg);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
        // With no stored results the tap only hides the list.
        if (mPositions != null && mPositions.size() > 0) {
            // Legs of the previous route are cleared before a new destination is set.
            mLegMap.clear();
            Spot otherSp = new Spot();
            otherSp.setPoiId(-1);//并无意义。
            otherSp.setPosition(mPositions.get(position));
            mOtherSpot = otherSp;
            showIntentOtherMapBtn();

            if (mSearchView != null) {
                String address = mPositions.get(position).getAddress();
                if (address != null) {
                    // Only the text after the last "@" is shown: "Beijing@Station" gives
                    // "Station". With no "@", lastIndexOf returns -1 and substring(0) keeps the
                    // whole address.
                    int indexOf = address.lastIndexOf("@");
                    String title = address.substring(indexOf + 1);
                    if (title != null) {
                        mSearchView.setTextEditText(title);
                    } else {
                        mSearchView.setTextEditText(address);
                    }
                }
            }
            // Each newly picked destination restarts in driving mode, with the detail panel hidden
            // until the new route arrives.
            showTrafficDetail(false);
            mFlagMode = Traffic.TRAFFIC_MODE_DRIVING;
            requestTraffic(Traffic.TRAFFIC_MODE_DRIVING);
        }
        // The list is hidden after every tap, whether or not a destination was set.
        mListPostions.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void requestTraffic(int mode) {
        // No request is sent without a usable own position, since that position is the route's
        // start.
        if (mSelfSpot == null || !MapUtil.isAvailablePosition(mSelfSpot.getPosition())) {
            Toast.makeText(mContext, getResources().getString(R.string.no_get_position), Toast.LENGTH_LONG).show();
            return;
        }

        // Empty text means the destination was picked on the map. Typed text without a picked
        // result asks the user to run the search first. Both cases need mOtherSpot.
        String text = mSearchView.getText();
        if (TextUtils.isEmpty(text)) {//以选择网页上的点为准
            if (mOtherSpot == null) {
                openAlertDialog(getResources().getString(R.string.map_select_way));
                return;
            }
        } else {
            if (mOtherSpot == null) {
                openAlertDialog("已输入[" + text + "]请点击搜索");
                return;
            }
        }

        // The user's own spot comes first and the destination second, so the order of the array
        // sets the direction of the route.
        Spot[] arraySpot = new Spot[2];
        arraySpot[0] = mSelfSpot;
        arraySpot[1] = mOtherSpot;
        String param = JsonUtils.bean2json(arraySpot);

        // mode is passed both to the task constructor and as the "transportation" parameter. The
        // result comes back through this activity as the finish listener.
        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.POST, "/traffic/traffics/here/route/spots/nocache",
                this, mode);
        task.setOnTaskFinishListener(this);

        task.addParam("jsonSpots", param);
        task.addParam("transportation", mode);
        task.execute();
    }

    @Override
    protected boolean isRecordLocus() {
        return true;
    }

    private static final String STAT_NAME = "途中-查找路线";

    @Override
    public String getStatPageName() {
        return STAT_NAME;
    }
}
