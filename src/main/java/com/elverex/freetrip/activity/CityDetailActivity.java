/*
 * Shows details of a city passed in the intent: visit rate, header images, description and
 * recommended journeys. findViews fills the views from the City and sends two kinds of request:
 * one for journeys, always, and one for images when the City has none. onHttpRequestSuccess tells
 * the two responses apart by their flag. Tapping a journey in the grid opens JourneyAllActivity.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.journey.JourneyAllActivity;
import com.elverex.freetrip.adapter.CityDetailsGridViewAdapter;
import com.elverex.freetrip.core.util.ArrayUtil;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.view.AnimatTextView;
import com.elverex.freetrip.view.GridViewWithScroll;
import com.elverex.freetrip.view.headeritem.HeadItem;
import com.elverex.freetrip.view.pager.HeadImage;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.res.Resource;

import java.util.ArrayList;
import java.util.List;

public class CityDetailActivity extends NTActivity implements OnTaskFinishListener, AdapterView.OnItemClickListener {

    public static final String KEY_CITY_OBJ = "cityObj";
    private static final String STAT_NAME = "途中-城市简介";

    /**
     * Request flags that onHttpRequestSuccess compares to route each response.
     */
    private static final Integer FLAG_JOURNEY_LIST = 4633;
    private static final Integer FLAG_CITY_RESOURCE = 4401;

    private HeadImage mHeadImage;
    private GridViewWithScroll mGridView;
    private CityDetailsGridViewAdapter mAdapter;

    private City mCity;

    private AnimatTextView tvCityDetailDes;
    private TextView cityDetailPoint;
    TextView cityDetailTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_detail);

        Intent intent = getIntent();
        // May be null when the extra is missing; findViews then sets up the views and fills none
        // of them.
        mCity = (City) intent.getSerializableExtra(KEY_CITY_OBJ);
        findViews();
    }

    private void findViews() {
        tvCityDetailDes = (AnimatTextView) findViewById(R.id.tvCityDetailDes);
        cityDetailTitle = (TextView) findViewById(R.id.cityDetailTitle);
        mHeadItem = (HeadItem) findViewById(R.id.cityDetailHead);
        cityDetailPoint = (TextView) findViewById(R.id.cityDetailPoint);
        mHeadItem.setOnHeadItemClickListener(this);
        mHeadImage = (HeadImage) findViewById(R.id.cityHeadImage);
        mGridView = (GridViewWithScroll) findViewById(R.id.cityDetailGridView);
        mAdapter = new CityDetailsGridViewAdapter(this);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);

        if (null != mCity) {

            float visitRate = mCity.getVisitRate();
            // visitRate is a fraction, shown rounded to a whole percent, so 0.125 shows "13".
            if (visitRate > 0) {
                cityDetailPoint.setText(Math.round(visitRate * 100) + "%人会去");
            } else {
                cityDetailPoint.setVisibility(View.GONE);
            }

            // 图片
            List<Resource> resources = mCity.getResources();
            // Images come from the City when it carries any; otherwise they are requested by city
            // id.
            if (null != resources && resources.size() > 0) {
                setResources(resources);
            } else {
                sendRequestResource();
            }

            // 解释
            String des = mCity.getDescription();
            // With no description, the whole detail section is hidden instead of showing empty
            // text.
            if (null != des && des.length() > 0) {
                des = StringUtils.formatTextViewString(des);
                tvCityDetailDes.setText(des);
            } else {
                findViewById(R.id.layout_detail).setVisibility(View.GONE);
            }

            // The header keeps its default title when the city has no name.
            if(null != mCity.getCityName() && mCity.getCityName().length() > 0){
                mHeadItem.setMiddleTextAndBack(mCity.getCityName(),mCity.getEnglishName());
            }

            // Journeys are requested on every open, whether the images came from the City or from
            // the server.
            sendRequest();
        }
    }

    private void sendRequest() {
        // No request is sent for a negative city id.
        if (null != mCity && (mCity.getCityId()) >= 0) {
            HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET,
                    "/journey/journeys/thin/city/single/day/count/common",
                    mContext,
                    FLAG_JOURNEY_LIST);
            task.setOnTaskFinishListener(this);
            task.addParam("cityId", mCity.getCityId());

            task.execute();
        }
    }

    private void sendRequestResource() {
        if (null != mCity && (mCity.getCityId()) >= 0) {
            HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET,
                    "/city/city/resources",
                    mContext,
                    FLAG_CITY_RESOURCE);
            task.setOnTaskFinishListener(this);
            task.addParam("cityId", mCity.getCityId());

            task.execute();
        }
    }

    /**
     * Resources without a cover URL are skipped, so the header gets only usable URLs, or an empty
     * array when none has a cover.
     */
    private void setResources(List<Resource> resources) {
        if (resources != null) {
            List<String> urlList = new ArrayList<String>();
            for (Resource r : resources) {
                String url = SpotUtils.getResCoverUrl(r);
                if (!TextUtils.isEmpty(url)) {
                    urlList.add(url);
                }
            }
            String[] arr = new String[urlList.size()];
            arr = urlList.toArray(arr);
            mHeadImage.init(mContext, arr);
        }
    }

    @Override
    public String getStatPageName() {
        return STAT_NAME;
    }

    @Override
    public void onHttpRequestSuccess(int httpCode, int businessCode, Object message, Object flag) {
        // The recommend section is made visible only when the reply parses to at least one
        // journey.
        if (FLAG_JOURNEY_LIST == (Integer)flag ) {
            String msg = (String) message;
            if (!TextUtils.isEmpty(msg)) {
                Journey[] resArray = JsonUtils.json2bean(msg, Journey[].class);
                if (resArray != null && resArray.length > 0) {
                    findViewById(R.id.cityDetailRecommend).setVisibility(View.VISIBLE);
                    mAdapter.setJourneys(resArray);
                }
            }
        } else if (FLAG_CITY_RESOURCE == (Integer)flag) {
            String msg = (String) message;
            if(!TextUtils.isEmpty(msg)) {
                Resource[] resources = JsonUtils.json2bean(msg, Resource[].class);
                // An empty array still reaches setResources, which then passes an empty URL array
                // to the header.
                if(resources != null) {
                    setResources(ArrayUtil.getArrayList(resources));
                }
            }
        }
    }

    /**
     * Failures are ignored, so a failed request leaves that part of the screen as it was.
     */
    @Override
    public void onHttpRequestFailed(int httpCode, int businessCode, Object message, Object flag) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Journey journey = (Journey) mAdapter.getItem(position);
        Intent intent = new Intent();
        intent.setClass(mContext, JourneyAllActivity.class);
        intent.putExtra("journey_id", journey.getJourneyId());
        intent.putExtra("in_type", JourneyAllActivity.TYPE_RECOMMEND);
        mContext.startActivity(intent);
    }
}
