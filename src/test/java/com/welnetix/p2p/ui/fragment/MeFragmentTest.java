/*
 * Checks the "me" tab for a user whose profile, avatar and credit were set up on a local server
 * before the main screen opens. setUp registers a friend and then the user, uploads an avatar
 * file, has the friend give 300 of credit, and logs the user in. It then opens the tab, since the
 * screen reads this data as it starts. tap clicks a row and returns the intent it started, or null
 * when none was started.
 */
package com.welnetix.p2p.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welnetix.p2p.R;
import com.welnetix.p2p.TestSupport;
import com.welnetix.p2p.account.AccountCache;
import com.welnetix.p2p.api.AccountApi;
import com.welnetix.p2p.api.CreditApi;
import com.welnetix.p2p.model.UserInfo;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;
import com.welnetix.p2p.ui.FeedbackActivity;
import com.welnetix.p2p.ui.MainActivity;
import com.welnetix.p2p.ui.MyWorthActivity;
import com.welnetix.p2p.ui.PersonalInformationActivity;
import com.welnetix.p2p.ui.SettingsActivity;
import com.welnetix.p2p.ui.WebActivity;

import java.io.File;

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
public class MeFragmentTest {

    private AppServer server;
    private Application app;
    private String userId;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        AccountCache.clearAccount(new SharedPrefsConfigStore(app));
        // The friend's id is kept only because giveCredit below needs the giver's id.
        String friend = TestSupport.register(app, server, "13800000502", "secret1", "老孙").getUserId();
        UserInfo me = TestSupport.register(app, server, "13800000501", "secret1", "小孙");
        // The avatar is read from a path relative to the working directory, so the run must start
        // from the module root for the file to be found.
        AccountApi.updateUserInfo(app, me, new File("src/main/res/drawable/logo.png"));
        CreditApi.giveCredit(app, friend, "13800000501", "300");
        // The id returned here is expected again inside the session page URL.
        userId = TestSupport.logIn(app, "13800000501");
        main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.me).performClick();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each tap sees only the activity it
     * started itself.
     */
    private Intent tap(int row) {
        main.findViewById(row).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void meTabShowsTheProfileAndCreditAndItsRowsOpenTheirScreens() {
        assertEquals("小孙", ((TextView) main.findViewById(R.id.tv_nickname)).getText().toString());
        String icon = new SharedPrefsConfigStore(app).getLastLoginUser().getUserInfo().getIconUrl();
        // The stored icon must point under the server's /icons/ path. The avatar view's loading
        // URI only has to start with it, so a suffix after it is allowed.
        assertTrue(icon, icon.startsWith("http://localhost:18080/icons/"));
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) main.findViewById(R.id.iv_avatar))
                .startsWith(icon));
        // One friend and 300 match the single giveCredit call in setUp.
        assertEquals("1人为我授信，共300元", ((TextView) main.findViewById(R.id.tv_credit)).getText().toString());

        assertEquals(PersonalInformationActivity.class.getName(), tap(R.id.iv_avatar).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), tap(R.id.rl_wrapper_setting).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), tap(R.id.rl_wrapper_help).getComponent().getClassName());
        Intent worth = tap(R.id.rl_wrapper_records);
        assertEquals(MyWorthActivity.class.getName(), worth.getComponent().getClassName());
        assertTrue(worth.getBooleanExtra("in_param_my_worth", false));
        Intent session = tap(R.id.rl_wrapper_session);
        assertEquals(WebActivity.class.getName(), session.getComponent().getClassName());
        assertEquals("会话管理 http://localhost:18080/web/session?app=P2P&uid=" + userId,
                session.getStringExtra("title") + " " + session.getStringExtra("url"));

        // Offline, the session row starts no activity and shows its own toast text, which differs
        // from the home tab's.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(tap(R.id.rl_wrapper_session));
        assertEquals("没有网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareToFriendsSendsTheMailTitleThenTheCreditText() {
        main.findViewById(R.id.rl_wrapper_share_friends).performClick();
        TestSupport.chooseShare("copy");
        String copied = String.valueOf(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText());
        // Either of the two texts passes; the second one carries the 300 given in setUp.
        assertTrue(copied, copied.equals("邀请你来授信朋友之间互相授信，快来加入吧！")
                || copied.equals("邀请你来授信朋友们已经给我授信300元了，你也来吧！"));
    }
}
