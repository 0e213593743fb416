/*
 * Tests the web tab of the main screen and WebActivity against a local server, with a signed-in
 * user whose id forms the home URL. webTab selects the tab by clicking it and returns its WebView.
 * Checks go through ShadowWebView to read the last loaded URL, the choice the WebViewClient makes
 * for each link, the reload count and the registered JavaScript interface.
 */
package com.welnetix.p2p.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.welnetix.p2p.R;
import com.welnetix.p2p.TestSupport;
import com.welnetix.p2p.account.AccountCache;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;
import com.welnetix.p2p.share.JsShareCallBack;
import com.welnetix.p2p.ui.EntryForLoginAndRegisterActivity;
import com.welnetix.p2p.ui.MainActivity;
import com.welnetix.p2p.ui.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    private AppServer server;
    private Application app;
    private String home;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        AccountCache.clearAccount(new SharedPrefsConfigStore(app));
        // The home URL is compared exactly later on, so its app and uid parameters must match what
        // the app builds.
        home = "http://localhost:18080/web/home?app=P2P&uid=" + TestSupport.signIn(app, server, "13800000101", "阿网");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static WebView webTab(MainActivity main) {
        main.findViewById(R.id.umoney).performClick();
        return main.findViewById(R.id.wv_content);
    }

    @Test
    public void webTabLoadsTheHomePageOpensOtherLinksAsPagesAndReloadsWhenSelectedAgain() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        WebView web = webTab(main);
        ShadowWebView page = shadowOf(web);
        assertEquals(home, page.getLastLoadedUrl());

        // Returning false keeps /platform and /guide inside the tab. The ad page below returns
        // true and is opened as a separate WebActivity.
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(web, home.replace("/home", "/platform")));
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(web, home.replace("/home", "/guide")));
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost:18080/files/ad1.html"));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://localhost:18080/files/ad1.html", opened.getStringExtra("url"));

        // The count is read before leaving the tab. Coming back to it must add exactly one reload.
        int reloads = page.getReloadInvocations();
        main.findViewById(R.id.banks).performClick();
        webTab(main);
        assertEquals(reloads + 1, page.getReloadInvocations());
    }

    @Test
    public void pageScriptSharesItsTitleAndContentThroughTheChosenChannel() throws Exception {
        WebView web = webTab(Robolectric.setupActivity(MainActivity.class));
        // The interface is looked up by the name "share" it was registered under.
        JsShareCallBack script = (JsShareCallBack) shadowOf(web).getJavascriptInterface("share");
        // page script calls in on the WebView's own thread, not the main one
        Thread bridge = new Thread(() -> script.onShare("好消息", "快来授信"));
        bridge.start();
        // join makes sure the call from the other thread has finished, so whatever it posted is
        // already queued when the main looper is idled.
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();

        TestSupport.chooseShare("copy");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Title and content reach the clipboard joined with no separator between them.
        assertEquals("好消息快来授信", String.valueOf(clipboard.getText()));
    }

    @Test
    public void pageReachingTheHomeUrlClosesAndTheWebTabOfTheMainScreenBelowLoadsIt() {
        // after a login the entry screen stays open under the main screen
        Robolectric.buildActivity(EntryForLoginAndRegisterActivity.class).setup();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        WebActivity page = Robolectric.buildActivity(WebActivity.class,
                new Intent(main, WebActivity.class).putExtra("url", "http://localhost:18080/files/ad1.html"))
                .setup().get();
        WebView view = page.findViewById(R.id.webview);

        // Returning true for the home URL means WebActivity handles it itself. It finishes and
        // selects the web tab of the main screen, which then loads the home URL.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, home));
        assertTrue(page.isFinishing());
        assertTrue(main.findViewById(R.id.umoney).isSelected());
        assertEquals(home, shadowOf((WebView) main.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }
}
