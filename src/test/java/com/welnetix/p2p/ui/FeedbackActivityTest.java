/*
 * Tests the feedback screen while signed in against the local test server. The commit button stays
 * hidden while the text is empty. A click on it then only shows a prompt. Once text is entered the
 * button appears, and sending it finishes the screen with a thanks toast. The sent text is
 * expected to appear in output printed during the send, after a colon. Without a cached account
 * the screen closes right after setup.
 */
package com.welnetix.p2p.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        AccountCache.clearAccount(new SharedPrefsConfigStore(app));
        TestSupport.signIn(app, server, "13800000701", "小卫");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void emptyTextIsRefusedAndSentTextReachesTheServer() throws Exception {
        final FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        final View commit = feedback.findViewById(R.id.commit);
        EditText text = (EditText) feedback.findViewById(R.id.feedback);
        assertEquals(View.GONE, commit.getVisibility());
        // The button is hidden but can still be clicked from code. The empty-text prompt shows
        // that the check is made on click, not only through visibility.
        commit.performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        text.setText("排行榜希望能按月显示");
        assertEquals(View.VISIBLE, commit.getVisibility());
        // Output is captured only while sending and waiting for the screen to finish, so the
        // feedback line found belongs to this send.
        String printed = TestSupport.printedDuring(() -> {
            commit.performClick();
            TestSupport.waitFor(feedback::isFinishing);
        });
        assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        assertTrue(printed, printed.contains(": 排行榜希望能按月显示"));
    }

    @Test
    public void withoutAnAccountTheScreenCloses() {
        // Clearing the account that setUp signed in leaves the screen with no account when it is
        // created.
        AccountCache.clearAccount(new SharedPrefsConfigStore(RuntimeEnvironment.getApplication()));
        assertTrue(Robolectric.setupActivity(FeedbackActivity.class).isFinishing());
    }
}
