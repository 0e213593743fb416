/*
 * Exercises message notices end to end against the local test server. Giving credit leaves a
 * message for the receiver, the main screen badges it, the message list fetches from the server,
 * and leaving the list marks every message read on the server. The second test stops the server to
 * check that messages stored on the device still show, together with a failure toast. Each test
 * registers its users, gives credit through CreditApi and only then logs in and builds screens, so
 * the data exists before the activities ask for it.
 */
package com.welnetix.p2p.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welnetix.p2p.R;
import com.welnetix.p2p.TestSupport;
import com.welnetix.p2p.account.AccountCache;
import com.welnetix.p2p.api.CreditApi;
import com.welnetix.p2p.data.MessageDao;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    private AppServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // Clearing the cached account keeps one test's login from carrying over into the next.
        AccountCache.clearAccount(new SharedPrefsConfigStore(app));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The user's messages as the server keeps them (the app's parser drops their read state). */
    private static String serverMessages(String userId) throws Exception {
        URL list = new URL("http://localhost:18080/api/v1/message/list?user_id=" + userId);
        // The "\\A" delimiter matches only the start of input, so next() returns the whole
        // response body as one string.
        try (Scanner in = new Scanner(list.openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void unreadMessagesBadgeTheFindTabTheListFetchesNewerOnesAndLeavingReadsThemAll() throws Exception {
        // The giver registers first because its user id is needed to give credit.
        String giver = TestSupport.register(app, server, "13800000302", "secret1", "老王").getUserId();
        TestSupport.register(app, server, "13800000301", "secret1", "小张");
        CreditApi.giveCredit(app, giver, "13800000301", "100");
        // logIn answers the receiver's user id. It is kept final so the lambda in the last wait
        // can use it.
        final String userId = TestSupport.logIn(app, "13800000301");

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The first child of the find menu is the message entry, which holds the count and the
        // dot.
        View entry = ((ViewGroup) main.get().findViewById(R.id.find_menu_container)).getChildAt(0);
        TextView count = entry.findViewById(R.id.textView_count);
        View dot = entry.findViewById(R.id.imageView_dot);
        View redPoint = main.get().findViewById(R.id.tab_tv_find_redpoint);
        // The badge fills in some time after setup, so the test polls until both the count and the
        // tab's red point show.
        TestSupport.waitFor(() -> count.getVisibility() == View.VISIBLE && redPoint.getVisibility() == View.VISIBLE);
        assertEquals("1", count.getText().toString());
        assertEquals(View.VISIBLE, dot.getVisibility());

        // This second gift is given after the badge showed, so only a fetch from the server can
        // supply the second row.
        CreditApi.giveCredit(app, giver, "13800000301", "200");
        entry.performClick();
        // The main screen is paused and stopped as the system would do when the list opens over
        // it, so it can be restarted later.
        main.pause().stop();
        // The list is built from the intent the message entry started, so it gets the extras the
        // app sends.
        ActivityController<MessageListActivity> list = Robolectric.buildActivity(MessageListActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        ListView rows = list.get().findViewById(R.id.listview);
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 2);
        List<String> contents = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            contents.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.content)).getText().toString());
        }
        Collections.sort(contents); // both may carry the same second
        assertEquals("[老王给了你100信用, 老王给了你200信用]", contents.toString());

        list.get().findViewById(R.id.back).performClick();
        list.pause().stop().destroy();
        // Restarting and resuming the main screen makes it read the unread state again after the
        // list has been left.
        main.restart().resume();
        TestSupport.waitFor(() -> count.getVisibility() == View.GONE && redPoint.getVisibility() == View.GONE);
        // The dot is hidden as INVISIBLE, not GONE, unlike the count and the red point.
        assertEquals(View.INVISIBLE, dot.getVisibility());
        TestSupport.waitFor(() -> !serverMessages(userId).contains("\"is_read\":false"));
        // Also checking for a true flag rules out an empty response, which would pass the wait
        // above as well.
        assertTrue(serverMessages(userId).contains("\"is_read\":true"));
    }

    @Test
    public void withoutTheServerTheStoredMessagesStayAndTheFailureIsTold() throws Exception {
        String giver = TestSupport.register(app, server, "13800000304", "secret1", "老陈").getUserId();
        TestSupport.register(app, server, "13800000303", "secret1", "小林");
        CreditApi.giveCredit(app, giver, "13800000303", "50");
        String userId = TestSupport.logIn(app, "13800000303");
        // The wait makes sure the gift's message has reached the local database before the server
        // goes away.
        TestSupport.waitFor(() -> MessageDao.countUnreadMessages(app, userId) == 1);
        server.stop();

        MessageListActivity list = Robolectric.setupActivity(MessageListActivity.class);
        TestSupport.waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        ListView rows = list.findViewById(R.id.listview);
        // The single row comes from the stored messages, because the server was down when the list
        // opened.
        assertEquals(1, rows.getAdapter().getCount());
    }
}
