package com.welnetix.p2p.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welnetix.p2p.TestSupport;
import com.welnetix.p2p.api.CreditApi;
import com.welnetix.p2p.model.UserInfo;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MessageSyncTest {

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

    @Test
    public void syncFetchesNewMessagesAndUnreadStateAgrees() throws Exception {
        String me = TestSupport.register(context, server, "13800000051", "secret1", "阿丁").getUserId();
        UserInfo friend = TestSupport.register(context, server, "13800000052", "secret1", "阿戊");
        // a credit to the user leaves a message for the user on the server
        assertTrue(CreditApi.giveCredit(context, friend.getUserId(), "13800000051", "10").isSuccess());

        // run() is called directly, so the sync finishes on the test thread before the assertions.
        new RecordSyncTask(context, me).run();
        long first = MessageDao.getLastServerMessageId(context, me);
        assertEquals(1, MessageDao.countUnreadMessages(context, me));
        assertEquals(Arrays.asList(first), MessageDao.getUnreadServerMessageIds(context, me));

        MessageDao.markAllRead(context, me);
        assertEquals(0, MessageDao.countUnreadMessages(context, me));
        // Once everything is read, the unread id list comes back as null, not as an empty list.
        assertNull(MessageDao.getUnreadServerMessageIds(context, me));

        // the next sync asks only for what came after: the read message is not fetched again as unread
        assertTrue(CreditApi.giveCredit(context, friend.getUserId(), "13800000051", "20").isSuccess());
        new RecordSyncTask(context, me).run();
        long second = MessageDao.getLastServerMessageId(context, me);
        // The newer message's server id is larger, so the last id moves forward.
        assertTrue(second > first);
        assertEquals(1, MessageDao.countUnreadMessages(context, me));
        assertEquals(Arrays.asList(second), MessageDao.getUnreadServerMessageIds(context, me));
        // -1 means no message is stored for the friend, whose messages were never synced.
        assertEquals(-1, MessageDao.getLastServerMessageId(context, friend.getUserId()));
    }
}
