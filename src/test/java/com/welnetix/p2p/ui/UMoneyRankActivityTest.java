/*
 * Checks the credit ranking screen against a local app server. The friends tab ranks the login
 * among its uploaded contacts, the site-wide tab ranks every user, a pull-down reloads after new
 * credit, and share copies a summary line. With the server down, the screen shows a network toast
 * and an empty view whose invite button still shares the login's totals.
 */
package com.welnetix.p2p.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welnetix.p2p.R;
import com.welnetix.p2p.TestSupport;
import com.welnetix.p2p.account.AccountCache;
import com.welnetix.p2p.adapter.RankCursorAdapter;
import com.welnetix.p2p.api.AccountApi;
import com.welnetix.p2p.api.CreditApi;
import com.welnetix.p2p.data.contacts.Contact;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UMoneyRankActivityTest {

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
     * Renders every adapter row against the list and joins the name fields into one string such as
     * "[李哥, 我]", so a whole order is compared at once.
     */
    private static String names(RankCursorAdapter rows, ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < rows.getCount(); i++) {
            TextView name = rows.getView(i, null, list).findViewById(R.id.name);
            names.add(name.getText().toString());
        }
        return names.toString();
    }

    private String clipboard() {
        // String.valueOf turns a missing clip into "null" rather than throwing, so a failed share
        // shows up as a plain mismatch.
        return String.valueOf(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText());
    }

    @Test
    public void ranksFriendsAndTheWholeSiteRefreshesAndSharesTheRankText() throws Exception {
        String friend = TestSupport.register(app, server, "13800000402", "secret1", "老李").getUserId();
        String other = TestSupport.register(app, server, "13800000403", "secret1", "老赵").getUserId();
        String me = TestSupport.signIn(app, server, "13800000401", "小周");
        Contact contact = new Contact();
        contact.setPhone("13800000402");
        contact.setUsername("李哥");
        // The friend is uploaded under the contact name 李哥, and that name, not the registered 老李,
        // is what the friends tab shows.
        AccountApi.uploadContacts(app, me, "13800000401", Collections.singletonList(contact), false);
        CreditApi.giveCredit(app, friend, "13800000401", "300");
        // Totals so far: 老李 has 500, the login 300 and 老赵 none, giving both orders checked below.
        CreditApi.giveCredit(app, other, "13800000402", "500");

        UMoneyRankActivity rank = Robolectric.setupActivity(UMoneyRankActivity.class);
        ListView list = rank.findViewById(R.id.listview);
        TestSupport.waitFor(() -> rank.friendsAdapter.getCount() == 2);
        assertEquals("[李哥, 我]", names(rank.friendsAdapter, list));

        rank.findViewById(R.id.country_tab).performClick();
        TestSupport.waitFor(() -> rank.countryAdapter.getCount() == 3);
        assertEquals("[老李, 我, 老赵]", names(rank.countryAdapter, list));

        // The extra 1000 lifts the login to 1300, ahead of 老李's 500; only the pull-down reload
        // brings the new order in.
        CreditApi.giveCredit(app, other, "13800000401", "1000");
        TestSupport.pullDown(list);
        TestSupport.waitFor(() -> names(rank.countryAdapter, list).equals("[我, 老李, 老赵]"));

        rank.findViewById(R.id.share).performClick();
        TestSupport.chooseShare("copy");
        // 1300 is the 300 plus 1000 the login got from two users, and first is its site-wide place
        // after the reload.
        assertEquals("分享2位好友为我授信1300元，我在全站排行中排第1名！", clipboard());
    }

    @Test
    public void rankingThatCannotLoadInvitesFriendsWithTheTotalsOfTheLogin() throws Exception {
        String friend = TestSupport.register(app, server, "13800000405", "secret1", "老钱").getUserId();
        TestSupport.register(app, server, "13800000404", "secret1", "小吴");
        CreditApi.giveCredit(app, friend, "13800000404", "800");
        TestSupport.logIn(app, "13800000404");
        // Stopping the server after the login makes the screen's ranking request fail.
        server.stop();

        UMoneyRankActivity rank = Robolectric.setupActivity(UMoneyRankActivity.class);
        TestSupport.waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, rank.findViewById(R.id.no_messages).getVisibility());

        rank.findViewById(R.id.btn_tips_invite_friends).performClick();
        TestSupport.chooseShare("copy");
        // One friend and 800 are the credit given before the server stopped, so the invite text is
        // expected to work without the failed ranking.
        assertEquals("分享已有1位好友为我授信800元，在好友中排第1名，快来为我授信吧！", clipboard());
    }
}
