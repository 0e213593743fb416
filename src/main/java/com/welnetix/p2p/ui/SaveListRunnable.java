/*
 * Replaces the stored credit history for the task's user with the given list; it runs on the
 * executor after a successful first page.
 */
package com.welnetix.p2p.ui;

import com.welnetix.p2p.data.HistoryStore;

import java.util.List;

class SaveListRunnable implements Runnable {
    SaveListRunnable(MyWorthLoadTask task, List credit) {
        this.task = task;
        this.list = credit;
    }

    final MyWorthLoadTask task;
    final List list;
    @Override
    public void run() {
        HistoryStore.replaceAll(task.context, task.userId, list);
    }
}
