/*
 * Shows a live camera preview with an overlay of point-of-interest tags, placed by the device's
 * position and orientation and filtered through a satellite menu of category icons. onResume
 * registers the activity with the post loader, the location utility and the direction utility,
 * opens the camera and schedules a tag fetch 500 ms later. PostLoader success notifications refill
 * the overlay through update(), location notifications move it to the new position, and direction
 * callbacks turn it by yaw and pitch. onPause closes the camera, cancels any pending fetch and
 * removes every registration. When the direction sensor is unavailable, the overlay and progress
 * bar are hidden and no tags are fetched.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.poidetails.POIDetailActivity;
import com.elverex.freetrip.http.PostLoader;
import com.elverex.freetrip.util.CameraPreview;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.UPDirectionUtils;
import com.elverex.freetrip.util.UPLocationUtils;
import com.elverex.freetrip.view.SatelliteMenu.SatelliteMenu;
import com.elverex.freetrip.view.SatelliteMenu.SatelliteMenuItem;
import com.elverex.freetrip.view.tag.AbsTagItem;
import com.elverex.freetrip.view.tag.TagLayout;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.Direction;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class ARActivity extends NTActivity implements SatelliteMenuItem.OnItemCheckedChangeListener,
		View.OnClickListener, AbsTagItem.OnItemClickListener, UPDirectionUtils.UPDirectionListener, Observer {

	/**
	 * Page name returned by getStatPageName.
	 */
	private static final String STAT_NAME = "街景模式";
	private static final String TAG = ARActivity.class.getName();
	/**
	 * Upper bound on tags added per refresh; with 35 spots in the list, only the first 20 are
	 * placed on the overlay.
	 */
	private static final int MAX_TAG_COUNT = 20;
	/**
	 * Extra key under which the launcher passes a serializable Position, read in onCreate.
	 */
	public static final String KEY_POSITION_OBJ = "PositionObj";
	private TagLayout mOverlay;
	private SatelliteMenu mFilterMenu;
	private Category mCategory;
	/**
	 * Read once in findViews; it gates tag fetching, position updates and overlay visibility.
	 */
	private boolean mIsSensorEnabled;

	private CameraPreview mPreview;

	/**
	 * Indexed by menu item id; it has six types but only five filter icons, so POST_PLAN at index
	 * 5 never gets an entry in mFilterMap.
	 */
	private PostLoader.PostType[] mPostTypes = { PostLoader.PostType.POST_FOOD, PostLoader.PostType.POST_HOTEL,
			PostLoader.PostType.POST_SENCE, PostLoader.PostType.POST_AMUSEMENT, PostLoader.PostType.POST_SHOPPING,
			PostLoader.PostType.POST_PLAN };
	/**
	 * Item i gets id i and this icon, so the order here must line up with mPostTypes.
	 */
	private int[] mFilterResIds = { R.drawable.ic_filter_food, R.drawable.ic_filter_hotel, R.drawable.ic_filter_sence,
			R.drawable.ic_filter_amusement, R.drawable.ic_filter_shopping };

	private Position mPosition;

	/**
	 * Checked state per post type, shared with the overlay through setmFilterMap and written in
	 * onCheckedChanged.
	 */
	private Map<PostLoader.PostType, Boolean> mFilterMap;


	private Handler mHandler = new Handler();
	/**
	 * Posted by updateCategory with a 500 ms delay and run on the thread that created mHandler.
	 */
	private Runnable mGetTagRunnable = new Runnable() {

		public void run() {

			// Drops any other queued copy, so several quick filter toggles end in a single fetch.
			mHandler.removeCallbacks(this);

			// Fallback when neither the intent nor a location update has supplied a position.
			if (mPosition == null) {
				mPosition = UPLocationUtils.getInstance().getPositionImmediate();
			}

			// The listener is registered again on every run because pause() sets it to null.
			UPDirectionUtils.getInstance().setUPDirectionListener(ARActivity.this);
			UPDirectionUtils.getInstance().resume();

			// Without a position no tags are fetched, and the progress bar stays as updateCategory
			// left it.
			if (mPosition != null) {
				mOverlay.updatePosition(mPosition);
				getTags();
			}

		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, then replaced by the intent's extra whenever an intent is
		// present.
		mPosition = UPLocationUtils.getInstance().getPositionImmediate();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ar);
		Intent intent = getIntent();
		if (intent != null) {
			mPosition = (Position) intent.getExtras().getSerializable(KEY_POSITION_OBJ);
		}
		// Created before findViews, which hands this map to the overlay before the menu items are
		// checked.
		mFilterMap = new HashMap<PostLoader.PostType, Boolean>();
		// The preview goes into the AROverCar container; the camera itself opens in onResume and
		// closes in onPause.
		mPreview = new CameraPreview(this);
        LinearLayout preview = (LinearLayout) findViewById(R.id.AROverCar);  
        preview.addView(mPreview);  
		findViews();
	}

	private void findViews() {
		// Sensor availability is not checked again after this.
		mIsSensorEnabled = UPDirectionUtils.getInstance().isSensorEnabled();

		mOverlay = (TagLayout) findViewById(R.id.tagOverlay);
		mOverlay.init();
		mOverlay.setOnItemClickListener(this);
		mProgressBar = (ProgressBar) findViewById(R.id.tagArPB);
		
		ImageView arTagImgBack = (ImageView) findViewById(R.id.aRTagImgBack);
		
		mFilterMenu = (SatelliteMenu) findViewById(R.id.aRfilterMenu);
	
		mOverlay.init();
		mOverlay.setmFilterMap(mFilterMap);
	
		arTagImgBack.setOnClickListener(this);

		List<SatelliteMenuItem> items = new ArrayList<SatelliteMenuItem>();
		for (int i = 0; i < mFilterResIds.length; i++) {
			SatelliteMenuItem item = new SatelliteMenuItem(i, mFilterResIds[i]);
			item.setItemCheckedChangeListener(this);
			items.add(item);
		}
		mFilterMenu.addItems(items);

		// Items are checked only after addItems, because onCheckedChanged looks each one up
		// through mFilterMenu.getItem(id); every filter starts enabled.
		for(SatelliteMenuItem item : items){
			item.setChecked(true);
		}
		// Without a sensor the tags cannot be aligned, so both views are hidden.
		if (!mIsSensorEnabled) {
			mOverlay.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Filters by mCategory's id when it is set, otherwise takes all posts for mPosition;
	 * updateUIWithLocation accepts a null list.
	 */
	private void getTags() {

		if (mIsSensorEnabled) {
			List<Spot> lists = null;
			if (mCategory != null) {
				lists = PostLoader.getInstance().getPosts(mCategory.getCategoryId(), mPosition);
			} else {
				lists = PostLoader.getInstance().getPosts(mPosition);
			}
			updateUIWithLocation(lists);
		}
	}

	/**
	 * Rebuilds the overlay from scratch: it clears it, sets the position, then adds up to
	 * MAX_TAG_COUNT spots in list order.
	 */
	private void updateUIWithLocation(List<Spot> lists) {
		mOverlay.clear();
		mOverlay.updatePosition(mPosition);

		if (lists != null) {
			for (int i = 0; i < lists.size() && i < MAX_TAG_COUNT; i++) {

				Spot post = lists.get(i);

				// mCategory overrides each spot's own category; a spot without a category is added
				// with null.
				if (mCategory != null) {
					mOverlay.addPost(post, mCategory);
				} else {
					Category category = post.getCategory();
					if (category != null) {
						mOverlay.addPost(post, category);
					} else {
						mOverlay.addPost(post, null);
					}

				}
			}
		}

		if (mOverlay.getItemCount() >= 0) {
			mProgressBar.setVisibility(View.GONE);
		} else {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called on each location update; it fetches again only when the overlay holds no tags, then
	 * moves the existing tags to the new position.
	 */
	private void updatePosition() {

		if (mIsSensorEnabled) {
			if (mOverlay.getItemCount() <= 0) {
				getTags();
			}
			mOverlay.updatePosition(mPosition);
		}
	}

	/**
	 * 切换列表状态
	 */
	private void updateCategory() {
		// Tags disappear at once, but the refetch waits 500 ms; repeated calls within that window
		// collapse into one run.
		mOverlay.clear();
		if (mIsSensorEnabled) {
			mProgressBar.setVisibility(View.VISIBLE);
		}

		mHandler.postDelayed(mGetTagRunnable, 500);
	}

	@Override
	public void onCheckedChanged(int id) {

		// id is the menu index assigned in findViews; the state is read from the item's clone
		// view.
		boolean isChecked = mFilterMenu.getItem(id).getCloneView().isChecked();
		if (id >= 0 && id < mFilterResIds.length) {
			// The overlay sees this change through the shared map.
			mFilterMap.put(mPostTypes[id], isChecked);
		}
		updateCategory();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aRTagImgBack:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	public void update(Observable observable, Object data) {

		try {

			if (observable instanceof PostLoader) {
				if (mIsSensorEnabled) {
					// PostLoader passes an Integer status; any other payload throws a
					// ClassCastException, which is logged below.
					int status = (Integer) data;

					if (status == PostLoader.STATUS_LOAD_SUCCESS) {

						List<Spot> lists = null;
						if (mCategory != null) {
							lists = PostLoader.getInstance().getPostsImmediate(mCategory.getCategoryId());
						} else {
							lists = PostLoader.getInstance().getPostsImmediate();
						}

						// A null list leaves the current tags in place, unlike getTags, which
						// clears the overlay first.
						if (lists != null) {
							updateUIWithLocation(lists);
						}
					}
				}
			} else if (observable instanceof UPLocationUtils) {

				// Location notifications carry a map whose "position" key holds the new Position;
				// other payloads are ignored.
				if (data instanceof HashMap<?, ?>) {
					HashMap<String, Object> dataMap = (HashMap<String, Object>) data;
					if (dataMap.get("position") != null) {
						mPosition = (Position) dataMap.get("position");
						updatePosition();
					}
				}
			}
		} catch (Exception e) {
			// Any exception, casts included, is logged and swallowed so that one bad notification
			// does not end the activity.
			LogUtils.Error(TAG, e.getMessage());
		}
	}

	@Override
	public void onUPDirectionChanged(Direction direction, float magneticDegree, float rotateDegree) {
		if (direction != null) {
			// Only a visible overlay is turned; magneticDegree and rotateDegree are not used.
			if (mOverlay.getVisibility() == View.VISIBLE) {
				mOverlay.updateDirection(direction.getYaw(), direction.getPitch());
			}
		}
	}

	@Override
	public void onClick(AbsTagItem item, int position) {
		if (item != null) {
			if (item.getPost() != null) {
				Intent intent = new Intent();
				Bundle bd = new Bundle();
				// The detail screen receives the tapped spot under "poiObj", with comeFromPois set
				// to 2.
				bd.putSerializable("poiObj", item.getPost());
				intent.putExtras(bd);
				intent.putExtra("comeFromPois", 2);
				intent.setClass(mContext, POIDetailActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onResume() {
		// Observers are registered before the camera opens and the delayed fetch is scheduled.
		resume();
		mPreview.openCamera();
		updateCategory();
		super.onResume();
	}

	@Override
	public void onPause() {
		mPreview.closeCamera();
		// Cancelling here keeps the runnable from registering the direction listener again after
		// the pause.
		mHandler.removeCallbacks(mGetTagRunnable);
		if (mIsSensorEnabled) {
			mOverlay.setVisibility(View.VISIBLE);
		}
		UPDirectionUtils.getInstance().pause();
		pause();
		super.onPause();
	}
	
	/**
	 * Mirrors resume(); the two must stay paired so that notifications stop reaching a paused
	 * activity.
	 */
	private void pause(){
		PostLoader.getInstance().deleteObserver(this);
		UPLocationUtils.getInstance().deleteObserver(this);
		UPLocationUtils.getInstance().pause();
		UPDirectionUtils.getInstance().setUPDirectionListener(null);
	}
	
	private void resume(){
		UPDirectionUtils.getInstance().setUPDirectionListener(this);
		PostLoader.getInstance().addObserver(this);
		UPLocationUtils.getInstance().addObserver(this);
		UPLocationUtils.getInstance().resume();
	}
	
	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}
}
