/*
 * Runs the home tab: an auto-scrolling ad banner over a row of four menu entries, the first of
 * which carries the unread-message badge. Ads flow from AdsLoadTask into onDataLoaded, which
 * refills the shared items list, refreshes the banner and, when asked, starts a LocationSyncTask.
 * onSyncComplete for FIND reloads from storage without syncing again. A FragmentHandler, also
 * registered with BadgeManager, sets the badge count and stops location tracking 5000 ms after it
 * starts.
 */
package com.welnetix.p2p.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welnetix.p2p.ActivityTracker;
import com.welnetix.p2p.BadgeManager;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.welnetix.p2p.R;
import com.welnetix.p2p.ad.AdActionType;
import com.welnetix.p2p.ad.AdBanner;
import com.welnetix.p2p.ad.AdDetailData;
import com.welnetix.p2p.ad.AdIndex;
import com.welnetix.p2p.ad.AdItem;
import com.welnetix.p2p.ad.GalleryClickListener;
import com.welnetix.p2p.ad.LocationSyncTask;
import com.welnetix.p2p.ad.SyncCallback;
import com.welnetix.p2p.util.LocationTracker;
import com.welnetix.p2p.ui.MainActivity;
import com.welnetix.p2p.ui.MessageListActivity;
import com.welnetix.p2p.ui.UMoneyRankActivity;
import com.welnetix.p2p.ui.WebActivity;
import com.welnetix.p2p.ui.base.BaseFragment;
import com.welnetix.p2p.view.IconBadgeView;
import com.welnetix.p2p.view.ItemClickListener;
import com.welnetix.p2p.view.MenuEntry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import hk.taldazo.common.util.AppUtils;
import hk.taldazo.common.util.DateUtils;

public class HomeFragment extends BaseFragment implements GalleryClickListener
, SyncCallback
, ItemClickListener {

    /**
     * Handed to AdBanner at construction; onDataLoaded clears and refills this same list before
     * calling adView.refresh.
     */
    private List items = new ArrayList();
    private AdBanner adView;
    private RelativeLayout adContainer;
    private IconBadgeView menuHolder;
    /**
     * Created in onCreateView before refreshLocationIfStale, which sends its delayed stop message
     * through it.
     */
    private Handler handler;
    

    public static BaseFragment newInstance(Bundle bundle) {
        BaseFragment fragment = new HomeFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * update ad's visibility
     */
    private void updateAdVisibility() {
        if(items.size() > 0) {
            adView.startAutoScroll();
            adContainer.setVisibility(View.VISIBLE);
        }else {
            adView.stopAutoScroll();
            adContainer.setVisibility(View.GONE);
        }
    }
    
    private void initViews(View parent) {
        // init ad container
        adContainer = (RelativeLayout)parent.findViewById(R.id.find_ad_container);
        int width = AppUtils.getScreenWidth(getActivity());
        // The banner is 45% as tall as the screen is wide, truncated to an int: a 1080-pixel width
        // gives 1080 x 486, and 720 gives 720 x 324.
        ImageSize displaySize = new ImageSize(width,(int)(0.45 * width));
        adView = new AdBanner(getActivity(),items,displaySize);
        adView.setClickListener(this);
        adContainer.addView(adView.getRoot());
        updateAdVisibility();
        
        // Passing true means every path of the first load ends in a call to onDataLoaded with sync
        // requested.
        new AdsLoadTask(this, getActivity(), true).execute((Void[]) null);
        
        // init menu
        LinearLayout menuContainer = (LinearLayout)parent.findViewById(R.id.find_menu_container);
        for(int index = 0 ; index < menuItems.length ; index++) {
            MenuEntry menuItem = menuItems[index];
            IconBadgeView badgePanel = new IconBadgeView(getActivity(), menuItem, this);
            if(index == 0) {
                //msg
                menuHolder = badgePanel;
            }
            // Every dot starts hidden; setBadgeCount and onResume show the first one later.
            badgePanel.setDotVisible(false);
            menuContainer.addView(badgePanel.getView());
        }
    }

    /**
     * Starts a new LocationTracker when DateUtils.isExpired reports the stored update time expired
     * at 30, or when that time cannot be parsed. A missing preference reads as 0.
     */
    private void refreshLocationIfStale() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean needRefresh = true;
        String value = String.valueOf(preferences.getLong("pref_updatetime_for_longtitude_latitude", 0));
        if (!TextUtils.isEmpty(value)) {
            try {
                long valueInt = Long.parseLong(value);
                Date date = new Date(valueInt);
                if (!(date == null || DateUtils.isExpired(date, 30))) {
                    needRefresh = false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if(needRefresh) {
            // Any tracker still running is stopped before it is replaced.
            if(null != locator) {
                locator.stopLocationUpdates();
            }
            locator = new LocationTracker(getActivity());
            // stop tracking after a delay
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }
    /**
     * Order matters only for the badge, since index 0 becomes menuHolder. Clicks are routed by
     * titleRes, not by position.
     */
    private static final MenuEntry[] menuItems = {
        new MenuEntry(0, R.string.msg_centre, R.drawable.home_bell),
        new MenuEntry(1, R.string.umone_shot, R.drawable.home_ranking_entry),
        new MenuEntry(2, R.string.activity_center, R.drawable.home_float_button),
        new MenuEntry(3, R.string.mobile_service, R.drawable.home_mobile_service)};
    
    /**
     * Public so FragmentHandler can stop and clear it; it is null before the first refresh and
     * after message 1 has stopped it.
     */
    public LocationTracker locator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        handler = new FragmentHandler(this);
        // The handler stays registered until onDestroyView removes it.
        BadgeManager.getInstance().addListener(handler);
        // trigger location getting
        refreshLocationIfStale();
        View view = inflater.inflate(R.layout.fragment_tab_find, null);
        initViews(view);
        return view;
    }

    @Override
    public void onGalleryClick(int position) {
        // The position is looked up in items. Only an AdDetailData whose action maps to
        // ACTION_SELF_WEBSHOW and that has a non-empty URL opens WebActivity. Any exception, such
        // as an out-of-range position, is caught and the click is dropped.
        if(items.size() > 0) {
            try {
                AdItem adItem = (AdItem) items.get(position);
                if(adItem != null && adItem instanceof AdDetailData) {
                    AdDetailData item = (AdDetailData)adItem;
                    AdActionType actionType= AdActionType.fromValue(item.getClickAction());
                    if(AdActionType.ACTION_SELF_WEBSHOW == actionType) {
                        if(!TextUtils.isEmpty(item.getClickUrl())) {
                            Intent i = new Intent(getActivity(), WebActivity.class);
                            i.putExtra("url", item.getClickUrl());
                            startActivity(i);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onSyncComplete(AdIndex adIndex) {
        // Only the FIND index reloads. runOnUiThread runs the reload on the main thread, and a
        // detached fragment with no activity skips it.
        if(AdIndex.FIND == adIndex) {
            if(getActivity() != null) {
                getActivity().runOnUiThread(new AdsRefreshRunnable(this));
            }
        }
    }

    /**
     * Shows ads loaded from the database and optionally syncs with the server.
     */
    public void onDataLoaded(boolean syncWithServer, List data) {
        // Null or empty data leaves the current ads on screen, which is what a stale-cache or
        // sync-only AdsLoadTask result sends.
        if(null != data && data.size() > 0) {
            items.clear();
            items.addAll(data);
            adView.refresh();
            updateAdVisibility();
        } 
        // This fragment is the task's SyncCallback, and the reload that onSyncComplete starts
        // passes false, so one sync does not start another.
        if(syncWithServer) {
            //sync with server.
            new LocationSyncTask(getActivity(), AdIndex.FIND, this).execute((Void[]) null);
        }
    }

  /**
   * Dispatch is by titleRes. The two web entries check the network first and build their URL from
   * a string resource formatted with the appId string.
   */
  @Override
  public void onItemClick(MenuEntry entry) {
      if (null != entry) {
          // msg centre;
          if(entry.titleRes == R.string.msg_centre) {
              startActivity(new Intent(getActivity(), MessageListActivity.class));
          }
          if(entry.titleRes == R.string.umone_shot) {
              // umone short;
              startActivity(new Intent(getActivity(), UMoneyRankActivity.class));
          } else if(entry.titleRes == R.string.activity_center) {
              // go to html page;
              boolean isNetworkAvailable = AppUtils.isNetworkAvailable(getActivity());
              if(!isNetworkAvailable) {
                  AppUtils.showToast(getActivity(), R.string.network_no_connection);
              } else {
                  Intent intent = new Intent(getActivity(), WebActivity.class);
                  intent.putExtra("title", getString(R.string.activity_center));
                  intent.putExtra("url", getString(R.string.html_acitvity, getString(R.string.appId)));
                  intent.putExtra("show_navigation", true);
                  startActivity(intent);
              }
          }else if(entry.titleRes == R.string.mobile_service) {
              // go to mobile;
              boolean isNetworkAvailable = AppUtils.isNetworkAvailable(getActivity());
              if(!isNetworkAvailable) {
                  AppUtils.showToast(getActivity(), R.string.network_no_connection);
              } else {
                  Intent intent = new Intent(getActivity(), WebActivity.class);
                  intent.putExtra("title", getString(R.string.mobile_service));
                  intent.putExtra("url", getString(R.string.html_mobile, getString(R.string.appId)));
                  intent.putExtra("show_navigation", true);
                  startActivity(intent);
              }
          }
      }
  }

    /**
     * Does nothing before initViews has set menuHolder, and the dot shows only for a count above
     * 0.
     */
    public void setBadgeCount(int count) {
        if(menuHolder != null) {
            menuHolder.setCount(count);
            menuHolder.setDotVisible(count > 0);
        }
    }

    @Override
    public void onDestroyView() {
        BadgeManager.getInstance().removeListener(handler);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The banner stops scrolling while paused; onResume starts it again.
        adView.stopAutoScroll();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requires the top activity from ActivityTracker to be a MainActivity, and requires
        // menuHolder to have been set by onCreateView.
        MainActivity activity = (MainActivity)ActivityTracker.getTopActivity();
        this.menuHolder.setDotVisible(activity.hasUnreadMessage());
        updateAdVisibility();
    }
}
