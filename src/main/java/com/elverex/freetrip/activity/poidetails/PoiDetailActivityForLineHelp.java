/*
 * Shows a POI and inserts it into one of the user's existing journeys. onCreate starts a worker
 * thread that asks JourneyUtils for candidate journeys and posts them to mHandler. mReadFinish and
 * mIsClickAddBtn let a tap on the add button made before loading ends open the journey picker once
 * the data arrives. Picking a journey reads its local copy: if that copy has routes, the spot is
 * inserted at once; otherwise, for a logged-in user, TripLoader fetches the journey and
 * onJourneyDetailSuccess inserts into it. A successful insert writes the local database, queues an
 * upload when logged in, and offers to open the journey editor at the new position.
 */
package com.elverex.freetrip.activity.poidetails;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.journey.JourneyEditExActivity;
import com.elverex.freetrip.activity.journey.JourneyEditExActivityForLineHelp;
import com.elverex.freetrip.adapter.PoiDetailForLineHelpListAdapter;
import com.elverex.freetrip.object.JourneyWrapper;
import com.elverex.freetrip.util.ActivityUtilsLineHelper;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.ToastUtils;
import com.elverex.freetrip.util.db.DBUserJourneyUtils;
import com.elverex.freetrip.util.journey.JourneyUtils;
import com.elverex.freetrip.util.route.TripLoader;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.elverex.freetrip.util.synchronize.JourneyQueue;
import com.elverex.freetrip.view.dialog.NTDialog;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 行程版行助poi详情
 *
 */
public class PoiDetailActivityForLineHelp extends POIDetailActivity implements TripLoader.OnJourneyLoadListener {
    /**
     * Route index of the latest successful insert, -1 until then; passed to the editor under
     * keyNewGroupIndex.
     */
    private int insertGroupIndex = -1;// 新添加ScheduledSpot的GroupIndex
    /**
     * Each successful insert clears this list and then appends its own index.
     */
    private List<Integer> insertChildIndexs = new ArrayList<>();// 新添加ScheduledSpot
    // 的childIndex集合
    private List<Journey> mTargetsJourney;
    private PopupWindow mPopuWindow;
    private DBUserJourneyUtils mDBUserJourneyUtils;

    /**
     * mReadFinish becomes true once the loader's message is handled; mIsClickAddBtn records an add
     * tap made before that point.
     */
    private boolean mReadFinish;
    private boolean mIsClickAddBtn;

    /**
     * Created while the activity is constructed, so it is bound to the main looper and
     * handleMessage writes these fields on the UI thread; msg.what is not inspected.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            mTargetsJourney = (List<Journey>) msg.obj;
            mReadFinish = true;

            // The picker opens on arrival only if the user already tapped add while loading; a
            // null or empty result shows the toast right away, even without a tap.
            if (mTargetsJourney != null && mTargetsJourney.size() > 0 && mIsClickAddBtn) {
                createPopuWindowCityList();
            } else if (mTargetsJourney == null || mTargetsJourney.size() == 0) {
                ToastUtils.toastDetails(mContext, getString(R.string.no_journey_to_make));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with ActivityUtilsLineHelper, whose CloseAll runs after the editor is opened
        // from the success dialog.
        ActivityUtilsLineHelper.getInstance().Add(this);

        mBtnAdoptPoiToJourney.setText("加入我的行程");
        mBtnAdoptPoiToJourney.setOnClickListener(this);

        // Loading starts before mDBUserJourneyUtils is assigned; the handler path never touches
        // it, only later picker clicks do.
        getTargetsJourney();
        mDBUserJourneyUtils = DBUserJourneyUtils.getInstance();

        // The button starts hidden and is shown only for a spot whose category is not a hotel.
        mBtnAdoptPoiToJourney.setVisibility(View.GONE);
        if (mSpot != null) {
            Category category = mSpot.getCategory();
            if (category.getType() != Category.TYPE_HOTEL) {
                mBtnAdoptPoiToJourney.setVisibility(View.VISIBLE);
            }
        }
    }

    private void getTargetsJourney() {
        mReadFinish = false;
        mIsClickAddBtn = false;
        // The journey lookup runs off the UI thread; its result reaches the fields only through
        // mHandler.
        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Journey> targetsJourney = JourneyUtils
                        .getTargetsJourney(mSpot);

                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = targetsJourney;
                mHandler.sendMessage(msg);
            }
        };
        thread.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.poiDetailBtnAdopt:
                // Three cases: a loaded list opens the picker; a finished load with nothing shows
                // the no-journey toast; a load still in progress sets a flag and shows a wait
                // toast.
                if (mTargetsJourney != null && mTargetsJourney.size() != 0) {
                    createPopuWindowCityList();
                } else if (mReadFinish) {
                    ToastUtils.toastDetails(mContext, getString(R.string.no_journey_to_make));
                } else {
                    // handleMessage checks this flag to open the picker as soon as loading
                    // finishes.
                    mIsClickAddBtn = true;
                    ToastUtils.toastDetails(mContext, getString(R.string.journey_loading_later));
                }
                break;
            case R.id.hotelPopuCancelView:// 取消popwindow
            case R.id.hotelPopuCancel:
                mPopuWindow.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A nearby spot opens another instance of this class, so the add-to-journey button is
        // offered there as well.
        if (parent.getId() == R.id.nearbyImages) {
            // 附近景点
            Spot spot = spotsNearbyList.get(position);

            Intent intent = new Intent();
            Bundle bd = new Bundle();
            bd.putSerializable("poiObj", spot);
            intent.putExtras(bd);

            intent.putExtra("comeFromPois", FLAG_GONE_NEARBY_MORE);
            intent.putExtra("isCanBooking", true);
            intent.setClass(mContext, PoiDetailActivityForLineHelp.class);
            startActivity(intent);
        } else {
            super.onItemClick(parent, view, position, id);
        }
    }

    /**
     * 选择要添加到的行程popuWindow
     */
    protected void createPopuWindowCityList() {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.popu_recommend_hotel_view, null);
        layout.findViewById(R.id.hotelPopuCancel).setOnClickListener(this);
        layout.findViewById(R.id.hotelPopuCancelView).setOnClickListener(this);
        // The confirm button is hidden because tapping a row acts at once through
        // mChoiceJourneyItemClickListener.
        layout.findViewById(R.id.hotelPopuSure).setVisibility(View.GONE);
        TextView indicator = (TextView) layout.findViewById(R.id.hotelPopuIndicator);
        indicator.setText("选择添加到哪个行程");

        ListView hotelPopuListView = (ListView) layout.findViewById(R.id.hotelPopuListView);
        hotelPopuListView.setOnItemClickListener(mChoiceJourneyItemClickListener);
        hotelPopuListView.setAdapter(new PoiDetailForLineHelpListAdapter(mContext, mTargetsJourney));

        mPopuWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

        mPopuWindow.setTouchable(true);
        mPopuWindow.setAnimationStyle(R.style.PopupAnimationBottomInOrOut);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        mPopuWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopuWindow.showAtLocation(mHeadItemTop, Gravity.FILL, 0, 0);
    }

    AdapterView.OnItemClickListener mChoiceJourneyItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Journey targetJourney = mTargetsJourney.get(position);
            mPopuWindow.dismiss();

            handlerInsertEvent(targetJourney);
        }
    };

    private void handlerInsertEvent(Journey targetJourney) {
        // The journey is looked up again in the local database by uuid, so the insert works on the
        // stored copy rather than on the picker's item.
        Journey journey = mDBUserJourneyUtils.getJourneyByUUID(targetJourney.getUuId());
        if (JourneyUtils.isHaveRoutes(journey)) {// 本地行程已有路线则直接插入
            insert(journey);
        } else {
            // If the local copy has no routes and no account is logged in, the tap ends with no
            // insert and no message.
            if (SPUtilsLoginStatus.isLogin()) {// 有登录的账号
                mLoadingView.show();
                TripLoader loader = new TripLoader(mContext);
                loader.loadJourneyDetail(this, mContext, targetJourney.getJourneyId(),
                        "/journey/journey/account");
            }
        }
    }

    /**
     * Routes are tried from last to first, and the first success marks the journey as updated and
     * stops. For example, if route 2 holds only hotels and route 1 holds a scenic spot in the same
     * city, the spot goes into route 1.
     */
    public void insert(Journey journey) {
        if (journey == null) return;
        List<Route> routes = journey.getRoutes();
        if (routes == null) return;

        for (int i = routes.size() - 1; i >= 0; i--) {
            Route route = routes.get(i);
            boolean isInsertSuccess = insert(i, route);
            if (isInsertSuccess) {
                journey.setModify(Journey.MODIFY_UPDATE);
                addSuccess(journey);
                break;
            }
        }
    }

    private void addSuccess(final Journey journey) {
        mDBUserJourneyUtils.updateJourneyJson(journey);
        mDBUserJourneyUtils.updateUserJourneySummaryByUuid(journey,
                journey.getUuId());
        if (SPUtilsLoginStatus.isLogin()) {// 有登录的账号
            // The journey queued for upload is made by serializing and then parsing this journey,
            // rather than by queuing the same reference that the dialog later passes to the
            // editor.
            String strJourney = JsonUtils.bean2json(journey);
            Journey uploadJourney = JsonUtils.json2bean(strJourney, Journey.class);
            uploadJourneyHasIdQueue(uploadJourney);
        }
        final NTDialog dialog = new NTDialog(mContext, "知道啦", "查看");
        // The message names the shown spot's city, the same city the insert matched against.
        dialog.setMessage("地点已添加到行程中" + mSpot.getCity().getCityName() + "游玩的最后一天");
        dialog.setAlertDialogListener(new NTDialog.AlertDialogListener() {

            @Override
            public void onOK() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                Intent intentEdit = new Intent(mContext,
                        JourneyEditExActivityForLineHelp.class);
                // The editor reads the journey from this static field, so it must be set before
                // startActivity.
                JourneyEditExActivity.journeyStr = JsonUtils.bean2json(journey);
                Bundle bd = new Bundle();
                bd.putInt("keyNewGroupIndex",
                        insertGroupIndex);
                // The editor receives the route index and a one-element list holding the new
                // spot's index within that route.
                bd.putSerializable("keyNewChildListIndex",
                        (Serializable) insertChildIndexs);
                intentEdit.putExtras(bd);
                startActivity(intentEdit);
                overridePendingTransition(R.anim.bigmap_right_in, 0);
                ActivityUtilsLineHelper.getInstance().CloseAll();
            }
        });
        dialog.show();
    }

    /**
     * 提交行程已有id队列
     */
    private void uploadJourneyHasIdQueue(Journey journey) {
        JourneyWrapper journeyWrapper = new JourneyWrapper(
                JourneyWrapper.OPERAT_TYPE_UPDATE_DELTA, journey);
        journeyWrapper.setJourney(journey);
        journeyWrapper.setOperatType(JourneyWrapper.OPERAT_TYPE_UPDATE_DELTA);// 设置为修改
        JourneyQueue.getInstance().add(journeyWrapper);
    }

    /**
     * 添加新采纳到景点
     *
     * @param routeIndex 插入第几段merge
     * @param route      当前merge对象
     * @return 是否有插入该merge
     */
    private boolean insert(int routeIndex, Route route) {
        // Scans the route's spots from last to first and places the new spot right after the last
        // one that is in the same city and is not a hotel or transport point. For example, with
        // [hotel, scene, airport] all in that city, index 2 is skipped, index 1 matches, and the
        // list becomes [hotel, scene, new, airport], recording child index 2.
        boolean isInsertSuccess = false;

        List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
        for (int i = scheduledSpots.size() - 1; i >= 0; i--) {
            ScheduledSpot scheduledSpot = scheduledSpots.get(i);
            Spot spot = scheduledSpot.getSpot();
            Category category = spot.getCategory();
            City city = spot.getCity();
            // 跳过其他城市的点以及酒店、交通类的点
            if (city == null || mSpot.getCity().getCityId() != city.getCityId() || category.getType() == Category.TYPE_HOTEL
                    || category.getType() == Category.TYPE_AIRPORT || category.getType() == Category.TYPE_BUS_STATION || category.getType() == Category.TYPE_TRAIN_STATION
                    || category.getType() == Category.TYPE_SUBWAY_STATION || category.getType() == Category.TYPE_WHARF) {
                continue;
            }
            ScheduledSpot addSSpot = new ScheduledSpot();
            addSSpot.setSpot(mSpot);
            addSSpot.setModify(Route.MODIFY_ADD);

            scheduledSpots.add(i + 1, addSSpot);
            route.setModify(Route.MODIFY_UPDATE);// 修改已有的merge

            insertGroupIndex = routeIndex;
            // Only the latest insert's position is kept, so the editor highlights just one new
            // spot.
            insertChildIndexs.clear();
            insertChildIndexs.add(i + 1);

            isInsertSuccess = true;
            break;
        }
        return isInsertSuccess;
    }

    @Override
    public void onJourneyDetailSuccess(Journey journey, int resultCode) {
        mLoadingView.dismiss();

        // saveJourneyLocal starts its own thread and returns at once, so insert runs without
        // waiting for the save to finish.
        saveJourneyLocal(journey);

        // A null journey is skipped by both saveJourneyLocal and insert, leaving only the
        // dismissed loading view.
        insert(journey);
    }

    /**
     * 保存Journey本地
     */
    private void saveJourneyLocal(final Journey journey) {
        if (journey != null) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    DBUserJourneyUtils.getInstance().updateJourneySyncInfo(journey);
                }
            }.start();
        }
    }

    @Override
    public void onJourneyDetailFailed(int resultCode) {
        mLoadingView.dismiss();
        ToastUtils.toastDetails(mContext, "行程加载失败");
    }
}
