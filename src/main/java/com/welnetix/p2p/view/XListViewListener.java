package com.welnetix.p2p.view;

/**
 * 刷新与加载更多
 * 
 */
public interface XListViewListener {
	/**
	 * 刷新时调用
	 */
	public void onRefresh();

	/**
	 * 加载更多时调用
	 */
	public void onLoadMore();
}
