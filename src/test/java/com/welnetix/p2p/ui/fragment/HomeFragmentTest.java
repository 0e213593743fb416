/*
 * Drives the home tab of the main screen against a local app server, with a user signed in, and
 * checks the ad banner, the menu under it and the unread badge. setUp clears any cached account
 * before signing in, so every test starts with the same single user, and tearDown stops the
 * server. Screen changes are read as the next intent started on an activity's shadow.
 * TestSupport.waitFor covers results that arrive from work off the main thread.
 */
package com.welnetix.p2p.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welnetix.p2p.BadgeManager;
import com.welnetix.p2p.R;
import com.welnetix.p2p.TestSupport;
import com.welnetix.p2p.account.AccountCache;
import com.welnetix.p2p.ad.AdGallery;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;
import com.welnetix.p2p.ui.MainActivity;
import com.welnetix.p2p.ui.MessageListActivity;
import com.welnetix.p2p.ui.UMoneyRankActivity;
import com.welnetix.p2p.ui.WebActivity;

import hk.taldazo.common.executor.AsyncExecutor;

import java.time.Duration;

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
public class HomeFragmentTest {

    private AppServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // Without this clear, an account stored by an earlier test could still be the current one
        // when signIn runs.
        AccountCache.clearAccount(new SharedPrefsConfigStore(app));
        TestSupport.signIn(app, server, "13800000201", "阿发");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void adsComeFromTheServerStayForAnOfflineStartAndATapOpensTheAdPage() throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        RadioGroup dots = first.get().findViewById(R.id.indicator_container);
        // The dots are only built once the ad list has arrived, so two dots means two ads came
        // from the server.
        TestSupport.waitFor(() -> dots.getChildCount() == 2);
        assertEquals(View.VISIBLE, first.get().findViewById(R.id.find_ad_container).getVisibility());

        // the banner steps on by itself every five seconds, dot and all
        int shown = dots.getCheckedRadioButtonId();
        // 5500 ms covers one five-second step with margin to spare. The next 5000 ms brings the
        // total to 10500 ms, which is two steps. With two ads the second step wraps back to the
        // first dot, so the same id is expected again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertNotEquals(shown, dots.getCheckedRadioButtonId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(shown, dots.getCheckedRadioButtonId());

        AdGallery gallery = first.get().findViewById(R.id.myGallery);
        // The click position is one past the selected item, and the assertions below expect it to
        // start WebActivity with ad1.html.
        gallery.performItemClick(null, gallery.getSelectedItemPosition() + 1, 0);
        Intent page = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://localhost:18080/files/ad1.html", page.getStringExtra("url"));

        // With the server stopped, the second activity can only show two dots if the ads fetched
        // by the first run were stored on the device.
        server.stop();
        // The first activity goes through its full teardown so the second one starts fresh and
        // cannot reuse its views.
        first.pause().stop().destroy();
        MainActivity second = Robolectric.setupActivity(MainActivity.class);
        RadioGroup storedDots = second.findViewById(R.id.indicator_container);
        TestSupport.waitFor(() -> storedDots.getChildCount() == 2);
        assertEquals(View.VISIBLE, second.findViewById(R.id.find_ad_container).getVisibility());
    }

    @Test
    public void menuShowsUnderTheBannerAndOpensMessagesRankingAndTheWebPagesWhichNeedTheNetwork() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewGroup menu = main.findViewById(R.id.find_menu_container);
        RadioGroup dots = main.findViewById(R.id.indicator_container);
        TestSupport.waitFor(() -> dots.getChildCount() == 2);
        // The main looper is idled so layout has settled before visible rects are measured.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 4; i++) {
            Rect shown = new Rect();
            // Each of the four entries must be fully on screen: its visible rect height must equal
            // its own height and be above zero. An entry cut off by the banner, or one with no
            // height, fails here.
            assertTrue("entry " + i + " shows", menu.getChildAt(i).getGlobalVisibleRect(shown)
                    && shown.height() == menu.getChildAt(i).getHeight() && shown.height() > 0);
        }

        menu.getChildAt(0).performClick();
        assertEquals(MessageListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        menu.getChildAt(1).performClick();
        assertEquals(UMoneyRankActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        menu.getChildAt(2).performClick();
        Intent activities = shadowOf(main).getNextStartedActivity();
        // Title, URL and the show_navigation flag are joined into one string so a single assertion
        // compares all three.
        assertEquals("活动中心 http://localhost:18080/web/activity?appId=local true",
                activities.getStringExtra("title") + " " + activities.getStringExtra("url") + " "
                        + activities.getBooleanExtra("show_navigation", false));
        menu.getChildAt(3).performClick();
        assertEquals("http://localhost:18080/web/mobile?appId=local",
                shadowOf(main).getNextStartedActivity().getStringExtra("url"));

        // Clearing the active network info makes the device look offline. Only the fourth entry is
        // then tried: it starts nothing and shows a toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        menu.getChildAt(3).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreadCountOverNinetyNineShowsAsNinetyNinePlus() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TextView count = ((ViewGroup) main.findViewById(R.id.find_menu_container)).getChildAt(0)
                .findViewById(R.id.textView_count);
        // counts are set by background work, after the count of the main screen's start
        AsyncExecutor.executeSerial(() -> BadgeManager.getInstance().setUnreadCount(150));
        TestSupport.waitFor(() -> "99+".equals(count.getText().toString()) && count.getVisibility() == View.VISIBLE);
    }
}
