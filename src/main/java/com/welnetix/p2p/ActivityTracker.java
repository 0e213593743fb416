package com.welnetix.p2p;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the started screens that are still open, in the order they started. A screen leaves when
 * it is stopped while finishing.
 */
public class ActivityTracker {

	private static final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	public static synchronized void activityStarted(Activity activity) {
		remove(activity);
		activities.add(new WeakReference<Activity>(activity));
	}

	public static synchronized void activityStopped(Activity activity) {
		if (activity.isFinishing()) {
			remove(activity);
		}
	}

	/**
	 * The first open screen, the one the others were opened from (the main screen under the
	 * pages it opened), or null.
	 */
	public static synchronized Activity getCurrentActivity() {
		for (WeakReference<Activity> ref : activities) {
			Activity activity = ref.get();
			if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
				return activity;
			}
		}
		return null;
	}

	public static Activity getTopActivity() {
		return getCurrentActivity();
	}

	private static void remove(Activity activity) {
		for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
			Activity tracked = it.next().get();
			if (tracked == null || tracked == activity) {
				it.remove();
			}
		}
	}
}
