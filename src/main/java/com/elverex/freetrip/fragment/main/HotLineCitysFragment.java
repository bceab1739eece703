/*
 * Shows a paged, pull-to-refresh list of hot cities loaded from the server five at a time.
 * findView wires the list, adapter and listeners, then sends the first request. Pulling either way
 * calls sendRequest, which uses the adapter's current row count as the start offset, so each
 * response adds the next page. Success and failure callbacks both go through onFinish, which sorts
 * each batch by visit rate, appends it to mCitys and hands the list to the adapter. Tapping a row
 * opens the city detail screen, and the header button asks MainActivity to switch tabs.
 */
package com.elverex.freetrip.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.CityDetailActivity;
import com.elverex.freetrip.activity.MainActivity;
import com.elverex.freetrip.adapter.CitysAdapter;
import com.elverex.freetrip.fragment.NTFragment;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshBase;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.up.freetrip.domain.metadata.City;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 热门城市
 */
public class HotLineCitysFragment extends NTFragment implements OnTaskFinishListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {
    /** 城市列表集合 */
    private List<City> mCitys;
    /** 城市列表控件 */
    private PullToRefreshListView mCitysListView = null;
    /** 城市列表Adapter */
    private CitysAdapter mCityListAdapter;
    /** 进度条 */
    private ProgressBar mProgressBar;
    /** 无网络提示布局 */
    private View mLayoutNoNetTips;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.init(inflater, container, savedInstanceState, R.layout.activity_citys);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void findView() {
        // Clicks on this header view are handled in onClick, which switches MainActivity to its
        // hot-sale tab.
        mView.findViewById(R.id.hoteLineHot).setOnClickListener(this);

        // This layout stays hidden until a request fails while no city has been loaded yet.
        mLayoutNoNetTips = mView.findViewById(R.id.layout_NoNetTips);

        mProgressBar = (ProgressBar) mView.findViewById(R.id.poiHotLinePB);
        // 数据绑定
        mCitysListView = (com.elverex.freetrip.view.pulltorefresh.PullToRefreshListView) mView
                .findViewById(R.id.lvCitys);
        // The adapter is created before sendRequest runs, so the first request reads a count of 0
        // and starts at offset 0.
        mCityListAdapter = new CitysAdapter(mContext);
        mCitysListView.setAdapter(mCityListAdapter);

        // PauseOnScrollListener pauses the shared ImageLoader while the list scrolls and flings
        // (both flags true), and resumes it when scrolling stops.
        mCitysListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        mCitysListView.setOnRefreshListener(this);
        mCitysListView.setOnItemClickListener(this);

        // 获取数据
        sendRequest();
    }

    /**
     * 获取服务器数据接口
     */
    private void sendRequest() {

        // 获取当前显示的Item条数
        int startIndex = 0;
        if (mCityListAdapter != null) {
            // The offset is the number of rows the adapter reports; after two pages of 5 rows it
            // is 10.
            startIndex = mCityListAdapter.getCount();
        }

        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/city/cities/hot/top/common", mContext,
                true);
        task.setOnTaskFinishListener(this);
        // start and count together pick the page, and count is fixed at 5.
        task.addParam("start", startIndex);
        // 默认5条数据
        task.addParam("count", 5);
        task.addParam("countryId", 1001);
        task.execute();
    }

    /**
     * 重载窗体激活
     */
    @Override
    public void onResume() {
        // 更新城市列表
        mCityListAdapter.notifyDataSetChanged();
        // The adapter is refreshed before super.onResume, so rows redraw whenever the fragment
        // returns to the foreground.
        super.onResume();
    }

    /**
     * 单条数据Item点击时触发
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 查看城市详情
        Intent intent = new Intent();
        intent.setClass(mContext, CityDetailActivity.class);

        // 获取点击的城市
        City city = mCitys.get(position);

        Bundle bundle = new Bundle();
        // The City goes into the Intent's extras as a Serializable under the key cityObj.
        bundle.putSerializable("cityObj", city);

        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * 下拉时触发
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        sendRequest();
    }

    /**
     * 上拉时触发
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        sendRequest();
    }

    /**
     * Http请求结束时触发的事件
     * 
     * @param what
     *            标识
     * @param code
     *            服务器状态码
     * @param message
     *            服务器返回的消息
     */
    @Override
    public void onHttpRequestSuccess(int status, int code, Object message, Object flag) {
        // The status argument is dropped; the tag "success" or "failed" tells onFinish which
        // branch to take.
        onFinish("success", code, message, flag);
    }

    @Override
    public void onHttpRequestFailed(int status, int code, Object message, Object flag) {
        onFinish("failed", code, message, flag);
    }

    /**
     * The progress bar is hidden at the start and the refresh indicator is stopped at the end,
     * whatever the outcome, because there is no early return in between.
     */
    private void onFinish(Object what, int code, Object message, Object flag) {
        mProgressBar.setVisibility(View.INVISIBLE);
        // 获取数据成功情况下, 则加入城市集合，并且更新城市列表
        if ("success".equals(what.toString())) {

            // The flag from the task is cast to Boolean, and the body is parsed only when it is
            // true.
            if ((Boolean) flag) {

                String msg = (String) message;

                // 如果返回消息有值的话
                if (msg != null && msg.length() > 0) {

                    // 将Json消息转换成数组
                    City[] arrCity = JsonUtils.json2bean(msg, City[].class);

                    // Each batch is sorted on its own and then appended, so order holds within a
                    // page only; pages with rates [0.3, 0.9] then [0.5] give [0.9, 0.3, 0.5].
                    if (arrCity != null && arrCity.length > 0) {
                        List<City> tempList = new ArrayList<City>();
                        // A new list is created when mCitys is null or empty, so the first
                        // non-empty batch starts a fresh list.
                        if (mCitys == null || mCitys.size() == 0) {
                            mCitys = new ArrayList<City>();
                        }

                        // 将得到的数据添加到城市列表
                        for (int i = 0; i < arrCity.length; i++) {
                            tempList.add(arrCity[i]);
                        }
                        Collections.sort(tempList, new MyComparator());

                        mCitys.addAll(tempList);

                        // The adapter receives the same list object that later batches are
                        // appended to.
                        mCityListAdapter.setCitys(mCitys);

                        // 如果没有数据则提示
                    } else {
                        // The no-data toast appears only when nothing is shown yet; an empty later
                        // page ends with no message.
                        if (mCitys == null || mCitys.size() == 0) {
                            Toast.makeText(mContext, this.getResources().getString(R.string.no_data), Toast.LENGTH_LONG)
                                    .show();
                        }

                    }
                }
            }

        } else {
            // 如果没有数据，则提示网络异常
            if (mCitys == null || mCitys.size() == 0) {
                // A failed request hides the list only if no cities are loaded; rows that are
                // already shown stay visible.
                mCitysListView.setVisibility(View.GONE);
                mLayoutNoNetTips.setVisibility(View.VISIBLE);
            }
        }

        // The pull indicator is always reset, so a later pull can start a new request.
        mCitysListView.onRefreshComplete();
    }

    /**
     * 按访问率从高到低排序
     */
    class MyComparator implements Comparator<City> {
        @Override
        public int compare(City lhs, City rhs) {
            float rate1 = lhs.getVisitRate();
            float rate2 = rhs.getVisitRate();
            // Sorts in descending order: for rates 0.8 and 0.5 it returns -1, which puts the
            // higher rate first. Equal rates return 0, and Collections.sort keeps such cities in
            // their arrival order.
            return rate1 > rate2 ? -1 : rate1 < rate2 ? 1 : 0;
        }
    }

    /**
     * 事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.hoteLineHot:
            // 跳转到热门行程
            FragmentActivity fragmentActivity = getActivity();
            // The instanceof check means a tap does nothing when the fragment is hosted by any
            // other activity.
            if (fragmentActivity instanceof MainActivity) {
                ((MainActivity) fragmentActivity).onCheckChanged(MainActivity.TAB_IDX_HOT_SALE);
            }
            break;
        }

    }
}
