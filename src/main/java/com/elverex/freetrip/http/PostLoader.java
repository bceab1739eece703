/*
 * Keeps one shared in-memory cache of spots fetched over HTTP, sorted by distance and grouped by
 * category id, and reports each fetch result to its Observable observers. A getPosts call with a
 * position gets a copy of the cache if the cache was loaded for a point within 20 metres.
 * Otherwise the call starts a request for that position and returns null, and the data arrives
 * later with the status code passed to notifyObservers. The pending query position is kept in
 * mPositionTmp, which is also the reference point for the distance sort, and it becomes mPosition
 * only when RefreshListener succeeds.
 */
package com.elverex.freetrip.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.core.util.MapUtil;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

public class PostLoader extends Observable {
	/**
	 * Status codes are stored in mStatus and passed to notifyObservers; IDLE holds only until the
	 * first query on an instance.
	 */
	public static int STATUS_IDLE = -1;
	public static int STATUS_LOADING = 0;
	public static int STATUS_LOAD_SUCCESS = 1;
	public static int STATUS_LOAD_FAILED = 2;

	private static final int GET_POST_MSG = 0X65;

	private Context mContext = FreeTripApp.getInstance();

	private List<Spot> mAllPosts = new ArrayList<Spot>();
	/**
	 * Per-category views of mAllPosts, keyed by category id: classifyPosts rebuilds them after
	 * each successful load, and AddNewPost and RemovePost keep them in step.
	 */
	private Map<Long, List<Spot>> mCategoryPosts = new HashMap<Long, List<Spot>>();
	/**
	 * Position the current cache was loaded for; while it is null, every getPosts call starts a
	 * query.
	 */
	private Position mPosition;
	/**
	 * Position of the request in flight; the distance sort reads it, and it is copied into
	 * mPosition only on success.
	 */
	private Position mPositionTmp;

	private RefreshListener mRefreshListener = new RefreshListener();

	private static PostLoader mInstance = null;

	private int mStatus = STATUS_IDLE;

	/**
	 * getSortedIndex compares through this field but swaps through its local alias of the same
	 * array, so both see the same values.
	 */
	private float[] mDistanceArray;

	@SuppressLint("UseSparseArrays")
	private PostLoader() {

	}

	public static PostLoader getInstance() {
		if (mInstance == null) {
			mInstance = new PostLoader();
		}
		return mInstance;
	}
	
	/**
	 * Replaces the shared instance with an empty one; observers registered on the old instance
	 * stay attached to it.
	 */
	public static void restart(){
		mInstance = new PostLoader();
	}

	/**
	 * Returns a copy of the whole cache without checking position or starting a query, so the
	 * caller may modify it freely.
	 */
	public List<Spot> getPostsImmediate(){
		List<Spot> posttemp = null;
		if(mAllPosts !=null){
			posttemp = new ArrayList<Spot>();
			for (Spot spot : mAllPosts) {
				posttemp.add(spot);
			}
		}
		return posttemp;
	}
	
	/**
	 * Returns a copy of one category's spots, or null when that id has no entry; it never starts a
	 * load.
	 */
	public List<Spot> getPostsImmediate(long categoryId){
		List<Spot> posttemp = null;
		List<Spot> post = mCategoryPosts.get(categoryId);
		if(post !=null){
			posttemp = new ArrayList<Spot>();
			for (Spot spot : post) {
				posttemp.add(spot);
			}				
		}
		return posttemp;
	}
	
	/**
	 * Joins copies of the listed categories in the given order. Ids without an entry are skipped,
	 * a repeated id adds its spots twice, and the result is null if no id matched; categoryArray
	 * must not be null.
	 */
	public List<Spot> getPostsImmediate(List<Long> categoryArray){
		List<Spot> posttemp = null;
		long categoryId = 0L;
			
		for (Iterator<Long> it = categoryArray.iterator(); it.hasNext();) {
			categoryId = it.next();
			List<Spot> post = mCategoryPosts.get(categoryId);
			if(post !=null){
				if(posttemp==null)
					posttemp = new ArrayList<Spot>();
				
				for (Spot spot : post) {
					posttemp.add(spot);
				}
			}
		}
					
		return posttemp;
	}
	
	public List<Spot> getPosts(Position position) {
		float dis = getDistanceFromLastPosition(position);
		List<Spot> plist = mAllPosts;
		// Reuses the cache only within 20 metres of the last loaded position; for example, 35.2 m
		// away sets plist to null, starts a query and returns null.
		if (dis > 20.0f || dis < 0) {
			plist = null;
		}
		
		return getPosts(plist, position);
	}

	public List<Spot> getPosts(long categoryId, Position position) {
		float dis = getDistanceFromLastPosition(position);
		// A category missing from the map also gives null here, so it starts a fresh query even
		// when the position is close.
		List<Spot> plist = mCategoryPosts.get(categoryId);
		if (dis > 20.0f || dis < 0) {
			plist = null;
		}

		return getPosts(plist, position);
	}

	private float getDistanceFromLastPosition(Position position) {
		// The default is above the 20 m threshold, so a null stored or requested position counts
		// as moved; results[0] is the distance in metres between the raw coordinates.
		float dis = 10000;

		if (mPosition != null && position != null) {
			float[] results = new float[3];
			Location.distanceBetween(mPosition.getLatitude(), mPosition.getLongitude(), position.getLatitude(),
					position.getLongitude(), results);
			dis = results[0];
		}

		return dis;
	}

	/**
	 * Either copies posts or, when posts is null, records the position as pending and starts an
	 * asynchronous load, returning null.
	 */
	private List<Spot> getPosts(List<Spot> posts, Position position) {
		List<Spot> poststemp = null;

		if (posts != null) {
			poststemp = new ArrayList<Spot>();
			for (Spot spot : posts) {
				poststemp.add(spot);
			}

		} else {
			mPositionTmp = position;
			queryPost(position);
		}

		return poststemp;
	}

	private void queryPost(Position position) {
		mStatus = STATUS_LOADING;

		HttpDataTask nearTask = new HttpDataTask(HttpConnection.HttpMethod.GET, mRefreshListener,
				"/spot/spots/minor/location/category/geohash", mContext, GET_POST_MSG);
		nearTask.addParam("latitude", String.valueOf(position.getLatitude()));
		nearTask.addParam("longitude", String.valueOf(position.getLongitude()));
		nearTask.addParam("coordinateSystem",
				String.valueOf(2000));

		nearTask.execute();
	}

	/**
	 * Inserts the spot at the front of the full list and of its category list, creating that list
	 * if needed. A spot without a category goes only into the full list, and null is ignored.
	 */
	public void AddNewPost(Spot newpost) {

		if (newpost != null) {
			mAllPosts.add(0, newpost);

			Category category = newpost.getCategory();
			if (category != null) {
				long categoryId = category.getCategoryId();
				List<Spot> posst = mCategoryPosts.get(categoryId);
				if (posst != null) {
					posst.add(0, newpost);
				} else {
					posst = new ArrayList<Spot>();
					posst.add(newpost);
					mCategoryPosts.put(categoryId, posst);
				}
			}

		}
	}

	public void RemovePost(Spot post) {
		if (post != null) {
			for (Spot spot : mAllPosts) {
				if (spot.getPoiId() == post.getPoiId()) {
					// The break matters: carrying on a for-each after remove would throw
					// ConcurrentModificationException, so at most one spot per list is removed.
					mAllPosts.remove(spot);
					break;
				}
			}

			// Searches every category list rather than only the post's own one.
			Set<Long> keys = mCategoryPosts.keySet();
			for (Iterator<Long> iterator = keys.iterator(); iterator.hasNext();) {
				Long key = iterator.next();
				List<Spot> posst = mCategoryPosts.get(key);
				if (posst != null) {
					for (Spot spot : posst) {
						if (spot.getPoiId() == post.getPoiId()) {
							posst.remove(spot);
							break;
						}
					}
				}

			}

		}
	}

	class RefreshListener implements OnTaskFinishListener {

		@Override
		public void onHttpRequestSuccess(int httpCode, int code,Object respNotice, Object obj) {

			try {
				// Set to FAILED first, so a parse exception or a null result still reports
				// failure; only a parsed array switches it to SUCCESS.
				mStatus = STATUS_LOAD_FAILED;
				
				Spot[] posts = JsonUtils.json2bean((String) respNotice, Spot[].class);
				
				if (posts != null) {
					mAllPosts.clear();
					// Sorted by distance from mPositionTmp before classifyPosts runs, so each
					// category list keeps the nearest-first order.
					mAllPosts = selectSort(posts);//sort by distance
					classifyPosts();
					mPosition = mPositionTmp;
					mStatus = STATUS_LOAD_SUCCESS;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs in every case, so observers always receive the final status as an Integer.
				setChanged();
				notifyObservers(mStatus);
			}

		}

		@Override
		public void onHttpRequestFailed(int httpCode, int code,Object respNotice, Object obj) {
			mStatus = STATUS_LOAD_FAILED;
			setChanged();
			notifyObservers(mStatus);

		}

	}

	/**
	 * Spots with a null category stay only in mAllPosts.
	 */
	private void classifyPosts() {

		mCategoryPosts.clear();

		for (Iterator<Spot> iterator = mAllPosts.iterator(); iterator.hasNext();) {
			Spot post = iterator.next();
			Category category = post.getCategory();
			if (category != null) {
				long categoryId = category.getCategoryId();
				List<Spot> posst = mCategoryPosts.get(categoryId);
				if (posst != null) {
					posst.add(post);
				} else {
					posst = new ArrayList<Spot>();
					posst.add(post);
					mCategoryPosts.put(categoryId, posst);
				}
			}
		}

	}

	public int getStatus() {
		return mStatus;
	}

	/**
	 * sort Posts according by Position distance select sort
	 */
	public List<Spot> selectSort(Spot[] posts) {
		// Builds the list in the sorted index order; for example, distances [30, 10, 20] give
		// indexes [1, 2, 0], so the nearest spot comes first.
		int[] sortedIndex = getSortedIndex(posts);
		List<Spot> postAfter = new ArrayList<Spot>(sortedIndex.length);
		for (int i : sortedIndex) {
			postAfter.add(posts[i]);
		}
		return postAfter;
	}

	/**
	 * get sorted index;
	 */
	public int[] getSortedIndex(Spot[] posts) {
		float[] distances = getDistanceArray(posts);
		int[] indexArray = new int[distances.length];

		for (int i = 0; i < indexArray.length; i++) {
			indexArray[i] = i;
		}

		int temp;
		float distancetemp;
		// Selection sort: for each i it finds the smallest remaining distance and swaps both the
		// index and the distance into place. For [30, 10, 20], i=0 picks j=1, giving indexes
		// [1,0,2] and distances [10,30,20], then i=1 picks j=2, giving [1,2,0]. An empty array
		// returns an empty index array.
		for (int i = 0; i < distances.length - 1; i++) {
			int min = i;

			for (int j = i + 1; j < distances.length; j++) {
				if (mDistanceArray[min] > mDistanceArray[j]) {
					min = j;
				}
			}
			if (min != i) {
				temp = indexArray[i];
				indexArray[i] = indexArray[min];
				indexArray[min] = temp;

				distancetemp = distances[i];
				distances[i] = distances[min];
				distances[min] = distancetemp;

			}

		}
		return indexArray;
	}

	/**
	 * count distance between posit1 and posit2
	 */
	private float getDistance(Position posit1, Position posit2) {
		// Converts both points to WGS84 before measuring; if either is null the distance is 0, so
		// spots without a position sort to the front.
		float distance = 0.0f;
		Position wgs84Self;
		Position wgs84Other;
		if (posit1 != null && posit2 != null) {
			wgs84Self = MapUtil.convertToWGS84(posit1);
			wgs84Other = MapUtil.convertToWGS84(posit2);
			float[] results = new float[3];
			Location.distanceBetween(wgs84Self.getLatitude(), wgs84Self.getLongitude(),
					wgs84Other.getLatitude(), wgs84Other.getLongitude(), results);
			distance = results[0];
		}
		return distance;
	}

	/**
	 * count distances
	 */
	private float[] getDistanceArray(Spot[] posts) {
		// Measures each spot against mPositionTmp, the pending query position.
		mDistanceArray = new float[posts.length];

		int index = 0;
		for (Spot post : posts) {
			float distance = getDistance(mPositionTmp, post.getPosition());
			mDistanceArray[index++] = distance;
		}

		return mDistanceArray;
	}

	public static enum PostType {
		POST_FOOD, POST_HOTEL, POST_SHOP, POST_POIS, POST_SENCE, POST_PLAN, POST_AMUSEMENT, POST_SHOPPING
	}
}
