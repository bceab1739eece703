/*
 * Shows a list of countries under a greeting header and opens the hot-line journeys screen for a
 * tapped country. findView builds the list, its header and the adapter, then initData sets the
 * greeting from the login state, fills the adapter from the local country table and asks
 * CountryManager to update the countries. Taps come back through onClickCountryView.
 */
package com.elverex.freetrip.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.HotLineJourneysActivity;
import com.elverex.freetrip.adapter.CountryAdapter;
import com.elverex.freetrip.db.model.DBCountry;
import com.elverex.freetrip.fragment.NTFragment;
import com.elverex.freetrip.util.country.CountryManager;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.up.freetrip.domain.metadata.Country;

import java.util.List;

public class ChoiceCountryFragment extends NTFragment implements CountryAdapter.OnClickCountryItemListener {

    public ListView mCountryListView;

    public CountryAdapter mCountryAdapter;

    public TextView mHelloTxtv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.init(inflater, container, savedInstanceState, R.layout.fragment_choice_country);
    }

    @Override
    protected void findView() {
        mCountryListView = (ListView) mView.findViewById(R.id.countryListView);
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.fragment_country_header_view,null);
        // The header is added before setAdapter, which older Android versions require for list
        // headers.
        mCountryListView.addHeaderView(headerView);

        mHelloTxtv = (TextView) headerView.findViewById(R.id.countryHeaderHello);
        mCountryAdapter = new CountryAdapter(mContext);
        mCountryListView.setAdapter(mCountryAdapter);
        mCountryAdapter.setOnClickCountryItemListener(this);
        initData();
    }

    private void initData() {
        // The nickname is shown only when the stored login status says the user is logged in.
        if (SPUtilsLoginStatus.getUserLoginStatus() == SPUtilsLoginStatus.USER_LOGIN) {
            mHelloTxtv.setText("Hello, " + SPUtilsLoginStatus.getUserNickName());
        } else {
            mHelloTxtv.setText("Hello");
        }

        List<Country> hotCountries = DBCountry.getAllCountry();
        // A null or empty local table leaves the adapter empty, but the update below is still
        // requested.
        if(hotCountries != null && hotCountries.size() > 0){
            mCountryAdapter.setCountryData(hotCountries);
        }
        CountryManager.getInstance().updateCountry(mContext);
    }

    @Override
    public void onClickCountryView(Country country) {
        Intent intent = new Intent();
        intent.setClass(mContext, HotLineJourneysActivity.class);
        // The tapped Country object itself is passed to the next screen as an extra under
        // KEY_COUNTRY.
        intent.putExtra(HotLineJourneysActivity.KEY_COUNTRY, country);
        startActivity(intent);
    }

}
