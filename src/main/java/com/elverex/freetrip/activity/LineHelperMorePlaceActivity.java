/*
 * Abstract base for a "must-visit places" grid of themes. onCreate inflates the layout, then
 * findViews wires the grid and adapter and calls the subclass's getThemeDatas, which is expected
 * to deliver themes through setDataList. Tapping a theme requests that theme's first spot and
 * opens POIDetailActivity with it. A reply with no spot shows a retry toast. Each request shows
 * the loading view, and both the success and the failure callbacks dismiss it.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.poidetails.POIDetailActivity;
import com.elverex.freetrip.adapter.LineHelperMoreThemeAdapter;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.ThemeHolder;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.ToastUtils;
import com.elverex.freetrip.view.headeritem.CustomerTitleView;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.up.freetrip.domain.metadata.Theme;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.List;

public abstract class LineHelperMorePlaceActivity extends NTActivity implements OnTaskFinishListener,
        AdapterView.OnItemClickListener, CustomerTitleView.OnClickCustomizeHeaderListener {
    private static final String STAT_NAME = "必去地点";
    /**
     * Subclasses that pass their own responses through super must use a different flag, or this
     * branch would also handle their replies.
     */
    private static final int FLAG_GET_SPOT_BY_THEME = 102;

    protected CustomerTitleView mTitleView;
    protected GridView mGridView;
    protected LineHelperMoreThemeAdapter mChoiceWishAdapter;
    protected AnimationLoadingView mLoadingView;

    /**
     * Called once from findViews, after the grid, adapter and title are set up.
     */
    protected abstract void getThemeDatas();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_more_place_exprese_);
        findViews();
    }

    private void findViews() {
        mTitleView = (CustomerTitleView) findViewById(R.id.act_more_place_title);
        mGridView = (GridView) findViewById(R.id.act_more_place_gv);
        mLoadingView = (AnimationLoadingView) findViewById(R.id.act_more_place_loading);
        mGridView.setOnItemClickListener(this);
        mChoiceWishAdapter = new LineHelperMoreThemeAdapter(mContext);
        mGridView.setAdapter(mChoiceWishAdapter);
        mTitleView.setMiddleText("必去地点");
        mTitleView.setOnCustomizeHeaderListener(this);
        // Called last, so the loading view and adapter already exist when a subclass starts its
        // request.
        getThemeDatas();
    }

    @Override
    public String getStatPageName() {
        return STAT_NAME;
    }

    @Override
    public void onHttpRequestSuccess(int httpCode, int code, Object message, Object flag) {
        // Dismissed for every response, before the flag is checked.
        mLoadingView.dismiss();
        // The message must be a String or null for this cast.
        String msg = (String) message;
        int requestCode = (int) flag;
        if (requestCode == FLAG_GET_SPOT_BY_THEME) {
            if (!TextUtils.isEmpty(msg)) {
                Spot[] spots = JsonUtils.json2bean(msg, Spot[].class);
                // Only the first spot is used; an empty array and an unparsable body both give the
                // same toast.
                if (spots != null && spots.length > 0) {
                    Spot spot = spots[0];
                    Intent intent = new Intent(mContext, POIDetailActivity.class);
                    intent.putExtra("poiObj", spot);
                    startActivity(intent);
                } else {
                    ToastUtils.toastDetails(mContext,"获取失败，点击重试");
                }
            } else {
                ToastUtils.toastDetails(mContext,"获取失败，点击重试");
            }
        }
    }

    @Override
    public void onHttpRequestFailed(int httpCode, int code, Object message, Object flag) {
        mLoadingView.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid positions map directly to adapter items, and each item wraps one theme.
        ThemeHolder item = (ThemeHolder) mChoiceWishAdapter.getItem(position);
        Theme theme = item.getTheme();
        getSpotByTheme(theme);
    }

    private void getSpotByTheme(Theme theme) {
        mLoadingView.show();
        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/spot/spots/minor/theme", mContext, FLAG_GET_SPOT_BY_THEME);
        task.addParam("themeId", theme.getThemeId());
        task.addParam("start", 0);
        // A count of 1 fetches only the theme's first spot.
        task.addParam("count", 1);
        task.setOnTaskFinishListener(this);
        task.execute();
    }

    protected void setDataList(Theme[] themes) {
        // A null or empty array changes nothing, and the grid keeps its current visibility and
        // items.
        if (themes != null && themes.length > 0) {
            mGridView.setVisibility(View.VISIBLE);
            List<ThemeHolder> themeHolders = new ArrayList<>();
            for (Theme theme : themes) {
                // 类型 1002 的主题不显示
                if (theme != null  && theme.getType() != 1002) {
                    ThemeHolder holder = new ThemeHolder();
                    holder.setTheme(theme);
                    // Each holder starts unchecked.
                    holder.setChecked(false);
                    themeHolders.add(holder);
                }
            }
            mChoiceWishAdapter.setWishDataList(themeHolders);
        }
    }
}
