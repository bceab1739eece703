/*
 * Lists nearby points of interest around a position passed in by the caller, with one list
 * fragment for each of five categories: scenic spots, hotels, restaurants, entertainment and
 * shopping. Extras from the intent go into a Spot that carries position, city and optional
 * category, and that Spot goes to every fragment. Header buttons open an AR view at the Spot's
 * position or a web map at the passed position. While the screen is resumed it listens to the
 * shared location helper and keeps the latest device position in mPosition. The activity also
 * registers itself with ActivityUtilsLineHelper, so the helper can close it together with related
 * screens.
 */
package com.elverex.freetrip.activity.pois;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.ARActivity;
import com.elverex.freetrip.activity.map.WebViewNearByActivity;
import com.elverex.freetrip.core.util.MapUtil;
import com.elverex.freetrip.fragment.POIsFragmentNoMemory;
import com.elverex.freetrip.util.ActivityUtilsLineHelper;
import com.elverex.freetrip.util.UPLocationUtils;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class NearByPoisActivity extends PoisBaseSuperActivity implements Observer {
	public static final String KEY_CITY = "keyCity";
	public static final String KEY_POSITION = "PositionObj";
	public static final String CATEGORY_TYPE = "categoryType";
	private static final String STAT_NAME = "途中-POI列表";

	private Position mPosition;
	/**
	 * Keeps the position from the intent as it arrived; unlike mPosition it is not replaced by
	 * location updates, so the map button always opens on the caller's position.
	 */
	private Position mPositionExtra;
	/**
	 * Source code from the "keySource" extra, -1 when absent, passed on unchanged to each
	 * fragment.
	 */
	private int mSource;

    private View.OnClickListener mapClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent2 = new Intent();
            Bundle bd1 = new Bundle();
            bd1.putSerializable(KEY_POSITION, mPositionExtra);
            intent2.putExtras(bd1);
            intent2.setClass(NearByPoisActivity.this, WebViewNearByActivity.class);
            startActivity(intent2);
        }
    };

    private View.OnClickListener arClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stays null when no Spot was built, and the AR screen then gets a null position
            // extra.
            Position pos = null;
            if (mSpot!=null) {
                pos = mSpot.getPosition();
            }
            Intent intentAr = new Intent();
            Bundle bd = new Bundle();
            // "PositionObj" is the same key as KEY_POSITION.
            bd.putSerializable("PositionObj", pos);
            intentAr.putExtras(bd);
            intentAr.setClass(NearByPoisActivity.this, ARActivity.class);
            startActivity(intentAr);
        }
    };

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads the last known device position before super.onCreate; getIntents, when it runs,
		// replaces it with the intent's position.
		mPosition = UPLocationUtils.getInstance().getPositionImmediate();
		super.onCreate(savedInstanceState);
		
		 ActivityUtilsLineHelper.getInstance().Add(this);
        //在途中显示list界面无定位获取“暂无定位数据”友好提示。
        if(!MapUtil.isAvailablePosition(mPosition))
        {
            Toast.makeText(mContext, NearByPoisActivity.this.getResources().getString(R.string.no_get_position), Toast.LENGTH_LONG).show();
        }
		
	}

	
	@Override
	public void getIntents(Intent in) {
		if (in != null) {
			Bundle bdl = in.getExtras();
			mPositionExtra = (Position) bdl.getSerializable(KEY_POSITION);
			mPosition = (Position) bdl.getSerializable(KEY_POSITION);
			City city = (City) bdl.getSerializable(KEY_CITY);

			// Defaults to -1 when the caller set no source.
			mSource = bdl.getInt("keySource", -1);
			
			// A new Spot is always made when an intent is given, so the fragments get a Spot even
			// if position and city are both missing.
			mSpot = new Spot();
			if (mPosition != null) {
				mSpot.setPosition(mPosition);
			}
			if (city != null) {
				mSpot.setCity(city);
			}
			// The category is only set when the key is present, so the restaurant default passed
			// to getInt applies only if the stored value is not an int.
			if(bdl.containsKey(CATEGORY_TYPE)){
				Category categroy = new Category();
				categroy.setType(bdl.getInt(CATEGORY_TYPE,
						Category.TYPE_RESTAURANT));
				mSpot.setCategory(categroy);
				mCategoryType = bdl.getInt(CATEGORY_TYPE);
			}
		}

	}

    @Override
    public void initHead() {
        super.initHead();
        layoutArMap.setVisibility(View.VISIBLE);
        imgAr.setOnClickListener(arClick);
        imgMap.setOnClickListener(mapClick);
    }

	@Override
	public void onClickRight(View p) {
		switch (p.getId()) {
		// Only the AR and map header buttons reach the parent handler; taps on any other
		// right-side header view are ignored.
		case R.id.headRightIvAR:
		case R.id.headRightIvMap:
			super.onClickRight(p);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering in onResume and removing in onPause means position updates arrive only while
		// the screen is in front; the observer must be added before resume starts the updates.
		UPLocationUtils.getInstance().addObserver(this);
		UPLocationUtils.getInstance().resume();
	}

	@Override
	public void onPause() {
		UPLocationUtils.getInstance().pause();
		UPLocationUtils.getInstance().deleteObserver(this);

		super.onPause();
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof UPLocationUtils) {
			// Updates that are not a map, or whose "position" entry is missing or null, leave
			// mPosition as it was.
			if (data != null && data instanceof HashMap<?, ?>) {
				HashMap<String, Object> map = (HashMap<String, Object>) data;
				if (map != null && map.get("position") != null) {
					mPosition = (Position) map.get("position");
				}
			}
		}
	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

	/**
	 * All five fragments get the same Spot, search flag and source; only "keyType" differs,
	 * choosing which category each one lists.
	 */
	@Override
	public void initFragment() {
		mPoiScenceFragment = new POIsFragmentNoMemory();
		Bundle bd0 = new Bundle();
		bd0.putInt("keyType", Category.TYPE_SCENE);
		bd0.putSerializable("keySpot", mSpot);
		bd0.putBoolean("keyIsSearch", isSearchVisible);
		bd0.putInt("keySource", mSource);
		mPoiScenceFragment.setArguments(bd0);
		
		mPoiHotelFragment = new POIsFragmentNoMemory();
		Bundle bd1 = new Bundle();
		bd1.putInt("keyType",
				Category.TYPE_HOTEL);
		bd1.putSerializable("keySpot", mSpot);
		bd1.putBoolean("keyIsSearch", isSearchVisible);
		bd1.putInt("keySource", mSource);
		mPoiHotelFragment.setArguments(bd1);
		
		mPoiRestaurantFragment = new POIsFragmentNoMemory();
		Bundle bd = new Bundle();
		bd.putInt("keyType",
				Category.TYPE_RESTAURANT);
		bd.putSerializable("keySpot", mSpot);
		bd.putBoolean("keyIsSearch", isSearchVisible);
		bd.putInt("keySource", mSource);
		mPoiRestaurantFragment.setArguments(bd);
		
		mPoiAmusementFragment = new POIsFragmentNoMemory();
		Bundle bd2 = new Bundle();
		bd2.putInt("keyType", Category.TYPE_ENTERTAINMENT);
		bd2.putSerializable("keySpot", mSpot);
		bd2.putBoolean("keyIsSearch", isSearchVisible);
		bd2.putInt("keySource", mSource);
		mPoiAmusementFragment.setArguments(bd2);
		
		mPoiShoppingFragment = new POIsFragmentNoMemory();
		Bundle bd3 = new Bundle();
		bd3.putInt("keyType", Category.TYPE_SHOPPING);
		bd3.putSerializable("keySpot", mSpot);
		bd3.putBoolean("keyIsSearch", isSearchVisible);
		bd3.putInt("keySource", mSource);
		mPoiShoppingFragment.setArguments(bd3);
	}

}
