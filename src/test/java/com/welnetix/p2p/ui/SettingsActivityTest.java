/*
 * Drives the settings screen against a local app server with a signed-in user. It checks that the
 * about and feedback items start their screens, and that a confirmed logout ends on the entry
 * screen with the account gone. setUp clears the cached account before signing in, so each run has
 * exactly one fresh login. tearDown stops the server.
 */
package com.welnetix.p2p.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import com.welnetix.p2p.ActivityTracker;
import com.welnetix.p2p.R;
import com.welnetix.p2p.TestSupport;
import com.welnetix.p2p.account.AccountCache;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private AppServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        AccountCache.clearAccount(new SharedPrefsConfigStore(app));
        TestSupport.signIn(app, server, "13800000501", "小郑");
        // screens of earlier tests are still tracked: close them
        for (Activity open = ActivityTracker.getCurrentActivity(); open != null; open = ActivityTracker.getCurrentActivity()) {
            open.finish();
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aboutAndFeedbackOpenAndLogoutLeavesOnlyTheEntryScreen() throws Exception {
        // Main pauses before settings is set up and stops after it, the order in which Android
        // hands over between two activities, so main stays a live tracked screen that logout must
        // also close.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause();
        final SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        main.stop();
        ShadowActivity shadow = shadowOf(settings);

        settings.findViewById(R.id.about_item).performClick();
        assertEquals(AboutUMoneyActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.feedback_item).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.logout_item).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button confirms the logout. Idling the main looper runs the work the click
        // posts, and the wait covers logout steps that finish later.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.waitFor(settings::isFinishing);
        assertEquals(EntryForLoginAndRegisterActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Main finishing shows that logout closes every open screen, not only settings. The
        // cleared cache leaves the next start with no account to log in with.
        assertTrue(main.get().isFinishing());
        assertFalse(AccountCache.hasAccount(new SharedPrefsConfigStore(app)));
    }
}
