/*
 * Forwards each location fix to the LocationTracker given at construction. Provider status, enable
 * and disable events arrive here and are ignored.
 */
package com.welnetix.p2p.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Passes each new fix to the tracker.
 */
class LocationChangeListener implements LocationListener {

	private final LocationTracker tracker;

	LocationChangeListener(LocationTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public void onLocationChanged(Location location) {
		tracker.updateLocation(location);
	}

	/**
	 * These bodies are empty, so the tracker is never told when a provider turns off.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
