/*
 * Grid of themes that the user checks while making a journey, loaded for the journey's cities.
 * onCreateView reads MakeJourneyParams from the arguments, and findView builds the grid adapter
 * with this fragment as its check listener before sending the request. A successful response fills
 * the adapter, check changes add or remove holders in mSelectHolders, and getSelectThemes turns
 * those holders into a list of distinct themes.
 */
package com.elverex.freetrip.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.JourneyMakeChoiceWishAdapter;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.MakeJourneyParams;
import com.elverex.freetrip.object.ThemeHolder;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Theme;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThemeChoiceExperienceFragment extends NTFragment implements
        JourneyMakeChoiceWishAdapter.OnThemeCheckChangeListener, OnTaskFinishListener {

    /**
     * Tag passed to the task and returned as the flag argument in both callbacks, to tell which
     * request finished.
     */
    private static final Integer FLAG_GET_GHEMES = 81456;
    private MakeJourneyParams mParams;
    private JourneyMakeChoiceWishAdapter mChoiceWishAdapter;
    /**
     * Holders in the order they were checked; the same theme can appear more than once here.
     */
    private List<ThemeHolder> mSelectHolders = new ArrayList<>();
    private AnimationLoadingView mLoadingView;
    protected View mThemeChoiceExperienceFailed;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // The arguments must carry a MakeJourneyParams under keyParams, because they are read
       // without a null check.
       mParams = (MakeJourneyParams) getArguments().getSerializable("keyParams");
       return super.init(inflater, container, savedInstanceState, R.layout.fragment_theme_choice_experience);
    }

    @Override
    protected void findView() {
        GridView gridView = (GridView) mView.findViewById(R.id.fragmentThemeChoiceExperienceGridView);
        mChoiceWishAdapter = new JourneyMakeChoiceWishAdapter(mContext,this);
        gridView.setAdapter(mChoiceWishAdapter);
        mLoadingView = (AnimationLoadingView) mView.findViewById(R.id.fragmentThemeChoiceExperienceLoading);
        mThemeChoiceExperienceFailed = mView.findViewById(R.id.fragmentThemeChoiceExperienceFailed);
        // The failure view starts hidden and is decided only when a response arrives.
        mThemeChoiceExperienceFailed.setVisibility(View.GONE);
        sendRequest();
    }
    /**
     * With no cities, no request is sent, so the loader never shows and the failure view stays
     * hidden.
     */
    private void sendRequest() {
        List<City> citys = mParams.getCitys();
        if (citys != null && citys.size() > 0){
            mLoadingView.show();
            // The city ids are collected and sent as one JSON array in jsonCityIds.
            List<Long> cityIds = new ArrayList<Long>();
            for (City c : citys) {
                cityIds.add(c.getCityId());
            }
            HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.POST,"/theme/themes/type/cities",mContext,FLAG_GET_GHEMES);
            task.addParam("jsonCityIds", JsonUtils.bean2json(cityIds));
            task.addParam("type",1000);
            task.addParam("start",0);
            // -1 requests the full list
            task.addParam("count",-1);
            task.setOnTaskFinishListener(this);
            task.execute();
        }
        
    }

    /**
     * Removes repeated themes by Theme.equals and keeps first-check order: two holders for the
     * same theme yield one entry.
     */
    public List<Theme> getSelectThemes(){
        List<Theme> themes = new ArrayList<>();
        for (ThemeHolder holder: mSelectHolders){
            if (!themes.contains(holder.getTheme())){
                themes.add(holder.getTheme());
            }
        }
        return themes;
    }
    @Override
    public void onCheckChanged(boolean isCheck, ThemeHolder holder) {
        // On uncheck, it looks for a held entry with the same theme id, removes the passed holder
        // and returns at once, so the iterator is never advanced after the list changes. If no id
        // matches, nothing is removed.
        if (!isCheck) {
            Iterator<ThemeHolder> iterator = mSelectHolders.iterator();
            while (iterator.hasNext()) {
                ThemeHolder h = iterator.next();
                if (h.getTheme().getThemeId() == holder.getTheme().getThemeId()) {
                    mSelectHolders.remove(holder);
                    return;
                }
            }
        }else{
            // On check, the holder is appended without a duplicate test; getSelectThemes removes
            // repeated themes later.
            mSelectHolders.add(holder);
        }
    }

    @Override
    public void onHttpRequestSuccess(int httpCode, int code, Object message, Object flag) {
        String msg = (String)message;
        mLoadingView.dismiss();
        // The failure view is shown by default and hidden only when the body parses to a non-empty
        // theme array, so an empty or unparsable reply reads as a failure.
        mThemeChoiceExperienceFailed.setVisibility(View.VISIBLE);
        if ((Integer)flag == FLAG_GET_GHEMES && !TextUtils.isEmpty(msg)) {
            Theme[] themes = JsonUtils.json2bean(msg,Theme[].class);
            if (themes != null && themes.length > 0) {
                mThemeChoiceExperienceFailed.setVisibility(View.GONE);
                mChoiceWishAdapter.setWishDataList(themes);
            }
        }
    }

    @Override
    public void onHttpRequestFailed(int httpCode, int code, Object message, Object flag) {
        // On failure, only the loader is stopped and the failure view shown; the grid keeps
        // whatever it held.
        mLoadingView.dismiss();
        mThemeChoiceExperienceFailed.setVisibility(View.VISIBLE);
    }
}
