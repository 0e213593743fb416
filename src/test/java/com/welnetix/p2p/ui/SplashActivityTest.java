/*
 * Starts the splash screen against a local app server and follows where it sends the user. With no
 * cached account it requests a launcher shortcut and opens the entry screen; with a cached phone
 * and password it logs in again and opens the main screen. setUp clears the account cache, so only
 * the second test has an account, and tearDown stops the server.
 */
package com.welnetix.p2p.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.welnetix.p2p.TestSupport;
import com.welnetix.p2p.account.AccountCache;
import com.welnetix.p2p.model.UserAccount;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private AppServer server;
    private Application app;
    private SharedPrefsConfigStore store;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        store = new SharedPrefsConfigStore(app);
        AccountCache.clearAccount(store);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstRunWithoutAccountMakesTheShortcutAndOpensTheEntryScreen() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The shortcut request is expected as the first broadcast the application sends, so it is
        // read at index 0.
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT",
                shadowOf(app).getBroadcastIntents().get(0).getAction());
        // Advancing the main looper's clock by one second runs the navigation the splash posts
        // with a delay, so these checks assume that delay is at most a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(EntryForLoginAndRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedAccountLogsInAgainAndOpensTheMainScreen() throws Exception {
        final String userId = TestSupport.register(app, server, "13800000011", "secret1", "小李").getUserId();
        UserAccount account = new UserAccount();
        account.setPhone("13800000011");
        account.setPassword("secret1");
        // Only phone and password are cached, so the splash must log in with them to learn the
        // user id.
        AccountCache.setAccount(store, account);

        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The login counts as done once the registered id is stored as the last login user. The
        // store is read fresh on each poll.
        TestSupport.waitFor(() -> userId.equals(new SharedPrefsConfigStore(app).getLastLoginUser().getUserId()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Built from the splash's own intent, the main screen is expected to open with the banks
        // tab selected.
        assertTrue(main.findViewById(com.welnetix.p2p.R.id.banks).isSelected());
    }
}
