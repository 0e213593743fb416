/*
 * Reads the FIND ads from AdDao and reports one LoadResult: state 1 when stored ads exist, 2 when
 * none do and a server sync is wanted, 0 otherwise. The result is sent through publishProgress so
 * that applyResult runs in onProgressUpdate on the main thread. There it hands the data, or a sync
 * request, to HomeFragment.onDataLoaded.
 */
package com.welnetix.p2p.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.welnetix.p2p.ad.AdIndex;
import com.welnetix.p2p.ad.AdItem;
import com.welnetix.p2p.data.AdDao;

import java.util.List;

class AdsLoadTask extends AsyncTask<Void, LoadResult, Void> {
    final HomeFragment fragment;
    private Context context;
    private boolean syncWithServer;

    public AdsLoadTask(HomeFragment homeFragment, Context context, boolean syncWithServer) {
        super();
        this.fragment = homeFragment;
        this.context = context;
        this.syncWithServer = syncWithServer;
    }

    protected Void loadAds(Void... params) {
        // fetch from cache;
        List<AdItem> data = AdDao.queryAdsByIndexAndCleanUp(context, AdIndex.FIND, true);
        LoadResult result = new LoadResult();
        if(null != data && data.size() > 0) {
            result.state = 1;
            result.data = data;
        } else {
            List<AdItem> outOfDateData = AdDao.queryAdsByIndexAndCleanUp(context, AdIndex.FIND, false);
            // These rows are not passed on. State 1 with null data keeps the current ads and syncs
            // if syncWithServer is set.
            if(outOfDateData != null && outOfDateData.size() > 0) {
                result.state = 1;
                result.data = null;
            } else {
                // With nothing stored and syncWithServer false, state stays 0 and applyResult does
                // nothing.
                if(syncWithServer) {
                    result.state = 2;
                    result.data = null;
                } 
            }
        }
        // Nothing is returned from doInBackground; this single progress value is the whole result.
        publishProgress(result);
        return null;
    }
    
    protected void applyResult(LoadResult... values) {
        LoadResult result = values[0];
        if (null != result) {
            if (1 == result.state) {
                // ok
                fragment.onDataLoaded(syncWithServer, result.data);
            } else if(2 == result.state) {
                // Nothing is stored, so this asks the fragment to sync with no data, which keeps
                // its current ads.
                fragment.onDataLoaded(true,null);
            }
            
        }
    }
    @Override
    protected Void doInBackground(Void... params) {
        return loadAds(params);
    }
    
    @Override
    protected void onProgressUpdate(LoadResult... values) {
        applyResult(values);
    };
}
