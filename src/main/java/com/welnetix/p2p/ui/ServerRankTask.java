package com.welnetix.p2p.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import com.welnetix.p2p.R;
import com.welnetix.p2p.api.CreditApi;
import com.welnetix.p2p.data.RankDao;
import com.welnetix.p2p.model.CreditRanking;

import hk.taldazo.common.http.RequestResult;
import hk.taldazo.common.util.AppUtils;
import hk.taldazo.common.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Loads the full server credit ranking. Cached rows from RankDao are shown first, and
 * CreditApi.getFullServiceRankings is called only when there is no cache, skipCache is set, or the
 * saved refresh time counts as expired. doWork publishes (false, cursor) for the cache or (true,
 * result, optional cursor) after the call. onProgressUpdate saves counters to preferences and
 * swaps countryAdapter's cursor, and onResult stops the pull-to-refresh.
 */
class ServerRankTask extends LoadingAsyncTask {

	final UMoneyRankActivity activity;
	/**
	 * When true, the cached rows are skipped and the network is always called.
	 */
	private boolean skipCache;

	public ServerRankTask(UMoneyRankActivity activity, Context context,
			boolean skipCache, boolean showLoading) {
		super(context, showLoading);
		this.activity = activity;
		this.skipCache = skipCache;
	}

	@Override
	protected Object doWork(Object... params) {
		
		Cursor updatedCursor = null;
		if(!skipCache){
			updatedCursor = RankDao.queryFullServer(context, null);	
		}

		// 如果缓存中有数据，则直接展示缓存中的数据
		if (updatedCursor != null && updatedCursor.getCount() > 0) {
			publishProgress(false, updatedCursor);
			// A missing timestamp defaults to 0, the epoch. If DateUtils.isExpired with argument 1
			// says it has not expired, the run ends after showing the cache.
			Date lastTime = new Date(activity.preferences.getLong(
					"pref_last_time_for_full_server_rank", 0));
			if (!DateUtils.isExpired(lastTime, 1)) {
				return null;
			}
		} else if (updatedCursor != null) {
			// An empty cursor is closed because the adapter never receives it.
			updatedCursor.close();
		}

		// 调用API获取排名信息
		RequestResult result = CreditApi.getFullServiceRankings(context,
				activity.currentUser.getUserId(),
				String.valueOf(1));

		// On success, the rows come from RankDao again rather than from the returned ranking.
		if (result != null && result.isSuccess()) {
			CreditRanking ranking = (CreditRanking)result.getData();
			if(ranking != null) {
				// 从数据库中重新取出排名信息显示
				updatedCursor = RankDao.queryFullServer(context, null);
				publishProgress(true, result, updatedCursor);
			}
		} else {
			// A failed or null result is published without a cursor, so only a message can follow.
			publishProgress(true, result);
		}

		return null;
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		// values[0] is true for the network path and false for the cache path, and values[1] is
		// the result or cursor.
		if (values != null && values.length > 1) {
			if((Boolean)values[0]){
				//显示网络请求与数据库更新后的结果
				if(values[1] == null){
					AppUtils.showToast(context, R.string.network_error);
					return;
				}
				if(values[1] instanceof RequestResult){
					RequestResult result = (RequestResult)values[1];
					if(result.isSuccess()){
						CreditRanking ranking = (CreditRanking)result.getData();
						if(ranking != null){
							// This writes the same creditor count and amount keys as the friends
							// ranking, so whichever task finishes last wins.
							SharedPreferences.Editor editor = activity.preferences.edit();
							editor.putLong("pref_last_time_for_full_server_rank",
									Calendar.getInstance().getTime().getTime());
							editor.putLong("pref_peoples_credit_me",
									ranking.getCreditorCount());
							editor.putLong("perf_amount_credit_me",
									ranking.getCreditAmount());
							// Unlike the friends task, the rank is stored even when it is zero or
							// negative.
							editor.putLong("pref_rank_in_server",
									ranking.getRank());
							editor.commit();
							
							if(values.length >= 3){
								Cursor newCursor = (Cursor)values[2];
								if(newCursor != null && newCursor.getCount() > 0){
									// The old cursor is kept aside and closed after the adapter
									// switches to the new one.
									Cursor oldCursor = activity.countryAdapter.getCursor();
									activity.countryAdapter.changeCursor(newCursor);
									activity.countryAdapter.notifyDataSetChanged();
									if (oldCursor != null) {
										oldCursor.close();
									}
								}
								else if(newCursor != null){
									// An empty refreshed cursor is closed, and the adapter keeps
									// its current rows.
									newCursor.close();
								}
							}
						}
					}
					else{
						String message = result.getText();
						if(!TextUtils.isEmpty(message)){
							AppUtils.showToast(context, message);
						}
					}
				}
			} else {
				// 显示缓存数据
				Cursor updatedCursor = (Cursor)values[1];
				if (updatedCursor != null && updatedCursor.getCount() > 0) {
					activity.countryAdapter.changeCursor(updatedCursor);
					activity.countryAdapter.notifyDataSetChanged();
				}
				else if(updatedCursor != null){
					updatedCursor.close();
				}
			}
		}

		super.onProgressUpdate(values);
	}

	@Override
	protected void onResult(Object data) {
		// The refresh animation stops only when the activity flagged a refresh.
		if (activity.isRefreshing) {
			activity.isRefreshing = false;
			activity.listView.stopRefresh();
		}
	}
}
