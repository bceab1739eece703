/*
 * Searches points of interest stored on the device by name and opens the one the user picks. Each
 * edit of the search box asks the subclass's getDatas for matches within the country of the city
 * passed in the intent. An empty box or no match shows a panel of recently chosen places from
 * getSearchMemory. Choosing a match saves it to the search memory and fetches the full spot from
 * the server by id. A spot from another country is rejected; otherwise the subclass's handleAction
 * decides what happens, for example returning it through handResultBack.
 */
package com.elverex.freetrip.activity.pois;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.NTActivity;
import com.elverex.freetrip.adapter.PoiSearchAdapter;
import com.elverex.freetrip.db.model.DBPOI;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.LocalPois;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.ToastUtils;
import com.elverex.freetrip.util.db.DBLocalSearchMemoryUtils;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.elverex.freetrip.view.taglayout.FlowLayout;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.List;

public abstract class LocalPoiSearchActivity extends NTActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, OnTaskFinishListener {

    private static final String STAT_NAME = "搜索POI";

    @Override
    public String getStatPageName() {
        return STAT_NAME;
    }

    /**
     * Intent extra holding the city id whose country limits the search. When absent, -1 is used.
     */
    public static final String KEY_CITY_ID = "keySearchCityId";
    public static final String KEY_RESULT_OBJ = "KeyResultObj";
    public static final int REQ_CODE = 4071;
    /**
     * Result code set by handResultBack, with the spot stored under KEY_RESULT_OBJ.
     */
    public static final int RESP_CODE = 4072;
    protected PoiSearchAdapter mAdapter;
    protected List<LocalPois> mPois;
    /**
     * Country of the searched city, fixed in onCreate. Both the local search and the check on the
     * server result compare against it.
     */
    protected long mCountryId;

    private View mEmptyView;
    private ListView mListView;
    AnimationLoadingView mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_poi_search);
        // Created before findViews so the text watcher and the adapter have a list to work on.
        mPois = new ArrayList<LocalPois>();
        Intent intent = getIntent();
        long cityId = intent.getLongExtra(KEY_CITY_ID, -1);
        // Derived from the city through the local POI table; a missing city id is looked up as -1.
        mCountryId = DBPOI.loadDBPOIByCityIdToCountryId(cityId);
        findViews();
    }

    /**
     * Returns local matches for non-empty search text. Null or an empty list shows the memory
     * panel instead.
     */
    public abstract List<LocalPois> getDatas(String editTextStr);

    private List<LocalPois> mSearchMemoryPois;

    public abstract List<LocalPois> getSearchMemory();

    private void findViews() {
        initEmptyViews();
        mLoading = (AnimationLoadingView) this
                .findViewById(R.id.localPoiSearchLoading);

        EditText editText = (EditText) this
                .findViewById(R.id.localPoiSearchEditText);
        editText.addTextChangedListener(filterTextWatcher);

        findViewById(R.id.localPoiSearchCancle).setOnClickListener(this);

        // ListView
        mListView = (ListView) findViewById(R.id.localPoiSearchListView);
        mAdapter = new PoiSearchAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    private void initEmptyViews() {
        mEmptyView = findViewById(R.id.localPoiSearchEmptyLayout);
        FlowLayout tagLayout = (FlowLayout) findViewById(R.id.localPoiSearchEmptyViewTagLayout);
        // Read once while the views are built, so places saved during this visit appear only the
        // next time the screen opens.
        mSearchMemoryPois = getSearchMemory();
        if (mSearchMemoryPois != null && mSearchMemoryPois.size() > 0) {
            int count = mSearchMemoryPois.size();
            for (int i = 0; i < count; i++) {
                View temLayout = LayoutInflater.from(mContext).inflate(R.layout.item_local_poi_search_memory, null);
                // the tag holds the index into mSearchMemoryPois
                temLayout.setTag(String.valueOf(i));
                temLayout.setOnClickListener(tagClickListener);
                TextView itemTxt = (TextView) temLayout.findViewById(R.id.itemPoiSearchText);
                LocalPois localPois = mSearchMemoryPois.get(i);
                itemTxt.setText(localPois.getName());
                tagLayout.addView(temLayout);
            }
        }
    }

    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            try {
                // Turns the tag set in initEmptyViews back into an index. Any parse or lookup
                // failure is only logged, and the tap then does nothing.
                int i = Integer.parseInt(tag.toString());
                LocalPois localPois = mSearchMemoryPois.get(i);
                sendRequest(localPois.getId());
            } catch (Exception e) {
                LogUtils.Debug(e.getMessage());
            }
        }
    };

    TextWatcher filterTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit; an empty box clears the results and brings back the memory
            // panel.
            String text = s.toString();
            if (text != null && text.length() > 0) {
                searchData(text);
            } else {
                setDefaultData();
            }
        }
    };

    private void setDefaultData() {
        // The shared list is cleared before being handed to the adapter, so the list shows
        // nothing.
        mPois.clear();
        mAdapter.setDataList(mPois);
        mListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    private void searchData(String text) {
        // Cleared before each search so results never pile up across keystrokes.
        mPois.clear();
        List<LocalPois> datas = getDatas(text);
        if (datas != null && datas.size() > 0) {
            mPois.addAll(datas);
            mAdapter.setDataList(mPois);
            mListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        } else {
            // On no match the adapter is not given the cleared list; the list view is hidden
            // instead.
            mListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The cancel button behaves like Back.
            case R.id.localPoiSearchCancle:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The chosen item is saved to the search memory before its full details are requested.
        LocalPois item = (LocalPois) mAdapter.getItem(position);
        DBLocalSearchMemoryUtils utils = new DBLocalSearchMemoryUtils(mContext);
        utils.save(item);
        // The adapter's item id is used as the spot id for the server request.
        sendRequest(mAdapter.getItemId(position));
    }

    protected void sendRequest(long spotId) {
        // The loading view is dismissed in both the success and the failure callback.
        mLoading.show();
        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, this,
                "/spot/spot", this, FLAG_GET_SPOT);
        task.addParam("spotId", spotId);
        task.execute();
    }

    /**
     * Tags the spot request so onHttpRequestSuccess can tell its response from others sent to this
     * listener.
     */
    private static final int FLAG_GET_SPOT = 9211632;

    @Override
    public void onHttpRequestSuccess(int httpCode, int code, Object message,
                                     Object flag) {
        mLoading.dismiss();
        if ((Integer) flag == FLAG_GET_SPOT) {
            String msg = (String) message;
            // A response that cannot be parsed into a Spot yields null and the request-failed
            // message.
            Spot spot = JsonUtils.json2bean(msg, Spot.class);
            if (spot != null) {
                // The spot city's country is looked up locally and compared with mCountryId. For
                // example, a search opened for a city of country 5 drops a spot whose city maps to
                // country 7 and shows the not-found toast.
                long countryId = DBPOI.loadDBPOIByCityIdToCountryId(spot
                        .getCity().getCityId());
                // only accept spots in the same country as the searched city
                if (countryId == mCountryId) {
                    handleAction(spot);
                } else {
                    ToastUtils.toastDetails(mContext, "在目的地未搜索到这个地点");
                }
            } else {
                ToastUtils.toastDetails(mContext, "请求数据失败");
            }
        }

    }

    /**
     * Called only with a parsed spot that lies in the searched country.
     */
    public abstract void handleAction(Spot spot);

    @Override
    public void onHttpRequestFailed(int httpCode, int code, Object message,
                                    Object flag) {
        // Any failed request, whatever its flag, shows the same message.
        ToastUtils.toastDetails(mContext, "请求数据失败");
        mLoading.dismiss();
    }

    protected void handResultBack(Spot spot) {
        Intent data = new Intent();
        // The caller receives the spot in onActivityResult under KEY_RESULT_OBJ, with result code
        // RESP_CODE.
        data.putExtra(KEY_RESULT_OBJ, spot);
        LocalPoiSearchActivity.this.setResult(RESP_CODE, data);
        finish();
    }
}
