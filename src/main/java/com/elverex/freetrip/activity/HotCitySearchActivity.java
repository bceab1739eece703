/*
 * Shows up to 100 foreign cities read from the local database and lets the user narrow them by
 * typing, which re-queries the database on each text change. The list field is replaced on every
 * query and handed to the adapter, so a tapped position indexes the list being shown. Picking a
 * city turns it into a City carrying only id and name, opens MainActivity on the line-help tab
 * with that city, reports a result code to the caller and closes. The cancel text only closes.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.SecrchHotCityAdapter;
import com.elverex.freetrip.db.model.DBForeignCity;
import com.up.freetrip.domain.metadata.City;

import java.util.List;

public class HotCitySearchActivity extends NTActivity implements View.OnClickListener, AdapterView.OnItemClickListener  {

    private final static String STAT_NAME = "搜索城市";
    private final static String CITY_DATA = "city_data";

    private SecrchHotCityAdapter adapter;
    /**
     * Current rows of the list. The text watcher reassigns it and onItemClick reads it, so both
     * see the same list the adapter holds.
     */
    private List<DBForeignCity> mCitys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotcity_search);
        // Initial content is the unfiltered query with arguments 0 and 100, the same call used
        // when the search box is cleared.
        mCitys = DBForeignCity.loadDBCitys(0, 100);
        findViews();
    }

    private void findViews() {
        EditText edit = (EditText) this.findViewById(R.id.searchbox);
        TextView txtvCancel = (TextView) this.findViewById(R.id.txtvCancel);
        ListView lv = (ListView) this.findViewById(R.id.cityNameListView);

        adapter = new SecrchHotCityAdapter(mCitys, this);
        lv.setAdapter(adapter);

        txtvCancel.setOnClickListener(this);
        lv.setOnItemClickListener(this);
        edit.addTextChangedListener(filterTextWatcher);
    }

    @Override
    public String getStatPageName() {
        return STAT_NAME;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
        City city = getTargetCity(mCitys.get(position));

        Intent intent = new Intent();
        intent.setClass(mContext, MainActivity.class);
        intent.putExtra("search_city_resurlt", city);
        intent.putExtra("mPreIndex", MainActivity.TAB_IDX_LINE_HELP);
        startActivity(intent);
        // Set before finish so the starting activity receives
        // ChoiceOverseasDestinationActivity.RESULT_CODE alongside the new MainActivity launch.
        setResult(ChoiceOverseasDestinationActivity.RESULT_CODE);
        finish();
    }
    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * Copies only id and name; a null database row yields a null City, which is put into the
     * intent as it is.
     */
    private City getTargetCity(DBForeignCity dbCity) {
        City city = null;
        if (null != dbCity) {
            city = new City();
            city.setCityId(dbCity.cityId);
            city.setCityName(dbCity.cityName);
        }
        return city;
    }

    /**
     * 输入建立监听器
     */
    TextWatcher filterTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            // 过滤
            if (str != null && str.length() > 0) {
                // Non-empty text searches by that text; empty text falls back to the unfiltered
                // first 100, so clearing the box restores the starting list.
                mCitys = DBForeignCity.searchCitys(str, 0, 100);
            } else {
                mCitys = DBForeignCity.loadDBCitys(0, 100);
            }
            adapter.setCitys(mCitys);

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

}
