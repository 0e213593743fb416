/*
 * Scroll listener that QLXListView also notifies during header pulls and scroll-back animation
 * frames.
 */
package com.welnetix.p2p.view;

import android.view.View;
import android.widget.AbsListView;

public interface HeaderScrollListener extends AbsListView.OnScrollListener {
	/**
	 * 头布局滚动侦听
	 */
	void onScrollTarget(View view);
}
