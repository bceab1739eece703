package com.amap.api.location;

import android.location.LocationListener;

/**
 * Stand-in for AMap's location listener (there is no location device here).
 */
public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
