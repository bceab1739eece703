/*
 * Loads the day-tour cities of one country, whose id comes from the fragment arguments, shows them
 * in a grid, and returns the tapped city to the host activity. sendRequest asks the server for the
 * city list and reports the loading state through the host, which must implement
 * OnShowLoadingAnimListener. Responses merge into mCitys without duplicates and are pushed to the
 * adapter. The no-network image appears only when a request fails while the grid is empty.
 */
package com.elverex.freetrip.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.JourneyMakeChoiceCityAdapter;
import com.elverex.freetrip.fragment.main.LineHelpFragment;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.CityHolder;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshBase;
import com.up.freetrip.domain.metadata.City;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 国家城市热门城市选择fragment
 */
public class HotCityListFragment extends NTFragment implements OnTaskFinishListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, JourneyMakeChoiceCityAdapter.OnItemClickListener {

	private JourneyMakeChoiceCityAdapter mCityListAdapter;
	/**
	 * The public list behind the grid. Tapped positions index into it directly, so it must keep
	 * the order that was given to the adapter.
	 */
	public List<City> mCitys = new ArrayList<City>();
    public static final String DATA_CITY = "city_data";
    private ImageView mLayout_NoNetTips;


	private OnShowLoadingAnimListener mListener;
	
    public interface OnShowLoadingAnimListener {
    	void onShowAnimLoading(boolean isShow);
    }
    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement OnShowLoadingAnimListener, or this cast throws
		// ClassCastException.
		mListener = (OnShowLoadingAnimListener) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        countryId = getArguments().getLong(COUNTRYID);
		return super.init(inflater, container, savedInstanceState, R.layout.fragment_hot_city_list);
	}

    private long countryId;
    public static final String COUNTRYID= "countryId";
    /**
     * Passed as the task flag and compared in onHttpRequestSuccess, so only a response carrying
     * this flag is parsed.
     */
    public static final Integer FLAG_COUNTRYID = 1027;

	@Override
	protected void findView() {
        //no net
        mLayout_NoNetTips= (ImageView) mView.findViewById(R.id.layout_NoNetTips);
        //gridview
		GridView hotCitysLV = (GridView) mView.findViewById(R.id.gv_HotCitys);
        mCityListAdapter = new JourneyMakeChoiceCityAdapter(mContext,this);
		hotCitysLV.setAdapter(mCityListAdapter);

		// Cities kept from an earlier view are shown again without a new request.
		if (mCitys.size() == 0) {
			sendRequest();
		} else {
			mCityListAdapter.setCities(CityHolder.convert2Holder(mCitys));
		}
	}

    private void sendRequest() {
        if (null != mListener) {
            mListener.onShowAnimLoading(true);
        }

        String url = "/city/cities/dayTour";
        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET,url, mContext, FLAG_COUNTRYID);
        task.setOnTaskFinishListener(this);
        // Every request sends start 0 and count -1, so each refresh reloads the list from the
        // beginning.
        task.addParam("start", 0);
        task.addParam("count", -1);
        task.addParam("countryId", countryId);
        task.execute();

    }

	@Override
	public void onHttpRequestSuccess(int what, int code, Object message, Object flag) {
        if(FLAG_COUNTRYID==((Integer)flag)){
                String msg = (String)message;
                if (msg != null && msg.length() > 0) {
                    City[] arrCity = JsonUtils.json2bean(msg, City[].class);
                    if (arrCity != null && arrCity.length > 0) {
                        if (mCitys == null)
                            mCitys = new ArrayList<>();
                        // 去重
                        for (City c : arrCity) {
                            // contains uses City's equals, so a refresh that returns the same
                            // cities again adds nothing.
                            if (!mCitys.contains(c))
                                mCitys.add(c);
                        }
                        mCityListAdapter.setCities(CityHolder.convert2Holder(mCitys));
                    }
                } else {
                    // An empty body shows the no-data toast only when nothing has been loaded
                    // before.
                    if (mCitys == null || mCitys.size() == 0) {
                        Toast.makeText(mContext, this.getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
                    }
                }
        }
        // The loading animation is hidden after every success, including a response that carries
        // another flag.
        if (null != mListener) {
            mListener.onShowAnimLoading(false);
        }
	}
	
	@Override
	public void onHttpRequestFailed(int httpCode, int code, Object message, Object flag) {
		if (null != mListener) {
			mListener.onShowAnimLoading(false);
		}

        // The no-network image is shown only when the grid has nothing to display.
        if (mCityListAdapter.getCount() == 0) {
            mLayout_NoNetTips.setVisibility(View.VISIBLE);
        }
	}
	
	/**
	 * 自定义排序比较器，按访问率从高到低排序
	 */
	class MyComparator implements Comparator<City> {
		@Override
		public int compare(City lhs, City rhs) {
			// Sorts by visit rate, highest first. Example: rates 0.8 and 0.5 return -1, so the 0.8
			// city comes first. Equal rates return 0.
			float rate1 = lhs.getVisitRate();
			float rate2 = rhs.getVisitRate();
			
			if (rate1 > rate2) {
				return -1;
			} else if (rate1 < rate2) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Both pull directions reload the full list, and the duplicate check keeps repeated cities
        // out.
        sendRequest();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        sendRequest();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

    @Override
    public void onItemClick(int position) {
        // The city and the country id are returned with result code 0, and the host activity is
        // finished, which closes this screen.
        City city  = mCitys.get(position);
        Intent data = new Intent();
        data.putExtra(DATA_CITY, city);
        data.putExtra(COUNTRYID,countryId);
        data.setClass(mContext, LineHelpFragment.class);
        getActivity().setResult(0, data);
        getActivity().finish();
    }
}
