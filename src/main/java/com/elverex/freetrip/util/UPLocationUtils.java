/*
 * Keeps a single cached device Position fed by a location-provider proxy and broadcasts it to
 * Observers as a map holding the position, an address and the raw location. The constructor calls
 * resume(), which requests provider callbacks every 8 seconds or 15 metres. onLocationChanged
 * converts each fix to WGS84 and can start a reverse-geocode request whose reply fills mAddresses;
 * it then asks isIntervalTimeLimit, which lets a notification out only after a 15-metre move or
 * after the update interval. getPositionImmediate and its no-request variant read the same cache
 * and fall back to last-known provider fixes when it is missing or stale. pause() tears down the
 * proxy and resets the throttle state.
 */
package com.elverex.freetrip.util;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.core.util.MapUtil;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.up.freetrip.domain.metadata.Address;
import com.up.freetrip.domain.metadata.Position;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class UPLocationUtils extends Observable implements AMapLocationListener, OnTaskFinishListener {

	public static final String KEY_POSITION = "position";
	public static final String P_AMAPEXCE_CODE = "AMapException_getErrorCode";
	public static final String KEY_ADDRESS = "address";
	private static final String TAG = UPLocationUtils.class.getName();
	/**
	 * Default gap between observer notifications when the device barely moves: 30 minutes.
	 */
	private static final long DEFAULT_UPDATE_INTERVAL_TIME = 1000 * 60 * 30;
	private static final long DEFAULT_CALLBACK_INTERVAL_TIME = 1000 * 8;
	private static final int DEFAULT_CALLBACK_DISTANCE = 15;

	/**
	 * Reused payload for notifyObservers: observers receive the same map instance each time, with
	 * its entries overwritten on each fix.
	 */
	private Map<String, Object> mHashMap;
	private Position mPosition;
	private LocationManagerProxy mLocationManager;
	private static UPLocationUtils mInstance = null;
	private List<Address> mAddresses = new ArrayList<Address>();
	/**
	 * Position that was last broadcast; the throttle measures how far the current position has
	 * moved from it.
	 */
	private Position mLastUpdatePosition;
	private long mLastUpdateTime;
	/**
	 * Wall-clock time of the last provider callback. It is zero until the first callback, so any
	 * cached position looks stale to getPositionImmediate.
	 */
	private long mPosUpdateTime = 0L;
	private boolean mIsRequestLocationInfo = false;
	private long mUpdateIntervalTime = DEFAULT_UPDATE_INTERVAL_TIME;

	public static UPLocationUtils getInstance() {
		if (mInstance == null) {
			mInstance = new UPLocationUtils();
		}
		return mInstance;
	}

	private UPLocationUtils() {
		resume();
	}

	/**
	 * The manager is only created when none exists, so a repeated call only changes the interval.
	 */
	public void resume(long updateIntervalTime) {
		if (mLocationManager == null) {
			mLocationManager = LocationManagerProxy.getInstance(FreeTripApp.getInstance().getBaseContext());
			mLocationManager.setGpsEnable(true);
			mLocationManager.requestLocationData("lbs", DEFAULT_CALLBACK_INTERVAL_TIME, DEFAULT_CALLBACK_DISTANCE, this);
		}
		// Clamps the interval to just above the 8-second callback period: resume(5000) stores
		// 8001, and resume(60000) stores 60000.
		this.mUpdateIntervalTime = updateIntervalTime <= DEFAULT_CALLBACK_INTERVAL_TIME ? DEFAULT_CALLBACK_INTERVAL_TIME + 1 : updateIntervalTime;
	}

	public void resume() {
		resume(DEFAULT_UPDATE_INTERVAL_TIME);
	}

	public void pause() {
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(this);
			mLocationManager.destroy();
		}
		// Clearing these lets the first fix after a later resume be broadcast at once, because
		// mPosUpdateTime minus zero exceeds any interval.
		mLastUpdatePosition = null;
		mLocationManager = null;
		mLastUpdateTime = 0L;

	}

	public void setRequestLocationInfo(boolean isRequest) {
		mIsRequestLocationInfo = isRequest;
	}

	@SuppressWarnings("unused")
	private Position initDemoPosition() {
		mPosition = new Position();
		mPosition.setLongitude(116.3236819);
		mPosition.setLatitude(39.9533032);
		mPosition.setAddress("北京");
		mPosition.setCoordinateSystem(2000);
		return mPosition;
	}

	public Position getPositionImmediate() {
		long now = System.currentTimeMillis();
		AMapLocation amap = null;
		long timeDelta = now - mPosUpdateTime;
		// Uses the cache unless it is missing or older than 5 minutes. Otherwise it tries the
		// last-known gps fix, then the network fix, and returns null while the proxy is paused.
		if (mPosition == null || timeDelta > 5 * 60 * 1000) {
			if (mLocationManager == null)
				return null;
			amap = mLocationManager.getLastKnownLocation("gps");
			if (amap == null) {
				amap = mLocationManager.getLastKnownLocation("network");
			}
			if (amap != null) {
				// A new object is made when the cached one is the last broadcast position, so the
				// throttle's reference is never changed in place and the distance check does not
				// compare a position with itself.
				if (mPosition == null || mPosition == mLastUpdatePosition)
					mPosition = new Position();
				mPosition.setLatitude(amap.getLatitude());
				mPosition.setLongitude(amap.getLongitude());
				mPosition.setCoordinateSystem(2001);
				mPosition.setAddress(amap.getAddress());
				mPosition = MapUtil.convertToWGS84(mPosition);
				if (mIsRequestLocationInfo) {
					getAddressByLocation();
				}
			}
		}

		// The cached position is returned only if MapUtil accepts it; otherwise the caller gets
		// null.
		return MapUtil.isAvailablePosition(mPosition) ? mPosition : null;
	}

	/**
	 * Does the same refresh as getPositionImmediate, but copies no address and never starts a
	 * reverse-geocode request.
	 */
	public Position getPositionImmediateNoRequest() {
		long now = System.currentTimeMillis();
		AMapLocation amap = null;
		long timeDelta = now - mPosUpdateTime;
		if (mPosition == null || timeDelta > 5 * 60 * 1000) {
			if (mLocationManager == null)
				return null;
			amap = mLocationManager.getLastKnownLocation("gps");
			if (amap == null) {
				amap = mLocationManager.getLastKnownLocation("network");
			}
			if (amap != null) {
				if (mPosition == null || mPosition == mLastUpdatePosition)
					mPosition = new Position();
				mPosition.setLatitude(amap.getLatitude());
				mPosition.setLongitude(amap.getLongitude());
				mPosition.setCoordinateSystem(2001);
				mPosition = MapUtil.convertToWGS84(mPosition);
			}
		}

		return MapUtil.isAvailablePosition(mPosition) ? mPosition : null;
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			// Stamping the time first makes this fix count as fresh for getPositionImmediate and
			// for the interval check below.
			mPosUpdateTime = System.currentTimeMillis();
			if (mPosition == null || mPosition == mLastUpdatePosition) {
				mPosition = new Position();
			}
			// location.getLatitude()获取纬度
			mPosition.setLatitude(location.getLatitude());
			// location.getLongitude()获取经度
			mPosition.setLongitude(location.getLongitude());
			mPosition.setCoordinateSystem(2001);
			mPosition.setAddress(location.getAddress());
			// City and country from the raw fix are used only when no reverse-geocoded Address is
			// stored.
			String city = location.getCity();
			String country = location.getCountry();
			mPosition = MapUtil.convertToWGS84(mPosition);

			if (mIsRequestLocationInfo) {
				getAddressByLocation();
			}

			if (mHashMap == null) {
				mHashMap = new HashMap<String, Object>(2);
			}
			mHashMap.put(KEY_POSITION, mPosition);
			// getAddress(0) returns the Address stored by the latest reply handled in
			// onHttpRequestSuccess, not necessarily one for this fix.
			Address address = getAddress(0);
			if (address != null) {
				mHashMap.put(KEY_ADDRESS, address);
			} else {
				address = new Address();
				if ((country != null) && !country.isEmpty()) {
					address.setCountry(country);
				}
				if ((city != null) && !city.isEmpty()) {
					address.setCity(city);
				}
				mHashMap.put(KEY_ADDRESS, address);
			}
			mHashMap.put(P_AMAPEXCE_CODE, location);

			// Observers are told only when the throttle lets this fix through; the cache and the
			// map are updated either way.
			if (!isIntervalTimeLimit()) {
				setChanged();
				notifyObservers(mHashMap);
			}
		}
	}

	/**
	 * 计算时间大于udpate间隔时间或者位置偏移大于出发精度时,返回false
	 */
	private boolean isIntervalTimeLimit() {
		boolean isIntervalTime = false;
		float positionDistanceChange = getPointsDistance(mPosition, mLastUpdatePosition);
		// Example with the 30-minute default: a 10-metre move 2 minutes after the last broadcast
		// returns true and is suppressed, while a 20-metre move is broadcast and becomes the new
		// reference.
		if (positionDistanceChange >= DEFAULT_CALLBACK_DISTANCE || mPosUpdateTime - mLastUpdateTime > mUpdateIntervalTime) {
			mLastUpdatePosition = mPosition;
			mLastUpdateTime = mPosUpdateTime;
		} else {
			isIntervalTime = true;
		}
		return isIntervalTime;
	}

	private void getAddressByLocation() {
		String url = "/place/addr/google/geo/decode";
		Context context = FreeTripApp.getInstance().getApplicationContext();
		// The message id travels as userData so onHttpRequestSuccess can route the reply; the
		// coordinates are those mPosition carries after conversion.
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, this, url, context, REVERSE_GEOCODE_GET_MSG, true);
		task.addParam("latitude", mPosition.getLatitude());
		task.addParam("longitude", mPosition.getLongitude());
		task.addParam("coordinateSystem", mPosition.getCoordinateSystem());
		task.execute();
	}

	private static final int REVERSE_GEOCODE_GET_MSG = 100;

	@Override
	public void onHttpRequestSuccess(int msgId, int code, Object result, Object userData) {
		String json = result + "";
		if (TextUtils.isEmpty(json))
			return;
		// Expects userData to be the Integer passed when the task was created.
		int loadType = ((Integer) userData).intValue();
		switch (loadType) {
		case REVERSE_GEOCODE_GET_MSG:
			Address address = JsonUtils.json2bean(json, Address.class);
			if (address != null) {
				// Clearing before adding keeps at most one Address, so index 0 holds the latest
				// parsed reply.
				mAddresses.clear();
				mAddresses.add(address);
			}
			break;
		}
	}

	@Override
	public void onHttpRequestFailed(int msgId, int errorCode, Object result, Object userData) {
	}

	public Address getAddress(int index) {
		// Any index outside 0..size-1, including every index on an empty list, yields null.
		if (mAddresses != null && index >= 0 && index <= mAddresses.size() - 1) {
			return mAddresses.get(index);
		}
		return null;
	}

	public static float[] getPointsDistanceAndDegree(Position p1, Position p2) {
		// p1 is rejected when it is null, at exactly 0,0, outside the valid latitude/longitude
		// ranges, or within 1 degree of 0 on both axes; for example, lat 0.5 and lon 0.5 return
		// null.
		if (p1 == null || (p1.getLatitude() == 0 && p1.getLongitude() == 0))
			return null;
		double latitude = p1.getLatitude();
		double longitude = p1.getLongitude();
		if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180 || (Math.abs(latitude) < 1 && Math.abs(longitude) < 1))
			return null;
		Position self = MapUtil.convertToWGS84(p2);
		Position other = MapUtil.convertToWGS84(p1);
		if (self == null || other == null) {
			return null;
		}
		float[] results = new float[3];
		/*
		 * float = results[0]: 距离 float = results[1]: 初始度数 float =
		 * results[2]: 最终度数
		 */
		Location.distanceBetween(self.getLatitude(), self.getLongitude(), other.getLatitude(), other.getLongitude(), results);
		return results;
	}

	/**
	 * 根据位置经纬度计算出实际距离(单位：米)
	 * 
	 * 无法计算时返回0
	 */
	public static float getPointsDistance(Position po1, Position po2) {
		float[] result = getPointsDistanceAndDegree(po1, po2);
		return result == null ? 0 : result[0];
	}

}
