/*
 * One AdsLoadTask outcome: state 0, 1 or 2 and optional ad rows.
 */
package com.welnetix.p2p.ui.fragment;

import java.util.List;

class LoadResult {
    public int state; // result type
    public List data;
}
