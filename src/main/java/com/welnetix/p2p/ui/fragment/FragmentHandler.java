/*
 * Delivers HomeFragment messages through a WeakReference, so a pending message does not keep the
 * fragment reachable. Message 1, sent 5000 ms after location tracking starts, stops and drops the
 * tracker. Message 2 sets the badge count from arg1, and other codes go to Handler.
 */
package com.welnetix.p2p.ui.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class FragmentHandler extends Handler {
    public FragmentHandler(HomeFragment fragment) {
        fragmentRef = new WeakReference<HomeFragment>(fragment);
    }
    private WeakReference<HomeFragment> fragmentRef;
    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 1) {
            HomeFragment frag = fragmentRef.get();
            if(frag != null) {
                if(frag.locator != null) {
                    frag.locator.stopLocationUpdates();
                    frag.locator = null;
                }
            }
        } else if(msg.what == 2) {
            HomeFragment frag = fragmentRef.get();
            if(frag != null) {
                frag.setBadgeCount(msg.arg1);
            }
        } else {
            super.handleMessage(msg);
        }
    }
}
