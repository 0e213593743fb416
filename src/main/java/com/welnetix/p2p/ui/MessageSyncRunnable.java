/*
 * Marks all of a user's messages as read, both locally and on the server, and resets the unread
 * badge to zero.
 */
package com.welnetix.p2p.ui;

import com.welnetix.p2p.BadgeManager;
import com.welnetix.p2p.api.MessageApi;
import com.welnetix.p2p.data.MessageDao;

import java.util.List;

class MessageSyncRunnable implements Runnable {

		final MessageListActivity activity;

		MessageSyncRunnable(MessageListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// The unread server ids must be collected before markAllRead, which would otherwise
			// leave nothing to send.
			List<Long> ids = MessageDao.getUnreadServerMessageIds(activity,
					activity.userId);
			MessageDao.markAllRead(activity, activity.userId);
			BadgeManager.getInstance().setUnreadCount(0);

			// The server is contacted only when there were unread ids.
			if(ids != null && ids.size() > 0){
				MessageApi.markAsRead(activity, activity.userId, ids);
			}
		}
	}
