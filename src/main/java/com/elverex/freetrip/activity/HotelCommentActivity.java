/*
 * Shows comments for one hotel. The hotel arrives as a Spot extra, from which the poi id and the
 * score are read. A list header shows the score only when it is above zero. Comments are requested
 * 5 at a time, starting at index. Each pull-to-refresh sets index to the adapter's current count
 * and sends the request again. Parsed comments go to the adapter, and any failure shows a toast.
 */
package com.elverex.freetrip.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.HotelCommentAdapter;
import com.elverex.freetrip.core.util.ArrayUtil;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshBase;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshListView;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.sns.Comment;

import java.util.List;

/**
 * 酒店点评界面Activity
 *
 */
public class HotelCommentActivity extends NTActivity implements
        OnTaskFinishListener, PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {
    /**
     * The extra under this key holds a whole Serializable Spot, not only an id.
     */
    public static final String SPOTID_COMMENT = "spotId_Comment"; //酒店poiId 标识符
    private static final String STAE_NAME = "酒店点评"; // 统计名字
    private static final Integer HOTEL_COMMENT = 0x395; //获取点评的请求标志

    private HotelCommentAdapter hotelCommentAdapter; //点评列表的适配器
    private PullToRefreshListView mListView; //自定义刷新控件
    /**
     * Start offset for the next request; it is 0 for the first load and is set in onRefresh
     * afterwards.
     */
    private int index;
    private long mPoiId; //Poi的ID
    private float mPoint; // 酒店评分
    private AnimationLoadingView mAnim; //动画加载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_comment);
        //接收Intent传递过来的数据
        Intent intent = getIntent();
        //如果Intent的数据不为空，就得到相对应的Poi（景点）的id
        if (intent != null) {
            // The extra is cast to Spot; its poi id names the comments to fetch and its point is
            // the score shown in the header.
            Spot spot = (Spot) intent.getSerializableExtra(SPOTID_COMMENT); // 自定义Spot类实现了序列化接口
            mPoiId = spot.getPoiId();
            mPoint = spot.getPoint();
        }
        findViews();
        sendRequest();
    }
    @SuppressLint("InflateParams")
    private void findViews() {
        this.mListView = (PullToRefreshListView) findViewById(R.id.lvHoteCommentList);
        mAnim = (AnimationLoadingView) findViewById(R.id.hotelCommentAnimView);
        // Visible until the first response, whether it succeeds or fails.
        mAnim.show();
        // 添加头布局
        View hotelCommentHeader = LayoutInflater.from(mContext).inflate(R.layout.hotel_comment_header, null);
        TextView hotelSumGrade = (TextView) hotelCommentHeader.findViewById(R.id.text_poi_hotel_Grade);
        LinearLayout layoutGrade = (LinearLayout) hotelCommentHeader.findViewById(R.id.layout_hotel_grade);
        ListView lv = mListView.getRefreshableView();
        // The header is added before setAdapter, so it becomes the list's first row.
        lv.addHeaderView(hotelCommentHeader);
        // A score of 0 or below hides the whole grade layout; a positive score is formatted by
        // StringUtils.getHotelPoint.
        if (this.mPoint > 0) {
            layoutGrade.setVisibility(View.VISIBLE);
            hotelSumGrade.setText(StringUtils.getHotelPoint(this.mPoint));
        } else {
            layoutGrade.setVisibility(View.GONE);
        }
        hotelCommentAdapter = new HotelCommentAdapter(this);

        mListView.setAdapter(hotelCommentAdapter);
        mListView.setOnRefreshListener(this);
        findViewById(R.id.hotelCommentBack).setOnClickListener(this);
    }

    /**
     * 以GET方式请求酒店点评数据，标志为HOTEL_COMMENT
     * 请求参数：spotId、开始下标start，以及每次加载的数目count
     * 设置监听器并执行任务Task
     */
    private void sendRequest() {
        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/comment/comments/spotId", mContext, HOTEL_COMMENT);
        task.addParam("spotId", mPoiId);
        task.addParam("start", index);
        // The page size is 5; with 10 comments already in the adapter, the next refresh sends
        // start 10.
        task.addParam("count", 5);
        task.setOnTaskFinishListener(this);
        task.execute();
    }

    @Override
    public String getStatPageName() {
        //页面统计用的名字
        return STAE_NAME;
    }

    //重写从服务器返回成功的方法
    @Override
    public void onHttpRequestSuccess(int what, int code, Object message,
                                     Object flag) {
        mAnim.dismiss();
        mListView.onRefreshComplete();
        // The message is cast to String, so the HTTP layer is expected to deliver the response
        // body as text.
        String msg = (String) message;
        // Only the HOTEL_COMMENT request is parsed; the flag is the Integer passed to
        // HttpDataTask.
        if (HOTEL_COMMENT == ((Integer) flag).intValue()) {
            if (msg != null && !TextUtils.isEmpty(msg)) {
                Comment[] comment = JsonUtils.json2bean(msg, Comment[].class);
                if (comment != null && comment.length > 0) {
                    List<Comment> arrayList = ArrayUtil.getArrayList(comment);
                    //注入数据
                    hotelCommentAdapter.setCommentData(arrayList);
                }
            }
        }

    }

    //重写从服务器获取数据失败的方法
    @Override
    public void onHttpRequestFailed(int httpCode, int code, Object message,
                                    Object flag) {
        mAnim.dismiss();
        mListView.onRefreshComplete();
        // Every failure shows the same no-more-comments toast, whatever its cause.
        Toast.makeText(this, "没有更多点评数据", Toast.LENGTH_SHORT).show();
    }

    //刷新时从当前条数开始加载更多点评
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next request starts after the comments already held by the adapter.
        index = hotelCommentAdapter.getCount();
        sendRequest();
    }
    //返回键的点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hotelCommentBack:
                finish();
            default:
                break;
        }

    }
}
