package com.welnetix.p2p.ui.base;

import android.support.v4.app.Fragment;

/**
 * The base of the main screen's tab fragments.
 */
public class BaseFragment extends Fragment {
}
