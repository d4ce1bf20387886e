/*
 * Adapts Baidu location updates to the LocationUtil callback. It passes on the province, city and
 * district of each location that is not null.
 */
package com.callatra.interfaceclass;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 百度定位监听，把定位到的省、市、区交给 LocationUtil
 */
public class MyLocationListener implements BDLocationListener {
	private final LocationUtil locationUtil;

	public MyLocationListener(LocationUtil locationUtil) {
		this.locationUtil = locationUtil;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null location is dropped without a callback, so the listener never sees a null
		// location object.
		if (location != null) {
			locationUtil.LocalStr(location.getProvince(), location.getCity(), location.getDistrict());
		}
	}
}
