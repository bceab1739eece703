/*
 * Lists points of interest near the user's current position while travelling, in five category
 * tabs, each backed by a NearbyLineHelpFragment. getIntents builds a Spot from the passed
 * position, city and category. initFragment hands that Spot and the shared filter request to every
 * fragment, and getSpotList sends the request through the fragment for the selected category.
 * While in the foreground the screen observes UPLocationUtils to keep mPosition current, and the
 * map and AR buttons pass that latest position on.
 */
package com.elverex.freetrip.activity.pois;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.ARActivity;
import com.elverex.freetrip.activity.map.WebViewNearByActivity;
import com.elverex.freetrip.core.util.MapUtil;
import com.elverex.freetrip.fragment.NearbyLineHelpFragment;
import com.elverex.freetrip.util.ActivityUtilsLineHelper;
import com.elverex.freetrip.util.UPLocationUtils;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class LineHelpNearByPoisActivity extends PoisBaseActivity
        implements Observer, View.OnClickListener {

    private static final String STAT_NAME = "途中-POI列表";
    protected NearbyLineHelpFragment mPoiScenceFragment;
    protected NearbyLineHelpFragment mPoiRestaurantFragment;
    protected NearbyLineHelpFragment mPoiShoppingFragment;
    protected NearbyLineHelpFragment mPoiAmusementFragment;
    protected NearbyLineHelpFragment mPoiHotelFragment;
    /**
     * Position sent to the map and AR screens. It is set from the intent, then from the location
     * helper, then from each location update.
     */
    private Position mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces whatever mPosition holds after super.onCreate with the location helper's
        // immediate fix, which may be an unusable position.
        mPosition = UPLocationUtils.getInstance().getPositionImmediate();

        ActivityUtilsLineHelper.getInstance().Add(this);

        // This only warns: the screen still opens, and the map and AR buttons still pass mPosition
        // as it is.
        if (!MapUtil.isAvailablePosition(mPosition)) {
            Toast.makeText(
                    mContext,
                    getResources().getString(R.string.no_get_position),
                    Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void findViews() {
        super.findViews();
        mHeader.setMiddleText("途中");
        findViewById(R.id.nearbyPoisArOrMapLinear).setVisibility(View.VISIBLE);
        // arClick and mapClick are field initializers, so they already exist when findViews runs.
        findViewById(R.id.nearbyPoisImageAr).setOnClickListener(arClick);
        findViewById(R.id.nearbyPoisImageMap)
                .setOnClickListener(mapClick);
    }

    @Override
    protected void getIntents() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bdl = intent.getExtras();
            // Callers must pass extras, since the bundle is used directly. PositionObj and keyCity
            // may be absent and are then left off the Spot.
            mPosition = (Position) bdl.getSerializable("PositionObj");
            City city = (City) bdl.getSerializable("keyCity");
            // A missing categoryType falls back to the scenic tab.
            mCategoryType = bdl.getInt("categoryType", Category.TYPE_SCENE);

            // The Spot describes the search centre rather than a real POI: only its position, city
            // and category are filled in.
            mSpot = new Spot();
            if (mPosition != null) {
                mSpot.setPosition(mPosition);
            }
            if (city != null) {
                mSpot.setCity(city);
            }
            Category category = new Category();
            category.setType(mCategoryType);
            mSpot.setCategory(category);
        }
    }

    @Override
    protected void getSpotList() {
        // Each category code routes the shared filter request to its own fragment, and codes not
        // listed here send nothing. The fragments must already exist, so initFragment has to run
        // before this.
        switch (mCategoryType) {
            case Category.TYPE_SCENE: // 推荐景点
                mPoiScenceFragment.sendRequest(mPoiFilterRequest);
                break;
            case Category.TYPE_HOTEL:
                mPoiHotelFragment.sendRequest(mPoiFilterRequest);
                break;
            case Category.TYPE_RESTAURANT:
                mPoiRestaurantFragment.sendRequest(mPoiFilterRequest);
                break;
            case Category.TYPE_SHOPPING: // 购物
                mPoiShoppingFragment.sendRequest(mPoiFilterRequest);
                break;
            case Category.TYPE_ENTERTAINMENT: // 娱乐
                mPoiAmusementFragment.sendRequest(mPoiFilterRequest);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initFragment() {
        // Tabs appear in the order added: scenic, food, amusement, shopping, hotel, the pages that
        // PoisBaseActivity.currentCategoryItem shows for each code. The codes given to each
        // fragment must match the cases in getSpotList.
        List<Fragment> fragmentList = new ArrayList<Fragment>(5);

        // 推荐景点
        mPoiScenceFragment = new NearbyLineHelpFragment();
        Bundle bd = new Bundle();
        bd.putInt("keyCategory", Category.TYPE_SCENE);
        // Every fragment gets the current mSpot and mPoiFilterRequest. If mSpot has not been built
        // yet, null is stored.
        bd.putSerializable("keySelfSpot", mSpot);
        bd.putSerializable("keyFilter", mPoiFilterRequest);
        mPoiScenceFragment.setArguments(bd);
        fragmentList.add(mPoiScenceFragment);

        // 推荐美食
        mPoiRestaurantFragment = new NearbyLineHelpFragment();

        Bundle bd1 = new Bundle();
        bd1.putInt("keyCategory", Category.TYPE_RESTAURANT);
        bd1.putSerializable("keySelfSpot", mSpot);
        bd1.putSerializable("keyFilter", mPoiFilterRequest);
        mPoiRestaurantFragment.setArguments(bd1);
        fragmentList.add(mPoiRestaurantFragment);

        // 购物
        mPoiShoppingFragment = new NearbyLineHelpFragment();
        // The shopping fragment is configured here but is added to the list only after the
        // amusement fragment, below.
        Bundle bd2 = new Bundle();
        bd2.putInt("keyCategory", Category.TYPE_SHOPPING);
        bd2.putSerializable("keySelfSpot", mSpot);
        bd2.putSerializable("keyFilter", mPoiFilterRequest);
        mPoiShoppingFragment.setArguments(bd2);

        // 娱乐
        mPoiAmusementFragment = new NearbyLineHelpFragment();
        Bundle bd3 = new Bundle();
        bd3.putInt("keyCategory", Category.TYPE_ENTERTAINMENT);
        bd3.putSerializable("keySelfSpot", mSpot);
        bd3.putSerializable("keyFilter", mPoiFilterRequest);
        mPoiAmusementFragment.setArguments(bd3);
        fragmentList.add(mPoiAmusementFragment);
        fragmentList.add(mPoiShoppingFragment);

        // 推荐酒店
        mPoiHotelFragment = new NearbyLineHelpFragment();
        Bundle bd4 = new Bundle();
        bd4.putInt("keyCategory", Category.TYPE_HOTEL);
        bd4.putSerializable("keySelfSpot", mSpot);
        bd4.putSerializable("keyFilter", mPoiFilterRequest);
        mPoiHotelFragment.setArguments(bd4);
        fragmentList.add(mPoiHotelFragment);

        // set datas
        mViewPageAdapter.setDatas(fragmentList);
    }

    @Override
    public String getStatPageName() {
        return STAT_NAME;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so the observer is registered and the shared location helper
        // resumed only while this screen is visible.
        UPLocationUtils.getInstance().addObserver(this);
        UPLocationUtils.getInstance().resume();
    }

    @Override
    public void onPause() {
        // Undoes onResume in reverse order before the base class pauses.
        UPLocationUtils.getInstance().pause();
        UPLocationUtils.getInstance().deleteObserver(this);
        super.onPause();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only HashMap payloads from UPLocationUtils are used. A map without a "position" entry
        // leaves mPosition unchanged.
        if ((observable instanceof UPLocationUtils) && (data instanceof HashMap)) {
            if (data != null) {
                HashMap<String, Object> hashmap = (HashMap<String, Object>) data;
                if (hashmap != null && hashmap.get("position") != null) {
                    mPosition = (Position) hashmap.get("position");
                }
            }
        }
    }

    private View.OnClickListener mapClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            Bundle bd1 = new Bundle();
            // Passes the newest known position, which may still be null or the unusable fix warned
            // about in onCreate.
            bd1.putSerializable("PositionObj", mPosition);
            intent.putExtras(bd1);
            intent.setClass(LineHelpNearByPoisActivity.this, WebViewNearByActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener arClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            Bundle bd = new Bundle();
            // Sends the same payload as the map button, under the same "PositionObj" key, to the
            // AR screen.
            bd.putSerializable("PositionObj", mPosition);
            intent.putExtras(bd);
            intent.setClass(LineHelpNearByPoisActivity.this, ARActivity.class);
            startActivity(intent);
        }
    };
}
