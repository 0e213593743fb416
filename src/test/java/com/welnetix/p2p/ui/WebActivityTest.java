/*
 * Opens the web screen with a page address and title in its intent, then drives its WebView
 * through Robolectric's shadow: first load, refresh button, error view, the page's share bridge
 * and the back button. No server runs. Page events are sent by hand to the client the screen
 * installed, and tearDown closes any screens left open.
 */
package com.welnetix.p2p.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import com.welnetix.p2p.R;
import com.welnetix.p2p.TestSupport;
import com.welnetix.p2p.share.JsShareCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private static final String PAGE = "http://localhost:18080/web/activity";

    private WebActivity screen;
    private WebView webView;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, WebActivity.class).putExtra("url", PAGE).putExtra("title", "活动中心");
        // setup() takes the screen through create, start and resume, so the first load has already
        // been requested when the tests look.
        screen = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        webView = (WebView) screen.findViewById(R.id.webview);
    }

    @After
    public void tearDown() {
        TestSupport.closeOpenScreens();
    }

    @Test
    public void loadsItsPageUnderItsTitle() {
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertEquals("活动中心", ((TextView) screen.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void refreshButtonShownWithoutTheNavigationBarReloadsThePage() {
        View refresh = screen.findViewById(R.id.btnRefresh);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        refresh.performClick();
        // The shadow counts reload calls, so exactly one shows the click neither skipped nor
        // repeated it.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void failedPageShowsTheErrorViewAndATapReloads() {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The error arrives before onPageFinished, as a real WebView reports it, so the finished
        // page counts as failed.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", PAGE);
        client.onPageFinished(webView, PAGE);
        View error = screen.findViewById(R.id.error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());

        // The next onPageFinished comes with no error, so the screen swaps the error view back for
        // the WebView.
        error.performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        client.onPageFinished(webView, PAGE);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void pageSharesThroughTheChosenChannel() throws Exception {
        JsShareCallBack page = (JsShareCallBack) shadowOf(webView).getJavascriptInterface("share");
        // page script calls in on the WebView's own thread, not the main one
        Thread bridge = new Thread(() -> page.onShare("理财好消息", "收益翻倍"));
        bridge.start();
        bridge.join();
        // Idling after the join runs what the bridge posted to the main thread, which is where the
        // channel dialog opens.
        shadowOf(Looper.getMainLooper()).idle();
        GridView channels = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.task_icon_grid_view);
        shadowOf(channels).clickFirstItemContainingText("QQ空间");
        // A second idle lets the chosen channel's share and its result toast run.
        shadowOf(Looper.getMainLooper()).idle();

        // The page's title and summary are expected under these keys in lastShare once the channel
        // is picked.
        assertEquals("理财好消息", com.tencent.tauth.c.lastShare.getString("title"));
        assertEquals("收益翻倍", com.tencent.tauth.c.lastShare.getString("summary"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backStepsThroughThePagesThenCloses() {
        // With two history entries, the first back tap can go back inside the WebView. After that,
        // the test expects no earlier entry, so the second tap closes the screen.
        shadowOf(webView).pushEntryToHistory(PAGE);
        shadowOf(webView).pushEntryToHistory(PAGE + "/rules");
        screen.findViewById(R.id.back).performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
