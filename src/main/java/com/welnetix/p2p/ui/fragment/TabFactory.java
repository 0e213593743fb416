/*
 * Maps the four tab ids to title strings and to a new fragment per call; WebViewFragment finds its
 * own tab id by looking up the "umoney" title here.
 */
package com.welnetix.p2p.ui.fragment;

import android.os.Bundle;
import android.util.SparseArray;

import com.welnetix.p2p.R;
import com.welnetix.p2p.ui.base.BaseFragment;

public class TabFactory {
    public static SparseArray tabTitles;
    static {
        tabTitles = new SparseArray<String>();
        tabTitles.put(R.id.umoney, "umoney");
        tabTitles.put(R.id.banks, "find");
        tabTitles.put(R.id.contact, "friends");
        tabTitles.put(R.id.me, "me");
    }
    public static BaseFragment getTabFragment(int tabId) {
        switch (tabId){
            case R.id.umoney:
                return WebViewFragment.newInstance(null);
            case R.id.banks:
                return HomeFragment.newInstance(null);
            case R.id.contact:
                return ContactsFragment.newInstance(null);
            case R.id.me:
                return MeFragment.newInstance(null);
        }
        // Any other id yields null, so callers must handle a missing fragment.
        return null;
    }
}
