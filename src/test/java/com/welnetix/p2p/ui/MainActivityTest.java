/*
 * Checks on the main screen that each of the four bottom tabs, when clicked, marks only itself
 * selected and shows its own fragment, while the other tabs' fragments stay absent or hidden.
 * setUp starts the local test server and signs a user in before any activity is built. tearDown
 * stops the server so the next test can start its own.
 */
package com.welnetix.p2p.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.welnetix.p2p.R;
import com.welnetix.p2p.TestSupport;
import com.welnetix.p2p.account.AccountCache;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;
import com.welnetix.p2p.ui.base.BaseFragment;
import com.welnetix.p2p.ui.fragment.ContactsFragment;
import com.welnetix.p2p.ui.fragment.HomeFragment;
import com.welnetix.p2p.ui.fragment.MeFragment;
import com.welnetix.p2p.ui.fragment.WebViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The tab view ids. assertShown walks all of them, so a tab missing here would go unchecked.
     */
    private static final int[] TABS = {R.id.umoney, R.id.banks, R.id.contact, R.id.me};

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefsConfigStore store = new SharedPrefsConfigStore(app);
        // The cached account is cleared first so that the sign-in below starts from no stored
        // user.
        AccountCache.clearAccount(store);
        TestSupport.signIn(app, server, "13800000401", "小吴");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void assertShown(MainActivity main, int tab, Class<?> fragmentType) {
        for (int id : TABS) {
            assertEquals(id == tab, main.findViewById(id).isSelected());
            // Fragments are looked up in the tab host's map by the tab's view id.
            BaseFragment fragment = main.tabHost.fragments.get(id);
            if (id == tab) {
                assertTrue(fragmentType.isInstance(fragment));
                assertTrue(fragment.isVisible());
            } else {
                // A tab with no fragment in the map passes here, as does one whose fragment is
                // hidden.
                assertTrue(fragment == null || !fragment.isVisible());
            }
        }
    }

    @Test
    public void theFourTabsSwitchTheirFragments() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Right after launch the banks tab is the one shown, not the first one in TABS.
        assertShown(main, R.id.banks, HomeFragment.class);
        main.findViewById(R.id.umoney).performClick();
        assertShown(main, R.id.umoney, WebViewFragment.class);
        main.findViewById(R.id.contact).performClick();
        assertShown(main, R.id.contact, ContactsFragment.class);
        main.findViewById(R.id.me).performClick();
        assertShown(main, R.id.me, MeFragment.class);
        // Returning to banks checks that its fragment is shown again after the other tabs have
        // been opened.
        main.findViewById(R.id.banks).performClick();
        assertShown(main, R.id.banks, HomeFragment.class);
    }
}
