/*
 * Reports each activity's start and stop to ActivityTracker, calling the superclass first, so
 * subclasses get tracking just by extending this class.
 */
package com.welnetix.p2p.ui.base;

import android.support.v4.app.FragmentActivity;

import com.welnetix.p2p.ActivityTracker;

public class BaseActivity extends FragmentActivity {

    @Override
    protected void onStart() {
        super.onStart();
        ActivityTracker.activityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityTracker.activityStopped(this);
    }

}
