/*
 * Tests the update check on the about screen against the local test server, signed in as a fresh
 * account. When the server offers a newer version, the dialog's confirm button queues one
 * DownloadManager request. The main screen, brought back to the front afterwards, must then start
 * the package installer only for the download complete broadcast that carries that request's id.
 * When the installed version already matches the server's latest, only a toast appears.
 */
package com.welnetix.p2p.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.welnetix.p2p.BadgeManager;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AboutUMoneyActivityTest {

    private AppServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // Any cached account is cleared before signing in, so an account stored by an earlier test
        // cannot be the one used here.
        AccountCache.clearAccount(new SharedPrefsConfigStore(app));
        TestSupport.signIn(app, server, "13800000601", "小冯");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aNewerVersionIsDownloadedAndTheMainScreenInstallsIt() throws Exception {
        // The main screen is created and then sent to the background first. That way it exists to
        // receive the download broadcast once it is resumed later.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        AboutUMoneyActivity about = Robolectric.setupActivity(AboutUMoneyActivity.class);
        assertEquals("当前版本：1.0.0", ((TextView) about.findViewById(R.id.currentVersion)).getText().toString());

        about.findViewById(R.id.checkUpdateLayout).performClick();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the work started by the confirm click finish before the
        // download requests are counted.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());

        about.finish();
        main.restart().resume();
        // The id of the request to watch is read from BadgeManager, and the URI and destination
        // are looked up under that id.
        long id = BadgeManager.getInstance().getDownloadId();
        assertEquals("http://localhost:18080/files/update-1.1.0.apk", shadowOf(downloads.getRequest(id)).getUri().toString());
        String file = shadowOf(downloads.getRequest(id)).getDestination().toString();
        // another app's download ends first; it is not the update
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(file, install.getData().toString());
        // The installer must be given a file URI ending in P2P/update-1.1.0.apk, the file named
        // after the downloaded update.
        assertTrue(file, file.startsWith("file:///") && file.endsWith("/P2P/update-1.1.0.apk"));
    }

    @Test
    public void theSameVersionIsTheLatest() throws Exception {
        // Setting the installed version name to 1.1.0, the same as the offered update, must give
        // the up-to-date toast and no dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1.0";
        AboutUMoneyActivity about = Robolectric.setupActivity(AboutUMoneyActivity.class);
        about.findViewById(R.id.checkUpdateLayout).performClick();
        TestSupport.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
