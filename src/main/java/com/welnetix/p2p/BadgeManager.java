/*
 * Holds one process-wide instance that fans app events out to registered listeners. Contact,
 * import, profile and tab events go through runOnMain, so listeners always run on the main thread.
 * Unread counts go instead as messages to registered Handlers. The last profile, unread count and
 * download id sit in volatile fields, so any thread reads the latest value set. Listener lists are
 * copy-on-write, so a listener may add or remove itself while an event is being delivered.
 */
package com.welnetix.p2p;

import android.os.Handler;
import android.os.Looper;

import com.welnetix.p2p.model.UserInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event hub: contact-import results, loaded friend profiles, the user's profile and
 * credit totals, the unread message count and the update download. Listeners hear events on the
 * main thread.
 */
public class BadgeManager {

	private static final BadgeManager instance = new BadgeManager();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<ContactsListener> contactsListeners = new CopyOnWriteArrayList<ContactsListener>();
	private final List<ContactImportListener> importListeners = new CopyOnWriteArrayList<ContactImportListener>();
	private final List<UserInfoListener> userInfoListeners = new CopyOnWriteArrayList<UserInfoListener>();
	private final List<WebEventListener> webEventListeners = new CopyOnWriteArrayList<WebEventListener>();
	/**
	 * These handlers get their messages on their own loopers, not through runOnMain.
	 */
	private final List<Handler> unreadHandlers = new CopyOnWriteArrayList<Handler>();

	private volatile UserInfo userInfo;
	private volatile int unreadCount;
	/**
	 * -1 means no update download is pending; MainActivity.onStart ignores negative ids.
	 */
	private volatile long downloadId = -1;

	public static BadgeManager getInstance() {
		return instance;
	}

	public void addListener(ContactsListener listener) {
		contactsListeners.add(listener);
	}

	public void removeListener(ContactsListener listener) {
		contactsListeners.remove(listener);
	}

	public void addListener(ContactImportListener listener) {
		importListeners.add(listener);
	}

	public void removeListener(ContactImportListener listener) {
		importListeners.remove(listener);
	}

	public void register(UserInfoListener listener) {
		userInfoListeners.add(listener);
	}

	public void unregister(UserInfoListener listener) {
		userInfoListeners.remove(listener);
	}

	public void register(WebEventListener listener) {
		webEventListeners.add(listener);
	}

	public void unregister(WebEventListener listener) {
		webEventListeners.remove(listener);
	}

	/** The handler hears each unread count as message 2 with the count in arg1. */
	public void addListener(Handler handler) {
		unreadHandlers.add(handler);
	}

	public void removeListener(Handler handler) {
		unreadHandlers.remove(handler);
	}

	public void setSyncSuccess(final boolean success) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				for (ContactImportListener listener : importListeners) {
					listener.onImportFinished(success);
				}
			}
		});
	}

	public void updateUserInfos(final List<UserInfo> items) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				for (ContactsListener listener : contactsListeners) {
					listener.onContactsLoaded(items);
				}
			}
		});
	}

	public void setUserInfo(UserInfo info) {
		// The posted task reads the field only when it runs, so two quick calls from a worker
		// thread may both deliver the later profile.
		userInfo = info;
		notifyUserInfo();
	}

	/** The totals are already in the preferences; the listeners repaint from them. */
	public void updateCreditCounts(String peopleCount, String money) {
		notifyUserInfo();
	}

	public void setUnreadCount(int count) {
		// The count is stored before the messages go out, so getUnreadCount already returns it
		// when a handler runs.
		unreadCount = count;
		for (Handler handler : unreadHandlers) {
			// obtainMessage(2, count, 0) puts the count in arg1 and 0 in arg2; for example, count
			// 5 reaches each handler as what 2, arg1 5.
			handler.obtainMessage(2, count, 0).sendToTarget();
		}
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	/** Keeps the id of the update download the main screen waits for. */
	public void setDownloadId(long downloadId) {
		this.downloadId = downloadId;
	}

	/** The id of the update download, or -1. */
	public long getDownloadId() {
		return downloadId;
	}

	public void notifyTabSelected(final int tabId) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				for (WebEventListener listener : webEventListeners) {
					listener.onTabSelected(tabId);
				}
			}
		});
	}

	private void notifyUserInfo() {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				for (UserInfoListener listener : userInfoListeners) {
					listener.onUserInfoChanged(userInfo);
				}
			}
		});
	}

	private void runOnMain(Runnable task) {
		// On the main thread the task runs at once, before the caller returns; from any other
		// thread it is queued on the main looper and runs later.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			mainHandler.post(task);
		}
	}
}
