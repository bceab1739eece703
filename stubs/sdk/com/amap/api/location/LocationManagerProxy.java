package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's location manager (there is no location device here). The position is the
 * one that the system property "amap.location" names, in AMap's coordinates (GCJ-02):
 * "latitude,longitude[,city[,country[,address]]]". Without it there is no fix: a request is
 * answered with a failed fix (error code not 0) instead. A request gets its answer once, on the
 * main thread.
 */
public class LocationManagerProxy {

	private static final int NO_FIX = 1;

	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void setGpsEnable(boolean enable) {
	}

	public void requestLocationData(final String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		listeners.add(listener);
		handler.post(new Runnable() {
			@Override
			public void run() {
				AMapLocation fix = getLastKnownLocation(provider);
				if (listeners.contains(listener)) {
					listener.onLocationChanged(fix != null ? fix : new AMapLocation(provider, NO_FIX));
				}
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	public void destroy() {
		listeners.clear();
	}

	public AMapLocation getLastKnownLocation(String provider) {
		String setting = System.getProperty("amap.location");
		if (setting == null || setting.trim().isEmpty()) return null;
		String[] parts = setting.split(",", 5);
		AMapLocation fix = new AMapLocation(provider);
		fix.setLatitude(Double.parseDouble(parts[0].trim()));
		fix.setLongitude(Double.parseDouble(parts[1].trim()));
		fix.setTime(System.currentTimeMillis());
		if (parts.length > 2) fix.setCity(parts[2].trim());
		if (parts.length > 3) fix.setCountry(parts[3].trim());
		if (parts.length > 4) fix.setAddress(parts[4].trim());
		return fix;
	}
}
