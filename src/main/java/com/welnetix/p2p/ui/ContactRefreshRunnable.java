/*
 * Runs ContactsHelper.updateCreditAmount with the context and contact held by a SaveContactTask,
 * which queues it on a serial executor after a successful credit grant.
 */
package com.welnetix.p2p.ui;

import com.welnetix.p2p.data.contacts.ContactsHelper;

class ContactRefreshRunnable implements Runnable {

	final SaveContactTask task;

	ContactRefreshRunnable(SaveContactTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		ContactsHelper.updateCreditAmount(task.context, task.contact);
	}
}
