/*
 * Covers the screen that totals the credit friends gave the user and lists each gift page by page.
 * Gifts are made through CreditApi from newly registered givers before the receiver logs in. The
 * activity is opened with the in_param_my_worth extra and loads its first page from the server. It
 * loads the next page from the list footer and reloads the first page on pull down. When the
 * server cannot be reached it falls back to the first page stored in HistoryStore.
 */
package com.welnetix.p2p.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welnetix.p2p.R;
import com.welnetix.p2p.TestSupport;
import com.welnetix.p2p.account.AccountCache;
import com.welnetix.p2p.api.CreditApi;
import com.welnetix.p2p.data.HistoryStore;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;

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
public class MyWorthActivityTest {

    private AppServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        AccountCache.clearAccount(new SharedPrefsConfigStore(app));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Registers a new giver under the phone, with a nickname built from the amount, and gives that
     * amount to the fixed receiver. The receiver must already be registered.
     */
    private void creditFrom(String phone, int amount) {
        String giver = TestSupport.register(app, server, phone, "secret1", "友" + amount).getUserId();
        CreditApi.giveCredit(app, giver, "13800000601", String.valueOf(amount));
    }

    private static String text(MyWorthActivity worth, int id) {
        return ((TextView) worth.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTotalsAndRecordsLoadsTheNextPageAndRefreshes() throws Exception {
        TestSupport.register(app, server, "13800000601", "secret1", "小郑");
        // one more record than a page holds
        for (int amount = 1; amount <= 26; amount++) {
            // The two-digit suffix runs from 01 to 26, so every gift comes from a different new
            // account.
            creditFrom(String.format("139000006%02d", amount), amount);
        }
        TestSupport.logIn(app, "13800000601");

        MyWorthActivity worth = Robolectric.buildActivity(MyWorthActivity.class,
                new Intent(app, MyWorthActivity.class).putExtra("in_param_my_worth", true)).setup().get();
        ListView list = worth.findViewById(R.id.listview);
        // worth.adapter holds only the records, so 25 rows mark a full first page, with the 26th
        // gift held back.
        TestSupport.waitFor(() -> worth.adapter.getCount() == 25);
        // The left number is the sum 1+2+…+26 = 26·27/2 = 351. The right number is the count of
        // gifts, 26.
        assertEquals("351 26", text(worth, R.id.left_number) + " " + text(worth, R.id.right_number));
        // The first row names 26, the last gift made, so records come newest first.
        assertEquals("好友为您授信 26 元",
                ((TextView) worth.adapter.getView(0, null, list).findViewById(R.id.right)).getText().toString());

        // The ListView's own adapter also holds the footer, so its last position is the "more" row
        // rather than a record.
        ListAdapter rows = list.getAdapter();
        rows.getView(rows.getCount() - 1, null, list).performClick(); // the "more" footer
        TestSupport.waitFor(() -> worth.adapter.getCount() == 26);

        // One more gift of 100 raises the server's total to 451 and the count to 27.
        creditFrom("13900000699", 100);
        TestSupport.pullDown(list);
        TestSupport.waitFor(() -> text(worth, R.id.left_number).equals("451"));
        // Refreshing reloads only the first page, so the two pages loaded before drop back to 25
        // rows.
        assertEquals(25, worth.adapter.getCount());
        assertEquals("27", text(worth, R.id.right_number));
    }

    @Test
    public void aStalePageOfTheLastVisitShowsWhenTheServerCannotBeReached() throws Exception {
        TestSupport.register(app, server, "13800000601", "secret1", "小郑");
        creditFrom("13900000601", 5);
        String userId = TestSupport.logIn(app, "13800000601");
        Intent open = new Intent(app, MyWorthActivity.class).putExtra("in_param_my_worth", true);
        ActivityController<MyWorthActivity> first = Robolectric.buildActivity(MyWorthActivity.class, open).setup();
        TestSupport.waitFor(() -> first.get().adapter.getCount() == 1);
        first.pause().stop().destroy();
        // Waiting for the stored page makes sure the first visit wrote it to HistoryStore before
        // the server stops.
        TestSupport.waitFor(() -> HistoryStore.queryAll(app, userId).size() == 1);

        server.stop();
        // six minutes later the stored first page is no longer fresh
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("pref_update_time_for_my_worth_first_page",
                System.currentTimeMillis() - 6 * 60 * 1000).commit();
        // The backdated timestamp makes this visit ask the server, which is down, so the screen
        // must fall back to the stored page.
        MyWorthActivity second = Robolectric.buildActivity(MyWorthActivity.class, open).setup().get();
        TestSupport.waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, second.adapter.getCount());
        // One gift of 5 from one giver gives a total of 5 and a count of 1, both taken from the
        // stored page.
        assertEquals("5 1", text(second, R.id.left_number) + " " + text(second, R.id.right_number));
    }
}
