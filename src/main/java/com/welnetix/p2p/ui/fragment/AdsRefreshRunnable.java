/*
 * Reloads stored FIND ads without syncing, so a finished sync refreshes the banner without
 * starting another sync.
 */
package com.welnetix.p2p.ui.fragment;

class AdsRefreshRunnable implements Runnable {
    AdsRefreshRunnable(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }
    
    final HomeFragment fragment;
    @Override
    public void run() {
        new AdsLoadTask(fragment, fragment.getActivity(), false).execute((Void[]) null);
    }
}
