/*
 * Registers three users and has them credit each other through the contact upload, friend download
 * and give-credit calls. It then checks the rank tables and credit history stored on the device.
 * getTopFriends stores friend ranks for the asking user only, and getFullServiceRankings fills the
 * server-wide table. HistoryStore keeps one user's credit notes and replaces them on each store.
 */
package com.welnetix.p2p.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.welnetix.p2p.TestSupport;
import com.welnetix.p2p.api.AccountApi;
import com.welnetix.p2p.api.CreditApi;
import com.welnetix.p2p.data.contacts.Contact;
import com.welnetix.p2p.data.contacts.FriendPhone;
import com.welnetix.p2p.model.CreditRanking;
import com.welnetix.p2p.model.CreditSummary;
import com.welnetix.p2p.model.FriendInfo;
import com.welnetix.p2p.model.TimedNote;
import com.welnetix.p2p.model.UserInfo;

import hk.taldazo.common.http.RequestResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class RankingsTest {

    private AppServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** a, b and c credit each other so b has 100, a and c 50 each: dense ranks 1, 2, 2. */
    @Test
    public void rankingsAndMyWorthAreStoredForTheirOwner() throws Exception {
        UserInfo a = TestSupport.register(context, server, "13800000041", "secret1", "阿甲");
        UserInfo b = TestSupport.register(context, server, "13800000042", "secret1", "阿乙");
        UserInfo c = TestSupport.register(context, server, "13800000043", "secret1", "阿丙");
        // b gets 100 from a, c gets 50 from a, and a gets 30 + 20 = 50 from b and c.
        give(a, b, 100);
        give(a, c, 50);
        give(b, a, 30);
        give(c, a, 20);

        for (int i = 0; i < 2; i++) { // a second load rewrites the rows
            RequestResult top = CreditApi.getTopFriends(context, a.getUserId());
            CreditRanking mine = (CreditRanking) top.getData();
            // The answer's data is a's own ranking: rank 2, tied with c, with 50 credited by two
            // creditors, b and c.
            assertEquals(2, mine.getRank());
            assertEquals(50, mine.getCreditAmount());
            assertEquals(2, mine.getCreditorCount());
        }
        // The rows stored for a: b with rank 1, then a and c sharing rank 2.
        Map<String, Long> friends = ranks(RankDao.queryFriends(context, a.getUserId()));
        assertEquals(3, friends.size());
        assertEquals(Long.valueOf(1), friends.get(b.getUserId()));
        assertEquals(Long.valueOf(2), friends.get(a.getUserId())); // the user's own row
        assertEquals(Long.valueOf(2), friends.get(c.getUserId()));
        // Only a asked for top friends, so no rows belong to b.
        assertEquals(0, ranks(RankDao.queryFriends(context, b.getUserId())).size());

        assertTrue(CreditApi.getFullServiceRankings(context, c.getUserId(), "1").isSuccess());
        // The server-wide table, read with a null argument, must hold the same ranks as a's friend
        // list.
        assertEquals(friends, ranks(RankDao.queryFullServer(context, null)));

        List<TimedNote> worth = ((CreditSummary) CreditApi.getMyWorth(context, a.getUserId(), 1).getData()).getCredits();
        HistoryStore.replaceAll(context, a.getUserId(), worth);
        // Stored twice on purpose: two rows afterwards, not four, shows that replaceAll drops what
        // the user had before.
        HistoryStore.replaceAll(context, a.getUserId(), worth);
        assertEquals(2, count(new CreditsTableHandler().getContentUri(context)));
        List<TimedNote> kept = HistoryStore.queryAll(context, a.getUserId());
        // The notes are the two credits a received, 30 and 20. They are compared as a set because
        // their order is not asserted.
        assertEquals(new HashSet<String>(Arrays.asList("20", "30")),
                new HashSet<String>(Arrays.asList(kept.get(0).getText(), kept.get(1).getText())));
        // A user with nothing stored reads back as null, not as an empty list.
        assertNull(HistoryStore.queryAll(context, b.getUserId()));
    }

    /** giver's phone book holds the receiver; the credit goes to the id the friend list gives. */
    private void give(UserInfo giver, UserInfo receiver, int amount) {
        // The receiver is uploaded as the giver's only phone-book contact, so the giver's friend
        // list can offer the receiver's phone.
        Contact contact = new Contact();
        contact.setUsername(receiver.getNickname());
        contact.setPhone(receiver.getPhone());
        assertTrue(AccountApi.uploadContacts(context, giver.getUserId(), giver.getPhone(),
                new ArrayList<Contact>(Arrays.asList(contact)), false).isSuccess());
        String phoneId = null;
        // Scans page 1 of the giver's friend list for the receiver's phone. If several entries
        // match, the last one wins. If none matches, phoneId stays null and the giveCredit
        // assertion decides.
        for (Object friend : (List<?>) CreditApi.getDownloads(context, giver.getUserId(), 1).getData()) {
            for (Object phone : ((Contact) friend).getFriends()) {
                if (receiver.getPhone().equals(((FriendPhone) phone).getFriendPhone())) {
                    phoneId = ((FriendPhone) phone).getFriendPhoneId();
                }
            }
        }
        assertTrue(CreditApi.giveCredit(context, giver.getUserId(), phoneId, String.valueOf(amount)).isSuccess());
    }

    /** Rank rows in the order read: user id to rank; rows come highest money first. */
    private static Map<String, Long> ranks(Cursor cursor) {
        Map<String, Long> ranks = new HashMap<String, Long>();
        // Starts at Long.MAX_VALUE so the first row always passes. Each later row must have no
        // more credited money than the one before it.
        long money = Long.MAX_VALUE;
        while (cursor.moveToNext()) {
            FriendInfo row = RankDao.fromCursor(cursor);
            assertTrue(row.getTotalCreditedMoney() <= money);
            money = row.getTotalCreditedMoney();
            // put returns the earlier rank when a user id repeats, so a null result proves there
            // is one row per user.
            assertNull("one row a user", ranks.put(row.getFriendUserId(), row.getSortOrder()));
        }
        // Closes the cursor it was given, so callers must not reuse it.
        cursor.close();
        return ranks;
    }

    private int count(Uri uri) {
        // Counts every row of the table behind the URI, whoever owns it.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }
}
