/*
 * Tracks the device position through the network location provider. It keeps the latest
 * coordinates in memory and also saves them to the default shared preferences. The constructor
 * first uses the last known fix and then registers a listener. That listener is created with this
 * tracker, and stopLocationUpdates removes it.
 */
package com.welnetix.p2p.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import java.util.Calendar;

/**
 * 得到位置变化的监听
 */
public class LocationTracker {
	
	private double latitude = 0 ;
	private double longitude = 0 ;
	private boolean hasLocation = false;
	private String placeholder="";
	private final Context context;
	LocationManager locationManager;
	private LocationListener locationListener = new LocationChangeListener(this) ;
	public LocationTracker(Context context) {
		this.context=context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false); // 设置是否提供Altitude信息
		criteria.setBearingRequired(false); // 设置是否提供Bearing信息
		criteria.setCostAllowed(true); // 设置是否允许付费
		criteria.setPowerRequirement(Criteria.POWER_LOW); // 设置耗电量定义
		// Any failure here is silently ignored, for example when the location permission has not
		// been granted. Both the stored values and the update listener then stay as they were.
		try {
			updateLocation(locationManager.getLastKnownLocation("network"));
			// 其中第三个参数表示通知的最短距离，单位为（米）
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000L, 10.0f,locationListener);
		} catch (Exception e) {
		}
	}

	/**
	 * 保存最新的位置
	 * @param location
	 */
	final void updateLocation(Location location) {
		if (location != null) {
			latitude=location.getLatitude();
			longitude=location.getLongitude();
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit(); //得到Key/value对象editor 
			editor.putString("pref_latitude", String.valueOf(latitude));
			editor.putString("pref_longtitude", String.valueOf(longitude));
			// The time is saved in epoch milliseconds next to the coordinates, so anyone reading
			// the values can tell how old they are.
			editor.putLong("pref_updatetime_for_longtitude_latitude",Calendar.getInstance().getTime().getTime());
			editor.commit();
			hasLocation = true;
		}
	}
	
	/**
	 * 取消位置提供者监听 移除监听
	 */
	public void stopLocationUpdates(){
		if (locationListener != null) {
			locationManager.removeUpdates(locationListener);
			// The listener is cleared, so a second call does nothing.
			locationListener = null;
		}
	}
}
