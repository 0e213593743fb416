/*
 * Tracks the app's started screens in a static list of weak references, oldest first.
 * activityStarted moves a screen to the end, and activityStopped drops it only when it is
 * finishing. The getters walk the list from the end and skip cleared, finishing or destroyed
 * screens. Every method that touches the list is synchronized on the class, so calls from several
 * threads never interleave.
 */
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

	/**
	 * Weak references let a screen be collected while still listed; remove drops such cleared
	 * entries each time it walks the list.
	 */
	private static final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	public static synchronized void activityStarted(Activity activity) {
		// Removing first keeps one entry per screen, so a restarted screen moves to the end
		// instead of being listed twice.
		remove(activity);
		activities.add(new WeakReference<Activity>(activity));
	}

	public static synchronized void activityStopped(Activity activity) {
		if (activity.isFinishing()) {
			remove(activity);
		}
	}

	/**
	 * The open screen under the one in front: the main screen under the page it opened, or null.
	 * Screens opened before the main screen (the entry screen stays open under it after a login)
	 * are further down.
	 */
	public static Activity getCurrentActivity() {
		return open(1);
	}

	/** The open screen in front, the one started last, or null. */
	public static Activity getTopActivity() {
		return open(0);
	}

	private static synchronized Activity open(int below) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity activity = activities.get(i).get();
			// below counts down only for live screens. With below 1, the first live screen from
			// the end is skipped and the second is returned; cleared or finishing entries never
			// count.
			if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && below-- == 0) {
				return activity;
			}
		}
		return null;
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
