/*
 * Shows two cursor-backed contact lists in one QLXListView, switching which adapter the list,
 * letter index and tab indicators use. Every query goes through reloadContacts, which runs a
 * ContactQueryTask with the current search key and user id. onResult places the cursor in the
 * adapter chosen by isAppContact and posts ContactsRefreshRunnable, which stops the pull header
 * and calls updateEmptyState. Searches, finished imports and an OK result from the contact detail
 * screen all re-query. The search key and the selected tab survive recreation through the saved
 * instance state.
 */
package com.welnetix.p2p.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.welnetix.p2p.BadgeManager;
import com.welnetix.p2p.ContactImportListener;
import com.welnetix.p2p.R;
import com.welnetix.p2p.adapter.ContactCursorAdapter;
import com.welnetix.p2p.data.contacts.Contact;
import com.welnetix.p2p.data.contacts.ContactLetterNavigator;
import com.welnetix.p2p.data.contacts.ContactQueryCallback;
import com.welnetix.p2p.data.contacts.ContactQueryResult;
import com.welnetix.p2p.data.contacts.ContactQueryTask;
import com.welnetix.p2p.data.contacts.ContactSyncStarter;
import com.welnetix.p2p.data.contacts.ContactsHelper;
import com.welnetix.p2p.model.UserAccount;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;
import com.welnetix.p2p.ui.DetailedInformationActivity;
import com.welnetix.p2p.ui.base.BaseFragment;
import com.welnetix.p2p.view.ContactSearchView;
import com.welnetix.p2p.view.LetterListView;
import com.welnetix.p2p.view.QLXListView;
import com.welnetix.p2p.view.SearchTextListener;
import com.welnetix.p2p.view.XListViewListener;

import hk.taldazo.common.util.AppUtils;

public class ContactsFragment extends BaseFragment implements View.OnClickListener
, AdapterView.OnItemClickListener
, ContactQueryCallback
, ContactImportListener
, SearchTextListener
, XListViewListener{
    private View tabContacts; 
    /**
     * Package-visible so ContactsRefreshRunnable can stop its refresh header.
     */
    protected QLXListView listView;
    private ContactCursorAdapter contactsAdapter;
    private ContactCursorAdapter creditedAdapter;

    private LetterListView letterListView;
    private ContactSearchView searchView;
    private View searchEmptyView;
    private View indicatorFirst;
    private View indicatorSecond;
    private View emptyTabOne;
    private View emptyTabTwo;

    /**
     * Re-initialised on every tab switch with the adapter now shown. It is created in initAdapters
     * during onCreate, before switchTab first uses it.
     */
    private ContactLetterNavigator contactsBinder = null;
    /**
     * 1 shows contactsAdapter and 2 shows creditedAdapter; onCreate may restore it before
     * initViews opens that tab.
     */
    private int currentTab = 1;
    private View emptyLayout;
    private View inviteButton;
    private View tabOther;
    private UserAccount account;
    /**
     * First visible row of each tab, saved when the tab is left and restored with setSelection on
     * return.
     */
    private int scrollPositionOne = 0;
    private int scrollPositionTwo = 0;
    /**
     * Null or empty means no filter; it is passed unchanged to each ContactQueryTask.
     */
    private String searchKey = null;
    /**
     * Holds the latest query only; reloadContacts cancels it before starting a new one.
     */
    private ContactQueryTask loadTask;
    
    public static BaseFragment newInstance(Bundle bundle) {
        BaseFragment fragment = new ContactsFragment();
        if(bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * With rows, the search box and letter index are shown, and the list's own empty-view handling
     * hides emptyLayout. With no rows and a search key, only the search-empty view shows, and the
     * search box stays so the key can be edited. With no key, the tab's empty view shows (the
     * invite button only on tab 1) and the search box and index are hidden.
     */
    final void updateEmptyState() {
        if(currentTab == 1) {
            if(contactsAdapter.getCount() < 1) {
                // empty
                    if(!TextUtils.isEmpty(searchKey)) {
                        searchEmptyView.setVisibility(View.VISIBLE);
                        emptyTabTwo.setVisibility(View.GONE);
                        emptyTabOne.setVisibility(View.GONE);
                        inviteButton.setVisibility(View.GONE);
                        searchView.setVisibility(View.VISIBLE);
                        letterListView.setVisibility(View.VISIBLE);
                    } else {
                        searchEmptyView.setVisibility(View.GONE);
                        emptyTabTwo.setVisibility(View.GONE);
                        emptyTabOne.setVisibility(View.VISIBLE);
                        inviteButton.setVisibility(View.VISIBLE);
                        searchView.setVisibility(View.GONE);
                        letterListView.setVisibility(View.GONE);
                    }
            } else {
                searchView.setVisibility(View.VISIBLE);
                letterListView.setVisibility(View.VISIBLE);
            }
        } else {
            if(creditedAdapter.getCount() < 1) {
                // empty
                    if(!TextUtils.isEmpty(searchKey)) {
                        searchEmptyView.setVisibility(View.VISIBLE);
                        emptyTabTwo.setVisibility(View.GONE);
                        emptyTabOne.setVisibility(View.GONE);
                        inviteButton.setVisibility(View.GONE);
                        searchView.setVisibility(View.VISIBLE);
                        letterListView.setVisibility(View.VISIBLE);
                    } else {
                        searchEmptyView.setVisibility(View.GONE);
                        emptyTabTwo.setVisibility(View.VISIBLE);
                        emptyTabOne.setVisibility(View.GONE);
                        inviteButton.setVisibility(View.GONE);
                        searchView.setVisibility(View.GONE);
                        letterListView.setVisibility(View.GONE);
                    }
            } else {
                searchView.setVisibility(View.VISIBLE);
                letterListView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Any type other than 1 selects tab 2. Pull-to-refresh is enabled only on tab 1.
     */
    private void switchTab(Bundle savedInstanceState, int type) {
        // 1: normal 2: other
        if(1 == type) {
            currentTab = 1;
            indicatorFirst.setVisibility(View.VISIBLE);
            indicatorSecond.setVisibility(View.INVISIBLE);
            // Read before setAdapter, while the list still shows the previous adapter.
            scrollPositionTwo = listView.getFirstVisiblePosition();
            listView.setPullRefreshEnable(true);
            listView.setAdapter(contactsAdapter);
            listView.setSelection(scrollPositionOne);
            // Binds the letter index to the list and to this tab's adapter.
            contactsBinder.init(getActivity(), listView, letterListView, contactsAdapter);
        } else {
            listView.setPullRefreshEnable(false);
            currentTab = 2;
            indicatorFirst.setVisibility(View.INVISIBLE);
            indicatorSecond.setVisibility(View.VISIBLE);
            scrollPositionOne = listView.getFirstVisiblePosition();
            listView.setAdapter(creditedAdapter);
            listView.setSelection(scrollPositionTwo);
            contactsBinder.init(getActivity(), listView, letterListView, creditedAdapter);
        }
        updateEmptyState();
    }

    /**
     * Every view is looked up before switchTab runs at the end, since switchTab touches the
     * indicators, the list and the letter index.
     */
    private void initViews(View view,Bundle savedInstanceState) {
        tabContacts = view.findViewById(R.id.tab_contacts);
        tabContacts.setOnClickListener(this);
        indicatorFirst = view.findViewById(R.id.tab_button_indicator_one);
        tabOther = view.findViewById(R.id.tab_other);
        tabOther.setOnClickListener(this);
        indicatorSecond = view.findViewById(R.id.tab_button_indicator_two);
        searchView = (ContactSearchView)view.findViewById(R.id.contact_search_view);
        searchView.setup(this);

        emptyLayout = view.findViewById(R.id.contact_frag_empty_layout);
        inviteButton = emptyLayout.findViewById(R.id.contact_invite_button);
        inviteButton.setOnClickListener(this);

        searchEmptyView = emptyLayout.findViewById(R.id.contact_search_empty_view);
        emptyTabOne = emptyLayout.findViewById(R.id.contact_by_tab_one_empty_view);
        emptyTabTwo = emptyLayout.findViewById(R.id.contact_by_tab_two_empty_view);

        listView = (QLXListView) view.findViewById(R.id.contact_listview);
        // The list shows emptyLayout by itself when its adapter has no rows; updateEmptyState only
        // picks which children of it are visible.
        listView.setEmptyView(emptyLayout);
        listView.setOnItemClickListener(this);
        listView.setCacheColorHint(0);
        listView.setXListViewListener(this);
        listView.updatePullLoad(false, true);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        
        listView.getmHeaderTimeView().setVisibility(View.GONE);
        
        letterListView = (LetterListView)view.findViewById(R.id.contact_letter_index_listview);
        
        View button = view.findViewById(R.id.tab_button_one);
        button.setOnClickListener(this);
        button = view.findViewById(R.id.tab_button_two);
        button.setOnClickListener(this);

        switchTab(savedInstanceState, currentTab);
    }

    /**
     * Both adapters start without a cursor; the first query fills one of them through onResult.
     */
    private void initAdapters() {
        SharedPrefsConfigStore configStore = new SharedPrefsConfigStore(getActivity());
        this.account = configStore.getLastLoginUser();
        contactsBinder = new ContactLetterNavigator();
        contactsAdapter = new ContactCursorAdapter(getActivity(), null,false);
        creditedAdapter = new ContactCursorAdapter(getActivity(), null,false);
        reloadContacts();
    }
    private void reloadContacts() {
        if(null != loadTask) {
            loadTask.cancel(true);
        }
        // account must already be set; initAdapters assigns it before the first call.
        loadTask = new ContactQueryTask(getActivity(), searchKey, account.getUserId(), this);
        loadTask.execute();
    }
    
    /**
     * One instance is reused for every post, both from onResult and from an offline pull refresh.
     */
    private final Runnable refreshRunnable = new ContactsRefreshRunnable(ContactsFragment.this);
    
    @Override
    public void onResult(ContactQueryResult result) {
        // Each result fills one adapter, and isAppContact, not currentTab, decides which one.
        if(null != result) {
            if(result.isAppContact) {
                contactsAdapter.changeCursor(result.cursor);
            } else {
                creditedAdapter.changeCursor(result.cursor);
            }
            // The post is skipped before the list exists or once the fragment has no activity, so
            // detached views are not touched.
            if(null != listView && getActivity() != null) {
                listView.post(refreshRunnable);
            }
        }
    }

    /**
     * Every text change cancels the running query and starts a new one.
     */
    @Override
    public void onTextChanged(String keyword) {
        searchKey = keyword;
        reloadContacts();
    }

    @Override
    public void onImportFinished(boolean success) {
        if(success) {
            AppUtils.showToast(getActivity(), R.string.cotant_input_done);
        } else {
            AppUtils.showToast(getActivity(), R.string.cotant_input_failure);
        }
        reloadContacts();
    }

    /**
     * Offline, refreshRunnable is posted at once so the pull header stops. Online, the header
     * keeps running until a later onResult posts it.
     */
    @Override
    public void onRefresh() {
        boolean netWorkOn = AppUtils.isNetworkAvailable(getActivity());
        if(netWorkOn) {
            new ContactSyncStarter(getActivity()).startSync(true, true);
        } else {
            AppUtils.showToast(getActivity(), R.string.network_no_connection);
            listView.post(refreshRunnable);
        }
    }

    @Override
    public void onLoadMore() {
        
    }

    /**
     * Request code 1 is the one onItemClick uses, so an OK return from DetailedInformationActivity
     * re-queries the lists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (1 == requestCode) {
                reloadContacts();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The tab buttons and the tab areas lead to the same switch, and pressing the current tab
        // runs switchTab again.
        if (R.id.tab_button_one == id || R.id.tab_contacts == id) {
            switchTab(null, 1);
        } else if(R.id.tab_button_two == id || R.id.tab_other == id) {
            switchTab(null, 2);
        } else if(R.id.contact_invite_button == id) {
            // The invite button starts a sync with false as its first argument, while pull refresh
            // passes true.
            new ContactSyncStarter(getActivity()).startSync(false, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before initAdapters, so the first query already uses the saved key and
        // initViews opens the saved tab.
        if(savedInstanceState != null) {
            searchKey = savedInstanceState.getString("TAG_SEARCH_KEY");
            currentTab = savedInstanceState.getInt("TAG_TYPE");
        }
        initAdapters();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The badge listener added here is removed in onDestroyView.
        BadgeManager.getInstance().addListener(this);
        View view = inflater.inflate(R.layout.fragment_tab_contacts, null);
        initViews(view, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaches contactsAdapter from its cursor before closing it, so the adapter no longer
        // holds a closed cursor.
        Cursor cursor = contactsAdapter.getCursor();
        contactsAdapter.changeCursor(null);
        if(null != cursor) {
            cursor.close();
        }
        cursor = creditedAdapter.getCursor();
        if(null != cursor) {
            cursor.close();
        }
        BadgeManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // The item at the clicked position is read as a Cursor and turned into a Contact by
        // ContactsHelper.
        Cursor cursor = (Cursor)parent.getItemAtPosition(position);
        Contact contact = ContactsHelper.fromCursor(cursor);
        Intent intent = new Intent(getActivity(), DetailedInformationActivity.class);
        intent.putExtra("in_param_contact", contact);
        startActivityForResult(intent, 1);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An unset key is saved as an empty string, which TextUtils.isEmpty treats the same as
        // null after restoration.
        outState.putString("TAG_SEARCH_KEY", TextUtils.isEmpty(searchKey)?"":searchKey);
        outState.putInt("TAG_TYPE", currentTab);
    }


}
