/*
 * Loads a page of the user's credit list into MyWorthActivity, showing the stored first page
 * before the server's. doWork publishes cached rows as (false, list) and, unless the stored update
 * time is still fresh, the fetched page as (true, result). onProgressUpdate applies either kind to
 * the activity's list, totals and page counters. A non-empty first page from the server is saved
 * through SaveListRunnable.
 */
package com.welnetix.p2p.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welnetix.p2p.BadgeManager;
import com.welnetix.p2p.R;
import com.welnetix.p2p.api.CreditApi;
import com.welnetix.p2p.data.HistoryStore;
import com.welnetix.p2p.model.CreditSummary;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import hk.taldazo.common.executor.AsyncExecutor;
import hk.taldazo.common.http.RequestResult;
import hk.taldazo.common.util.AppUtils;
import hk.taldazo.common.util.DateUtils;

class MyWorthLoadTask extends LoadingAsyncTask {
  /**
   * Set when cached rows are shown, so the server's first page then replaces them instead of being
   * appended.
   */
  private boolean fromCache = false;
  private boolean skipCache;
  /**
   * Read by SaveListRunnable when it stores the fetched rows.
   */
  String userId;

  public MyWorthLoadTask(MyWorthActivity activity, Context context, boolean skipCache, String userId) {
    super(context, !skipCache);
    this.activity = activity;
    this.userId = userId;
    this.skipCache = skipCache;
  }
  
  /**
   * doWork returns null on every path, so only the activity's refreshing and loadingMore flags
   * decide which animation stops.
   */
  @Override
  protected void onResult(Object result) {
      if (activity.refreshing) {
          activity.refreshing = false;
          activity.listView.stopRefresh();
      }
      if (activity.loadingMore) {
          activity.loadingMore = false;
          activity.listView.stopLoadMore();
      }
  }
  
  @Override
  protected Object doWork(Object... params) {
      List cachedList;
      // Read once: the UI thread steps activity.page on when it shows the cached rows.
      int page = activity.page;
      if (page == 1) {
          if(!skipCache) {
              cachedList = HistoryStore.queryAll(context, userId);
          }else {
              cachedList = null;
          }
          if (cachedList != null && cachedList.size() > 0) {
              publishProgress(false, cachedList);
              // Written on each successful network result in onProgressUpdate; it reads as 0 when
              // never set.
              long lastTime = activity.preferences.getLong("pref_update_time_for_my_worth_first_page",0);
              boolean moreThan5min = DateUtils.isExpired(new Date(lastTime),5);
              if(!moreThan5min) {
                  // cached data is still fresh
                  return null;
              }
          }
      } 
      // Uses the page read above, so this still asks for page 1 after cached rows have moved
      // activity.page to 2. A null result is shown as a network error.
      RequestResult res = CreditApi.getMyWorth(context, userId, page);
      publishProgress(true, res);

      if (res != null && res.isSuccess()) {
          CreditSummary summary = (CreditSummary) res.getData();
          if (summary != null) {
              List credit = summary.getCredits();
              // Only a non-empty first page is stored; empty or failed responses leave
              // HistoryStore untouched.
              if (credit != null && credit.size() > 0 && page == 1) {
                  AsyncExecutor.executeParallel(new SaveListRunnable(this, credit));
              }
          }
      }
      return null;
  }
  
  
  /**
   * values[0] tells whether values[1] is a RequestResult (true) or a cached list (false). The
   * null-result and null-summary branches return before super.onProgressUpdate.
   */
  @SuppressWarnings("unchecked")
  @Override
  protected void onProgressUpdate(Object... values) {
      if(null != values && values.length > 1) {
          boolean fromNetwork = (Boolean)values[0];
          if(fromNetwork) {
            Object object = values[1];

            if(object == null) {
              AppUtils.showToast(context, R.string.network_error);
              return;
            } else if (object instanceof RequestResult) {
                RequestResult res = (RequestResult) object;
                if(res.isSuccess()) {
                    CreditSummary summary = (CreditSummary)res.getData();
                    if (summary == null) {
                        return;
                    }
                    SharedPreferences.Editor editor = activity.preferences.edit();
                    // Written for any successful page, not only the first; doWork compares it in
                    // its freshness check.
                    editor.putLong("pref_update_time_for_my_worth_first_page", Calendar.getInstance().getTime().getTime());
                    // A total of 0 or less leaves the stored value and label unchanged, but the
                    // badge below still receives it.
                    if(summary.getTotalCreditedMoney() > 0) {
                        // update ui
                        editor.putLong("perf_amount_credit_me", summary.getTotalCreditedMoney());
                        activity.amountView.setText(summary.getTotalCreditedMoney() + "");
                    }
                    if(summary.getTotalCreditedNum() > 0) {
                        // update ui
                        editor.putLong("pref_peoples_credit_me", summary.getTotalCreditedNum());
                        activity.peopleCountView.setText(summary.getTotalCreditedNum()+"");
                    }
                    editor.commit();
                    // update badge counts
                    BadgeManager.getInstance().updateCreditCounts(summary.getTotalCreditedNum() + "", summary.getTotalCreditedMoney() + "");
                    if (summary != null) {
                        List creditList = summary.getCredits();
                        if (creditList != null && creditList.size() > 0) {
                            // Cached rows already moved page from 1 to 2, and stepping back makes
                            // the clear below replace them. Example: cache shown, page 2; page 1
                            // arrives, page set back to 1, list refilled, loadedPage 1, page 2.
                            if ((this.fromCache) && (activity.page == 2)) {
                                activity.page--;
                            }
                            if (activity.page == 1) {
                              activity.credits.clear();
                            }
                            activity.credits.addAll(creditList);

                            // 24 rows pass false as the first argument and 25 or more pass true;
                            // an empty page also passes false and leaves the page counter as it
                            // was.
                            if (creditList.size() < 25) {
                                activity.listView.updatePullLoad(false, true);
                            } else {
                                activity.listView.updatePullLoad(true, true);
                            }

                            activity.adapter.notifyDataSetChanged();
                            activity.loadedPage = activity.page;
                            activity.page++;
                        } else {
                            activity.listView.updatePullLoad(false, true);
                        }
                    }
                } else {
                    String str = res.getText();
                    if (!TextUtils.isEmpty(str)) {
                        AppUtils.showToast(context, str);
                    }
                }
            }
          } else {
              // Cached rows are shown at once and advance the page counter the same way a loaded
              // page does.
              List localListStore = (List)values[1];
              if(null != localListStore && localListStore.size() > 0) {
                this.fromCache = true;
                if (activity.page == 1) {
                    activity.credits.clear();
                }
                activity.credits.addAll(localListStore);
                activity.adapter.notifyDataSetChanged();
                activity.loadedPage = activity.page;
                activity.page++;
            }
          }
      }
      super.onProgressUpdate(values);
    }

    final MyWorthActivity activity;
}
