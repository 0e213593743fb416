/*
 * Posted on the contacts list to stop its pull-refresh header and recompute the current tab's
 * empty-state views.
 */
package com.welnetix.p2p.ui.fragment;

class ContactsRefreshRunnable implements Runnable {
    ContactsRefreshRunnable(ContactsFragment fragment) {
        this.fragment = fragment;
    }
    final ContactsFragment fragment;
    @Override
    public void run() {
        if(fragment.listView != null) {
            fragment.listView.stopRefresh();
        }
        fragment.updateEmptyState();
    }
}
