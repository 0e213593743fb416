/*
 * Runs the contact sync end to end. TestSupport.AddressBook is registered as the contacts provider
 * and supplies the phone's address book. ContactSyncStarter imports it and stores the friend list,
 * and ContactQueryTask reads it back, sorted by pinyin and filtered by keyword. A BadgeManager
 * listener reports when the import ends. A separate test checks Contact ordering on its own.
 */
package com.welnetix.p2p.data.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.welnetix.p2p.BadgeManager;
import com.welnetix.p2p.ContactImportListener;
import com.welnetix.p2p.TestSupport;
import com.welnetix.p2p.account.AccountCache;
import com.welnetix.p2p.model.UserAccount;
import com.welnetix.p2p.model.UserInfo;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ContactSyncTest {

    /** The phone's address book: name and number of each phone entry. */
    private static final String[][] PHONE_BOOK = {
            {"张伟", "138-0000-0032"}, {"Alice", "13900000001"}, {"李娜", "139 0000 0002"}};

    private AppServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Cleared so a sync that an earlier test left marked running does not affect this test.
        ContactSyncStarter.syncing = false;
        context = RuntimeEnvironment.getApplication();
        AccountCache.clearAccount(new SharedPrefsConfigStore(context));
        // The static rows are refilled for every test. The provider is registered under the
        // contacts authority, so the app's contact queries reach it.
        TestSupport.AddressBook.rows.clear();
        TestSupport.AddressBook.rows.addAll(Arrays.asList(PHONE_BOOK));
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new TestSupport.AddressBook());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void syncStoresTheFriendListAndQueriesReadItBack() throws Exception {
        UserInfo me = TestSupport.register(context, server, "13800000031", "secret1", "阿强");
        // Registered with 张伟's number, so that address-book entry is matched to a user of the app.
        String friendId = TestSupport.register(context, server, "13800000032", "secret1", "小张").getUserId();
        UserAccount account = new UserAccount();
        me.applyToAccount(account);
        // Cached as the current account before the sync starts, as it would be after a login.
        AccountCache.setAccount(new SharedPrefsConfigStore(context), account);

        final AtomicReference<Boolean> imported = new AtomicReference<Boolean>();
        ContactImportListener listener = new ContactImportListener() {
            @Override
            public void onImportFinished(boolean success) {
                imported.set(success);
            }
        };
        // Added before the sync starts so the end of the import is not missed. It is removed in
        // finally because BadgeManager's single instance outlives the test.
        BadgeManager.getInstance().addListener(listener);
        try {
            new ContactSyncStarter(context).startSync(true, true);
            // The callback may arrive on another thread, so the result sits in an AtomicReference
            // that is polled until it is set.
            TestSupport.waitFor(() -> imported.get() != null);
        } finally {
            BadgeManager.getInstance().removeListener(listener);
        }
        assertTrue(imported.get());

        // all contacts by their pinyin letter; the second list holds the credited ones (none yet)
        List<List<Contact>> all = query(me.getUserId(), null);
        // A, L and Z are the pinyin initials of Alice, 李娜 and 张伟, which gives this order and puts
        // 张伟 at index 2.
        assertEquals(Arrays.asList("Alice", "李娜", "张伟"), names(all.get(0)));
        assertEquals(0, all.get(1).size());
        Contact zhang = all.get(0).get(2);
        assertEquals("Z", zhang.getSpellIndex());
        assertEquals("zhangwei", zhang.getSortKey());
        assertEquals("13800000032", zhang.getPhone());
        // Registered and linked to friendId because the friend registered that very number.
        assertTrue(zhang.isRegistered());
        assertEquals(friendId, zhang.getFriendUserId());
        assertEquals("13900000002", all.get(0).get(1).getPhone());

        // Looked up by the contact's row id. The single phone carries the friend phone id, the
        // same id RankingsTest passes to giveCredit.
        List<FriendPhone> phones = FriendPhoneStore.findFriendPhones(context, me.getUserId(), zhang.getRowId());
        assertEquals(1, phones.size());
        assertEquals("13800000032", phones.get(0).getFriendPhone());
        assertEquals(friendId, phones.get(0).getFriendUserId());
        assertTrue(phones.get(0).isRegistered());
        assertNotNull(phones.get(0).getFriendPhoneId());

        // a keyword matches the pinyin, the name or the number
        assertEquals(Arrays.asList("张伟"), names(query(me.getUserId(), "zhang").get(0)));
        assertEquals(Arrays.asList("李娜"), names(query(me.getUserId(), "李").get(0)));
        // The number prefix matches 13900000001 and 13900000002 but not 13800000032.
        assertEquals(Arrays.asList("Alice", "李娜"), names(query(me.getUserId(), "1390000").get(0)));
    }

    /** Runs a ContactQueryTask: its two results, all contacts and the credited ones. */
    private List<List<Contact>> query(String owner, String keyword) throws Exception {
        final List<ContactQueryResult> results = new ArrayList<ContactQueryResult>();
        // The task calls back once per list: all contacts first, then the credited ones.
        new ContactQueryTask(context, keyword, owner, new ContactQueryCallback() {
            @Override
            public void onResult(ContactQueryResult result) {
                results.add(result);
            }
        }).execute();
        // Both callbacks must arrive before reading, and the lists keep callback order.
        TestSupport.waitFor(() -> results.size() == 2);
        List<List<Contact>> lists = new ArrayList<List<Contact>>();
        for (ContactQueryResult result : results) {
            List<Contact> contacts = new ArrayList<Contact>();
            // Each row becomes a Contact through ContactsHelper.fromCursor. The cursor is closed
            // afterwards because the results hand over open cursors.
            for (Cursor c = result.cursor; c.moveToNext(); ) {
                contacts.add(ContactsHelper.fromCursor(c));
            }
            result.cursor.close();
            lists.add(contacts);
        }
        // The first result must carry the isAppContact flag.
        assertTrue(results.get(0).isAppContact);
        return lists;
    }

    @Test
    public void contactsWithoutAPhoneSortFirst() {
        Contact none = new Contact(), alsoNone = new Contact(), phone = new Contact();
        phone.setPhone("13900000001");
        List<Contact> contacts = new ArrayList<Contact>(Arrays.asList(none, phone, alsoNone));
        Collections.sort(contacts);
        // Collections.sort is stable, so none stays ahead of alsoNone. Both compare equal, and
        // both sort before the contact that has a phone.
        assertEquals(Arrays.asList(none, alsoNone, phone), contacts);
        assertEquals(0, none.compareTo(alsoNone));
    }

    private static List<String> names(List<Contact> contacts) {
        List<String> names = new ArrayList<String>();
        for (Contact contact : contacts) {
            names.add(contact.getUsername());
        }
        return names;
    }
}
