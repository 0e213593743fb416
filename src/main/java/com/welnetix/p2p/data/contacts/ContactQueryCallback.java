/*
 * Receives each result that ContactQueryTask publishes, on the UI thread through onProgressUpdate.
 */
package com.welnetix.p2p.data.contacts;

/**
 * 联系人查询结果回调类
 */
public interface ContactQueryCallback {
	public void onResult(ContactQueryResult result);
}
